/*
 * Shows a full-screen dialog for one shop item, with the item's own card from the shop grid on the
 * left and a description and buy button on the right. Pressing buy hides the dialog at once and
 * sends a purchase request through Factory. The response arrives off the render thread, so the
 * wallet refresh, inventory counters, confirmation alert and any screen switch are posted back
 * with Gdx.app.postRunnable. Two flags fixed at construction, isExchangedItem and isShowFTU,
 * decide whether the new-item counter and alert run and whether the flow forces the player into
 * the inventory. The progress overlay shown when a request starts is hidden again by every
 * listener path.
 */
package dialog.shop;

import assets.R;
import assets.ResourceManager;
import assets.ResourceManagerHelper;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import config.Calibrate;

import dialog.AlertDialog;
import dialog.MyDialog;

import model.shop.ShopModel;

import repository.Factory;

import screen.IScreen;
import screen.InventoryScreen;
import screen.ShopScreen;

import utils.CheckResponse;
import utils.DisplayUtils;
import utils.SharedPreferanceHelper;
import utils.TestUtils;

public class ShopItemDialog extends MyDialog implements IScreen {

    /**
     * Fixed size of the item card slot, scaled from design units by Calibrate; the buy section
     * uses the same height so both columns line up.
     */
    private float ITEM_WIDTH = Calibrate.Vx(150);
    private float ITEM_HEIGHT = Calibrate.Vy(200);
    private String BUY = "buy";
    private ResourceManager resourceManager = ResourceManager.getInstance();
    /**
     * When true, a purchase skips the new-item counters and the inventory alert, leaving only the
     * wallet refresh and the first-time-use step.
     */
    private  final boolean isExchangedItem ;
    /**
     * First-time-use mode: no close button is offered, the alert does not navigate, and a
     * successful purchase jumps straight to the inventory.
     */
    private boolean isShowFTU;

    public ShopItemDialog(final ShopScreen shopScreen, Table shopItemTable, final ShopModel.Item shopItemModel, boolean isExchangedItem, boolean isShowFTU) {
        super();
        // The card comes from the shop grid; dropping its listeners stops clicks on it inside the
        // dialog from running whatever the grid had attached.
        shopItemTable.clearListeners();
        setBackground(resourceManager.getPixmap(0.8f, true));
        this.isExchangedItem = isExchangedItem;
        this.isShowFTU = isShowFTU;
        setSize(DisplayUtils.WIDTH, DisplayUtils.HEIGHT);

        initUI(shopScreen, shopItemTable, shopItemModel);
    }

    private void initUI(final ShopScreen shopScreen, Table shopItemTable, final ShopModel.Item shopItemModel) {

        setBackground(resourceManager.getPixmap(0.8f, true));

        Table contentTable = new Table();
        contentTable.setBackground(resourceManager.getDrawableByPath(ResourceManagerHelper.POP_UP_SMALL));
        contentTable.setSize(Calibrate.Vx(503),Calibrate.Vy(248));
        contentTable.setPosition(DisplayUtils.WIDTH / 2.0f - contentTable.getWidth() / 2,
                DisplayUtils.HEIGHT / 2.0f - contentTable.getHeight() / 2);
        contentTable.setZIndex(1);

        final Table buySection = new Table();


        Button.ButtonStyle closeButtonStyle = new Button.ButtonStyle();
        final Button closeBtn = new Button(closeButtonStyle);
        closeButtonStyle.up = resourceManager.getDrawableByID(R.id.CLOSE_UP);
        closeButtonStyle.down = resourceManager.getDrawableByID(R.id.CLOSE_DOWN);
        closeBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // clear() removes children and actions, including the borrowed item card, before
                // hide() dismisses the dialog.
                clear();
                hide();
            }
        });
        if (!isShowFTU) {
            buySection.add(closeBtn).size(Calibrate.V(21), Calibrate.V(21)).padBottom(Calibrate.Vy(10)).right();
        }
        buySection.row();

        TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle(resourceManager.generateMavenProMediumFont(R.dimens.NORMAL), Color.WHITE, null, null, null);
        TextArea descriptionLabel = new TextArea(shopItemModel.getDescription(), textFieldStyle);
        descriptionLabel.setAlignment(Align.left);
        // Disabled so the description shows as read-only text that cannot be focused or edited.
        descriptionLabel.setDisabled(true);
        buySection.add(descriptionLabel).size(Calibrate.Vx(300), Calibrate.Vy(85)).top().left().pad(Calibrate.V(3));

        final Image verticalLineImg = new Image();
        verticalLineImg.setDrawable(resourceManager.getPixmap(1, 1, 1, 0.1f));


        buySection.row();
        TextButton.TextButtonStyle buttonStyle = resourceManager.getDefaultTextButtonStyle();
        final TextButton buyBtn = new TextButton(BUY, buttonStyle);

        buySection.add(buyBtn).width(Calibrate.Vx(110)).height(Calibrate.Vy(57)).align(Align.center);

        buyBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // getStage() is read before hide(), so the request callbacks still have a stage
                // for the progress overlay and alert after the dialog is gone.
                buyItem(shopScreen, shopItemModel, getStage());

                hide();
            }
        });

        // Adding the card here moves it out of the shop grid, because a scene2d actor has only one
        // parent; a fully transparent background lets the popup background show through.
        contentTable.add(shopItemTable.background(resourceManager.getPixmap(0, 0, 0, 0f))).width(ITEM_WIDTH).height(ITEM_HEIGHT);
        contentTable.add(verticalLineImg).width(Calibrate.Vx(2)).height(Calibrate.Vy(167)).center();
        contentTable.add(buySection).width(Calibrate.Vx(325)).height(ITEM_HEIGHT);
        addActor(contentTable);
    }

    private void buyItem(final ShopScreen shopScreen, final ShopModel.Item shopItemModel, final Stage stage) {
        // Shown on the caller's stage before the request; each listener path below ends by hiding
        // it.
        progressLayout.show(stage);

        // The item id is sent as a string, and the listener is called on a network thread, not the
        // render thread.
        Factory.getInstance().shopBuyItem(String.valueOf(shopItemModel.getID()), new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(final Net.HttpResponse httpResponse) {
                String response = httpResponse.getResultAsString();
                // Only a response that passes the status check changes any state; a failing one
                // falls through to hiding the overlay.
                if (CheckResponse.checkStatus(response, stage)) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            shopScreen.refreshWallet();

                            if (!isExchangedItem) {
                                if (shopItemModel.getIsDroneOnly()) {
                                    // Drone-only items and other items keep separate unseen-item
                                    // counters in preferences; a stored 3 becomes 4 after this
                                    // purchase.
                                    int count = SharedPreferanceHelper.loadIntInPreferance("inventory_drone_new_items_quantity");
                                    count++;
                                    SharedPreferanceHelper.storeIntInPreferance("inventory_drone_new_items_quantity", count);
                                } else {
                                    int count = SharedPreferanceHelper.loadIntInPreferance("inventory_new_items_quantity");
                                    count++;
                                    SharedPreferanceHelper.storeIntInPreferance("inventory_new_items_quantity", count);
                                }

                                // Confirming opens a new InventoryScreen, except in first-time-use
                                // mode, where the switch below happens without waiting for the
                                // click.
                                AlertDialog alertDialog = new AlertDialog("go to Inventory", "", "Item is sent to inventory.", new ClickListener() {
                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        super.clicked(event, x, y);
                                        if (!isShowFTU) {
                                            ((Game) Gdx.app.getApplicationListener()).setScreen(new InventoryScreen());
                                        }
                                    }
                                }, new ClickListener());
                                alertDialog.show(stage);
                            }
                            if (isShowFTU) {

                            	// Stores 1 under the shop first-time-use key, then replaces the
                            	// current screen with a new InventoryScreen.
                            	SharedPreferanceHelper.storeIntInPreferance("shop_ftu_state", 1);
                                
                                ((Game) Gdx.app.getApplicationListener()).setScreen(new InventoryScreen());
                            }
                        }
                    });
                }

                // Posted after the runnable above, and also when the status check fails.
                closeProgressLayoutOnRenderThread();

            }

            @Override
            public void failed(Throwable t) {
                // Failures and cancellations are only logged through TestUtils before the overlay
                // is hidden; nothing is retried.
                TestUtils.failed(t);
                closeProgressLayoutOnRenderThread();
            }

            @Override
            public void cancelled() {
                TestUtils.cancelled();
                closeProgressLayoutOnRenderThread();
            }
        },stage);
    }

    @Override
    public void backScreen() {
        // Removes the dialog from its parent directly, without the hide() that the buttons use.
        remove();
    }

    @Override
    public void closeProgressLayout(Button btn) {
        // Re-enables the given button as well as hiding the overlay.
        btn.setDisabled(false);
        progressLayout.hide();
    }

    @Override
    public void closeProgressLayout() {
        progressLayout.hide();
    }

    private void closeProgressLayoutOnRenderThread() {
        // Callbacks arrive on a network thread, so the hide is posted to the render thread rather
        // than run directly.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                closeProgressLayout();
            }
        });
    }
}

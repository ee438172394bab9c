/*
 * Builds the in-game shop screen. It shows a header with gold and gem balances and a plus button,
 * a row of category tabs, and a horizontally paged carousel that holds one scrolling grid of item
 * cards per category. show creates the stage and batch, builds the header, then sends two
 * requests: one for the item catalogue and one for the wallet. Their listeners parse on the
 * network thread and post UI work to the render thread. Tabs and carousel stay in step through
 * selectCategoryUiRefresh, which runs both on tab clicks and when the carousel stops scrolling.
 */
package screen;

import analytics.TrackScreen;

import assets.R;
import assets.ResourceManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.google.gson.reflect.TypeToken;

import config.Calibrate;

import dialog.FirstTimeUserLayout;
import dialog.shop.CouponDialog;
import dialog.shop.PaymentDialog;
import dialog.shop.ShopItemDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import listener.FTUNavigationListener;
import listener.HorizontalScrollPaneListener;

import model.ResponseObject;
import model.firsttimeuser.FTUObjectModel;
import model.shop.ShopModel;
import model.shop.WalletModel;

import parser.ParserManager;

import repository.Factory;

import utils.ColorUtils;
import utils.DisplayUtils;
import utils.GameUtils;
import utils.SharedPreferanceHelper;
import utils.TestUtils;
import utils.UiUtility;
import utils.ValueConverter;
import utils.customview.Carusel;
import utils.customview.CustomScrollPane;

/**
 * A screen whose stage is rebuilt in show and released in dispose; backScreen is the single exit
 * path, used by both the on-screen back button and the device back key.
 */
public class ShopScreen extends TrackScreen implements Screen, IScreen {

    //Constants ____________________________________________________________________________________
    private static final String SCREEN_NAME = "SHOP_SCREEN";
    private final String TITLE = "S H O P";
    private float CONTENT_WIDTH = DisplayUtils.WIDTH;
    private float CONTENT_HEIGHT = Calibrate.Vy(343);

    /**
     * Fixed size of every item card in the grid; each card also gets PAD10 padding on all sides.
     */
    private float ITEM_WIDTH = Calibrate.Vx(174f);
    private float ITEM_HEIGHT = Calibrate.Vy(214f);

    //Variable and UI References ___________________________________________________________________
    private Texture background;

    private Stage stage;
    private SpriteBatch batch;
    private ResourceManager resourceManager;

    private Label.LabelStyle labelStyleYellow;
    private Label.LabelStyle labelStyleBlue;
    private Label.LabelStyle labelStyleWait;

    private Table categoryTable;
    private Carusel shopPagedScrollPane;

    private Label goldLabel, gemLabel;

    /**
     * The parsed catalogue, with one ShopModel per category in tab and page order. It is written
     * on the network thread and read afterwards on the render thread.
     */
    private List<ShopModel> shopItemData;
    private FirstTimeUserLayout firstTimeUserLayout;

    //Screen Lifecycle _____________________________________________________________________________
    @Override
    public void show() {
        // The back key is caught here, and render polls GameUtils.checkBackBtnClicked each frame.
        Gdx.input.setCatchBackKey(true);
        stage = new Stage();
        // The stage receives input, so the header button, tabs, cards and dialogs get touches.
        Gdx.input.setInputProcessor(stage);
        batch = new SpriteBatch();

        //ResourceManager resourceManager Instance.
        resourceManager = ResourceManager.getInstance();

        background = resourceManager.getTextureByID(R.id.BACKGROUND);

        setupShopUI();

        // The requests start after setupShopUI, so goldLabel and gemLabel already exist when a
        // wallet response is applied. The catalogue UI is built only when its own response
        // arrives.
        getDataRequest();
        getWallet();


        UiUtility uiUtils =new UiUtility();
        uiUtils.addBackButton(stage,backListener);

    }

    //------------------------------------

    @Override
    public void render(float delta) {
        // The screen is cleared, then the full-screen background is drawn with this screen's own
        // batch, before the stage so that every actor appears on top of it.
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        batch.draw(background, 0, 0, DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
        batch.end();
        stage.act(delta);
        stage.draw();

        // The back key is polled after drawing, so the current frame finishes before backScreen
        // replaces and disposes this screen.
        if (GameUtils.checkBackBtnClicked()){
            backScreen();
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // Nulling resourceManager is what the catalogue callback checks, so a response that
        // arrives after dispose does not build UI on a disposed stage.
        stage.dispose();
        batch.dispose();
        resourceManager = null;
    }

    @Override
    public void backScreen() {
        ((Game)Gdx.app.getApplicationListener()).setScreen(new HomePage());
        dispose();
    }
    @Override
    public void closeProgressLayout(Button btn) {}

    @Override
    public void closeProgressLayout() {
        // Detaches the progress overlay that getDataRequest adds to the stage.
        progressLayout.remove();
    }

    private void closeProgressLayoutOnRenderThread() {
        // HTTP listener callbacks do not run on the render thread, so the stage change is posted
        // to it instead.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                closeProgressLayout();
            }
        });
    }
    //UI Definitions _______________________________________________________________________________

    private void setupShopUI() {
        //Setup TITLE Label.
        Label.LabelStyle labelStyleWhitTitle = new Label.LabelStyle(resourceManager.generateNeuropolFont(R.dimens.TITLE_SIZE), Color.WHITE);

        //Setup Yellow Label.
        labelStyleYellow = new Label.LabelStyle(resourceManager.generateNeuropolFont(R.dimens.NORMAL), new Color(ColorUtils.DARK_YELLOW));

        //Blue Label
        labelStyleBlue = new Label.LabelStyle(resourceManager.generateNeuropolFont(R.dimens.NORMAL), new Color(ColorUtils.DARK_BLUE));

        //Wait Label
        labelStyleWait = new Label.LabelStyle(resourceManager.generateNeuropolFont(R.dimens.NORMAL), Color.WHITE);

        //Add TITLE Label to the stage.
        Label titleLabel = new Label(TITLE, labelStyleWhitTitle);
        titleLabel.setAlignment(Align.center);
        titleLabel.setPosition(0, Calibrate.Vy(439));
        titleLabel.setWidth(DisplayUtils.WIDTH);
        titleLabel.setHeight(Calibrate.Vy(20));
        stage.addActor(titleLabel);

        Table currentStatusHeader = new Table();
        stage.addActor(currentStatusHeader);
        currentStatusHeader.setWidth(Calibrate.Vx(330));
        currentStatusHeader.setHeight(Calibrate.Vy(42));
        currentStatusHeader.setPosition(Calibrate.Vx(250), Calibrate.Vy(391));
        currentStatusHeader.background(resourceManager.processNinePatchFile("item_background.9.png"));

        Image goldImg = new Image();
        goldImg.setDrawable(resourceManager.getDrawableOfAtlas("gold"));
        currentStatusHeader.add(goldImg).width(Calibrate.Vx(39)).height(Calibrate.Vy(28)).padLeft(Calibrate.PAD10).padRight(Calibrate.PAD10);
        goldLabel = new Label("0", labelStyleYellow);
        goldLabel.setAlignment(Align.left);
        currentStatusHeader.add(goldLabel).width(Calibrate.Vx(75)).fillY();

        Image gemImg = new Image();
        gemImg.setDrawable(resourceManager.getDrawableOfAtlas("gem"));
        currentStatusHeader.add(gemImg).width(Calibrate.V(26)).height(Calibrate.V(26)).padLeft(Calibrate.PAD10 / 2).padRight(Calibrate.PAD10 / 2);
        gemLabel = new Label("0", labelStyleBlue);
        gemLabel.setAlignment(Align.left);
        currentStatusHeader.add(gemLabel).width(Calibrate.Vx(75)).fillY();

        Button plusButton = new Button(resourceManager.getDrawableOfAtlas("shop_plus_up"), resourceManager.getDrawableOfAtlas("shop_plus_down"));
        currentStatusHeader.add(plusButton).width(Calibrate.Vx(35)).height(Calibrate.Vy(35)).padLeft(Calibrate.PAD10 * 2).padRight(Calibrate.PAD10 * 2);

        // Set while a long press is active so the following click does not also open the payment dialog.
        final boolean[] enableLongClick = {false};
        // This ClickListener is added before the gesture listener. On release, its clicked runs
        // while the flag is still true, and only afterwards does the gesture listener's touchUp
        // clear it. Swapping the two registrations would open both dialogs after a long press.
        plusButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!enableLongClick[0]) {
                    track("gem", "click", "gem_btn");
                    PaymentDialog paymentDialog = new PaymentDialog(ShopScreen.this);
                    paymentDialog.show(stage);
                }
            }
        });
        plusButton.addListener(new ActorGestureListener() {
            @Override
            public boolean longPress(Actor actor, float x, float y) {
                track("gem", "long_click", "gem_btn");
                // The flag is set before the coupon dialog opens, so the release that ends this
                // press skips the payment dialog.
                enableLongClick[0] = true;
                CouponDialog couponDialog = new CouponDialog(stage, ShopScreen.this);
                couponDialog.show(stage);
                return super.longPress(actor, x, y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The flag is reset on every release, so the next plain tap opens the payment
                // dialog again.
                enableLongClick[0] = false;
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Builds one tab per category in a single row. The background sprite is "tab" plus the
     * selected index; for example, selectedCategory 2 uses "tab2". Each tab is a Stack whose child
     * 0 is the label and child 1 is the "tab" line image, and the selected tab hides its line
     * image. shopItemData must already be set.
     */
    private void setupCategoryTableUI(int selectedCategory) {
        // Any earlier tab table is emptied before a new one is created and added to the stage.
        if (categoryTable != null)
            categoryTable.clear();
        categoryTable = new Table();
        categoryTable.setPosition(Calibrate.Vx(16f), Calibrate.Vy(185f));
        categoryTable.setSize(Calibrate.Vx(768f), Calibrate.Vy(200f));
        categoryTable.setBackground(resourceManager.getDrawableOfAtlas("tab" + selectedCategory));
        stage.addActor(categoryTable);

        for (int i = 0; i < shopItemData.size(); i++) {

            Stack stack = new Stack();
            Label categoryLabel = new Label(shopItemData.get(i).getDescription(), labelStyleWait);
            categoryLabel.setAlignment(Align.center);

            // The listener captures a final copy of the loop index.
            final int finalIndex = i;
            stack.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A tab click updates the tabs at once and slides the carousel to the page
                    // with the same index.
                    selectCategoryUiRefresh(finalIndex);
                    shopPagedScrollPane.slideCaruselPage(finalIndex);
                    track("shop_category", "click", shopItemData.get(finalIndex).getDescription());
                }
            });

            stack.add(categoryLabel);

            Image lineImage = new Image();
            lineImage.setDrawable(resourceManager.getDrawableOfAtlas("tab"));
            lineImage.setSize(Calibrate.Vx(184), Calibrate.Vy(33));
            lineImage.setAlign(Align.center);
            stack.addActor(lineImage);

            if (i == selectedCategory)
                lineImage.setVisible(false);
            // Every tab goes in the same row, is anchored to the top, and shares the width through
            // expand.
            categoryTable.add(stack).size(Calibrate.Vx(184), Calibrate.Vy(33)).fillY().padTop(Calibrate.Vy(4)).expand().top();
        }
    }

    /**
     * The page index doubles as a tab cell index, because tabs and pages are built from the same
     * list in the same order. For example, page 1 with three tabs sets the background to "tab1",
     * keeps the line images of cells 0 and 2 visible, and hides the one in cell 1.
     */
    private void selectCategoryUiRefresh(int page) {
        categoryTable.setBackground(resourceManager.getDrawableOfAtlas("tab" + page));
        for (int j = 0; j < categoryTable.getCells().size; j++) {
            ((Actor) (((Stack) categoryTable.getCells().get(j).getActor()).getChildren().get(1))).setVisible(!(page == j));
        }
    }

    /**
     * Builds one carousel page per category. Each page is a vertically scrollable grid of item
     * cards sized CONTENT_WIDTH by CONTENT_HEIGHT.
     */
    private void setupShopContent(List<ShopModel> shopItemModelList) {

        shopPagedScrollPane = new Carusel();

        shopPagedScrollPane.setFlingTime(0.1f);
        shopPagedScrollPane.addHorizonatalScrollPaneListener(new HorizontalScrollPaneListener() {
            @Override
            public void onScrollEnded(int index) {
                // When a swipe settles, the tabs follow the page the carousel stopped on.
                selectCategoryUiRefresh(index);
            }
        });
        for (int i = 0; i < shopItemModelList.size(); i++) {
            ShopModel categoryItem = shopItemModelList.get(i);
            Table shopItemsTable = new Table();
            shopItemsTable.top().left();
            for (int j = 0; j < categoryItem.getItems().size(); j++) {
                // A new row starts every four items; for example, 10 items are laid out as rows of
                // 4, 4 and 2.
                if (j % 4 == 0)
                    shopItemsTable.row();
                shopItemsTable.add(getOneShopItem(categoryItem.getItems().get(j))).width(ITEM_WIDTH).height(ITEM_HEIGHT).pad(Calibrate.PAD10);
                // This sets the whole grid's left and right padding; repeating it for each item
                // applies the same values each time.
                shopItemsTable.pad(0,Calibrate.PAD10,0,Calibrate.PAD10);
            }

            CustomScrollPane scrollPane = new CustomScrollPane(shopItemsTable);
            // Overscroll is turned off horizontally and kept vertically, leaving horizontal
            // movement to the carousel.
            scrollPane.setOverscroll(false, true);
            shopPagedScrollPane.addPage(scrollPane, CONTENT_WIDTH, CONTENT_HEIGHT);
        }
        shopPagedScrollPane.setSize(CONTENT_WIDTH, CONTENT_HEIGHT);
        stage.addActor(shopPagedScrollPane);

        // syncPages is deferred by 0.01 seconds instead of being called directly, so it runs after
        // this method has added the carousel to the stage.
        Timer timer = new Timer();
        timer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                shopPagedScrollPane.syncPages();
            }
        }, 0.01f);
    }

    /**
     * Builds one card. The background depends on the drone-only flag, the image is downloaded by
     * resource id, and exactly two price rows follow. Gold only gives a spacer and a gold row; gem
     * only gives a blank row and a gem row; both prices give gold and gem rows; neither gives a
     * spacer and a blank row. Cards therefore line up whatever their prices.
     */
    private Table getOneShopItem(final ShopModel.Item shopItemModel) {
        Table shopItemTable = new Table();

        if (shopItemModel.getIsDroneOnly())
            shopItemTable.setBackground(resourceManager.getDrawableOfAtlas("shop_item_bg_drone"));
        else
            shopItemTable.setBackground(resourceManager.getDrawableOfAtlas("shop_item_bg_user"));

        Image itemImage = new Image();

        resourceManager.showDownloadeImages(itemImage, shopItemModel.getResourceID());
        shopItemTable.add(itemImage).size(Calibrate.Vy(78), Calibrate.Vy(78)).pad(Calibrate.Vy(52), Calibrate.Vx(48), Calibrate.Vy(-5), Calibrate.Vx(48)).row();


        Table goldTable = new Table();
        // With no gem price, a spacer row keeps the gold row at the same height it would have with
        // a gem row below it.
        if (shopItemModel.getPriceGem() == 0)
            shopItemTable.add().height(Calibrate.Vy(25)).padBottom(Calibrate.Vy(-5)).row();

        if (shopItemModel.getPriceGold() != 0) {


            Image goldImage = new Image();
            goldImage.setDrawable(resourceManager.getDrawableOfAtlas("gold"));
            goldTable.add(goldImage).size(Calibrate.Vx(39), Calibrate.Vy(25));

            Label goldLabel = new Label(ValueConverter.withSuffix(shopItemModel.getPriceGold()), labelStyleYellow);
            goldLabel.setAlignment(Align.right);
            goldTable.add(goldLabel).size(Calibrate.Vx(71), Calibrate.Vy(25));

            shopItemTable.add(goldTable).size(Calibrate.Vx(110), Calibrate.Vy(39)).pad(0, Calibrate.Vx(32), 0, Calibrate.Vx(32)).padBottom(-Calibrate.Vy(5)).row();

        } else {
            // With no gold price, a blank row takes the place of the gold row.
            shopItemTable.add().height(Calibrate.Vy(25)).padBottom(Calibrate.Vy(-5)).row();
        }


        Table gemTable = new Table();
        if (shopItemModel.getPriceGem() != 0) {

            Image gemImage = new Image();
            gemImage.setDrawable(resourceManager.getDrawableOfAtlas("gem"));
            gemTable.add(gemImage).size(Calibrate.Vx(39), Calibrate.Vy(39));

            Label gemLabel = new Label(ValueConverter.withSuffix(shopItemModel.getPriceGem()), labelStyleBlue);
            gemLabel.setAlignment(Align.right);
            gemTable.add(gemLabel).size(Calibrate.Vx(71), Calibrate.Vy(39));

            shopItemTable.add(gemTable).size(Calibrate.Vx(110), Calibrate.Vy(39)).pad(0, Calibrate.Vx(32), 0, Calibrate.Vx(32)).row();
        }
        shopItemTable.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A category id of 2 is passed to the dialog as its drone-category flag. The
                // dialog gets a newly built card because a scene2d actor can have only one parent,
                // so the grid's card stays in place.
                boolean isDroneCategory = shopItemModel.getCategoryID() == 2;
                ShopItemDialog shopDialog = new ShopItemDialog(ShopScreen.this, getOneShopItem(shopItemModel), shopItemModel, isDroneCategory, false);
                shopDialog.show(stage);
            }
        });
        // The card itself is not hit-tested, but touches on its image and labels bubble up to the
        // listener above.
        shopItemTable.setTouchable(Touchable.childrenOnly);

        return shopItemTable;
    }

    /**
     * Shows the first-time guide, which points at the first item of the first category, so the
     * list needs at least one category with at least one item. Its navigation opens the dialog for
     * that item with the last flag true, whereas ordinary card clicks pass false.
     */
    private void showFTULayout(List<ShopModel> shopItemData) {
        ShopModel categoryItem = shopItemData.get(0);
        ShopModel.Item shopeItemModel = categoryItem.getItems().get(0);
        List<FTUObjectModel> ftuObjectModelList = new ArrayList<FTUObjectModel>();

        ftuObjectModelList.add(new FTUObjectModel(Gdx.graphics.getWidth() + 10, Gdx.graphics.getHeight() / 2, Calibrate.Vx(25f), Calibrate.Vx(25f), 0f, 0f, Calibrate.Vx(-15), Calibrate.Vy(110), Calibrate.Vx(240), Calibrate.Vx(240), "Select item to buy it", Calibrate.Vx(185), Calibrate.Vx(380), Calibrate.Vy(180f), false, true, false, false, true));
        firstTimeUserLayout = new FirstTimeUserLayout(ftuObjectModelList);
        firstTimeUserLayout.addFTUNavigationListener(new FTUNavigationListener() {
            @Override
            public void navigateListener() {
                ShopItemDialog shopDialog = new ShopItemDialog(ShopScreen.this, getOneShopItem(categoryItem.getItems().get(0)), shopeItemModel, false, true);

                shopDialog.show(stage);
            }
        });
        firstTimeUserLayout.show(stage);

    }

    /**
     * Shows the progress overlay and requests the catalogue. The response is parsed off the render
     * thread, and the UI is built on the render thread only when the data is non-null and the
     * screen has not been disposed. The overlay is removed on success, failure and cancellation
     * alike.
     */
    private void getDataRequest() {
        stage.addActor(progressLayout);
        Factory.getInstance().shopGetAllItems(new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                ResponseObject<List<ShopModel>> shopResponseObj = ParserManager.getAllShopsItems(httpResponse.getResultAsString());
                shopItemData = shopResponseObj.getData();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (shopItemData != null && resourceManager != null) {

                            // The carousel is built before the tabs because tab click listeners
                            // slide shopPagedScrollPane. Adding the tab table afterwards also
                            // draws it above the carousel.
                            setupShopContent(shopItemData);
                            setupCategoryTableUI(0);

                            // The guide appears unless either preference is stored as 1.
                            if (SharedPreferanceHelper.loadIntInPreferance("ftu_skip") != 1 && SharedPreferanceHelper.loadIntInPreferance("shop_ftu_state") != 1)
                                showFTULayout(shopItemData);
                        }
                    }
                });
                // Posted after the build runnable from the same thread, so it runs after the
                // content has been built.
                closeProgressLayoutOnRenderThread();

            }

            @Override
            public void failed(Throwable t) {
                TestUtils.failed(t);
                closeProgressLayoutOnRenderThread();
            }

            @Override
            public void cancelled() {
                TestUtils.cancelled();
                closeProgressLayoutOnRenderThread();
            }
        }, stage);
    }

    /**
     * Requests the wallet again; the labels change only when the response arrives.
     */
    public void refreshWallet() {
        getWallet();
    }

    /**
     * Applies a wallet the caller already has, without a request. Unlike getWallet, it does not
     * post to the render thread.
     */
    public void refreshWallet(WalletModel wallet) {
        goldLabel.setText(ValueConverter.withSuffix(wallet.getGold()));
        gemLabel.setText(ValueConverter.withSuffix(wallet.getGem()));
    }

    private void getWallet() {
        Factory.getInstance().shopGetWallet(new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {

                String response = httpResponse.getResultAsString();
                // The anonymous TypeToken subclass keeps the generic argument WalletModel, which a
                // plain class literal would lose to erasure, so the parser can build the nested
                // data.
                Type type = new TypeToken<ResponseObject<WalletModel>>() {
                }.getType();
                ResponseObject<WalletModel> walletResponseObj = ParserManager.parsObject(response, type);
                final WalletModel wallet = walletResponseObj.getData();

                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // A null wallet leaves the labels at their previous text, which is "0"
                        // before any update.
                        if (wallet != null) {
                            goldLabel.setText(ValueConverter.withSuffix(wallet.getGold()));
                            gemLabel.setText(ValueConverter.withSuffix(wallet.getGem()));
                        }
                    }
                });
            }

            @Override
            public void failed(Throwable t) {
                TestUtils.failed(t);
            }

            @Override
            public void cancelled() {
                TestUtils.cancelled();
            }
        }, stage);
    }

    /**
     * Initialised when the object is constructed, so it already exists when show passes it to
     * addBackButton.
     */
    ClickListener backListener =new ClickListener(){
        @Override
        public void clicked(InputEvent event, float x, float y) {
            track("back_screen", "click", "back_btn");
            backScreen();
        }
    };

    /**
     * Sends every analytics event under this screen's SCREEN_NAME.
     */
    private void track(String category, String action, String label) {
        sendTrack(SCREEN_NAME, category, action, label);
    }
}

/*
 * Presents a scrolling list of gem packs the player can buy through the platform billing bridge.
 * The five packs are hard-coded in initGemsData before any UI is built, and each becomes a row
 * with an icon, an amount, a price and a buy button. On Android the constructor first fetches the
 * game callback and registers this dialog for in-app billing, so the buy buttons get listeners
 * that start a purchase by pack key. On other platforms the buttons get no listeners.
 * refreshWallet hands a new wallet to the shop screen and closes the dialog, and remove tears
 * billing down on Android.
 */
package dialog.shop;

import assets.R;
import assets.ResourceManager;
import assets.ResourceManagerHelper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import config.Calibrate;

import constants.Constants;

import dialog.MyDialog;

import fb.AndroidGameCallback;

import game.ScreenController;

import java.util.ArrayList;

import model.shop.GemModel;
import model.shop.WalletModel;

import screen.ShopScreen;

import utils.ColorUtils;
import utils.DisplayUtils;
import utils.StatisticUtils;
import utils.UiUtility;

public class PaymentDialog extends MyDialog {

    private final String ADD_GEMS = "ADD GEMS";
    private final String BUY = "buy";

    private final String STACK_OF_GEMS = "STACK OF GEMS";
    private final String PILE_OF_GEMS = "PILE OF GEMS";
    private final String BAG_OF_GEMS = "BAG OF GEMS";
    private final String CHEST_OF_GEMS = "CHEST OF GEMS";
    private final String CARRIAGE = "CARRIAGE";

    private final String ITEM_ICON = "item_icon";
    private final String DEVIDE_LINE = "devide_line";
    private final String ITEM_BG = "item_bg";
    private final String PAYMENT_DIALOG_BG = "payment_dialog_bg";
    private final String DOLLAR = "dollar";

    private float ITEM_WIDTH = Calibrate.Vx(587);
    private float ITEM_HEIGHT = Calibrate.Vy(122);



    private ArrayList<GemModel> gemModelList;

    private final ResourceManager res;

    private Label.LabelStyle blueLableStile;
    private Label.LabelStyle yellowLabelStyle;
    private ShopScreen shopScreen;
    /**
     * Set only on Android and null elsewhere; addButtonsListeners relies on that null to skip
     * wiring purchases.
     */
    private AndroidGameCallback androidGameCallback;
    private Label.LabelStyle nameLabelStyle;

    public PaymentDialog(ShopScreen shopScreen) {
        // Gem data must exist before initUI iterates it, and it does not use res, so it can run
        // before res is set.
        initGemsData();

        res = ResourceManager.getInstance();

        // The callback is fetched before initUI, so when the rows are built addButtonsListeners
        // already sees it and attaches the purchase listeners.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            androidGameCallback = ScreenController.getInstance().getAndroidGameCallback();
            androidGameCallback.initInaAppBilling(this);
        }

        // initUI calls setBackground again, and that later call is the one that stays.
        setBackground(res.getPixmap(0.3f));
        setSize(DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
        initUI(shopScreen);
    }

    /**
     * Adds run in display order, and price and amount are kept as plain display strings, so no
     * arithmetic is done on them here.
     */
    private void initGemsData() {
        gemModelList = new ArrayList<>();
        gemModelList.add(new GemModel(0, 52, STACK_OF_GEMS, "0.99", "+ 50"));
        gemModelList.add(new GemModel(1, 53, PILE_OF_GEMS, "4.99", "+ 300"));
        gemModelList.add(new GemModel(2, 54, BAG_OF_GEMS, "9.99", "+ 1000"));
        gemModelList.add(new GemModel(3, 55, CHEST_OF_GEMS, "14.99", "+ 1500"));
        gemModelList.add(new GemModel(4, 56, CARRIAGE, "29.99", "+ 5000"));
    }

    private void initUI(ShopScreen shopScreen) {
        this.shopScreen = shopScreen;

        Label.LabelStyle titleLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.TITLE_SIZE), Color.WHITE);
        // These styles are kept in fields because getOneItem reads them, so they must be created
        // before the row loop below.
        blueLableStile = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.HIGH), new Color(ColorUtils.DARK_BLUE));
        yellowLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.HIGH), new Color(ColorUtils.YELLOW_BTN_COLOR));
        nameLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.HIGH), Color.WHITE);

        setBackground(res.getPixmap(0.8f, true));

        Label titleLabel = new Label(ADD_GEMS, titleLabelStyle);

        Table mainTable = new Table();
        mainTable.setBackground(res.getDrawableByPath(ResourceManagerHelper.POP_UP_SMALL));

        Table contentTable = new Table();

        Table titleTable = new Table();

        titleLabel.setAlignment(Align.left);
        titleTable.add(titleLabel).size(Calibrate.Vx(555), Calibrate.Vy(41));

        UiUtility uiUtility = new UiUtility();
        titleTable.add(uiUtility.addCloseButton(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // This goes through the overridden remove, so closing also runs the Android
                // billing teardown.
                remove();
            }
        })).size(Calibrate.Vy(32), Calibrate.Vy(32)).padRight(Calibrate.PAD10/2);
        contentTable.add(titleTable).row();

        Table itemsTable = new Table();

        for (GemModel item : gemModelList) {
            // Builds one row per pack in list order, each the same fixed size with a small gap
            // above.
            itemsTable.add(getOneItem(item)).size(ITEM_WIDTH, ITEM_HEIGHT).padTop(Calibrate.PAD10/2).row();
        }


        ScrollPane scrollPane = new ScrollPane(itemsTable);

        // Horizontal scrolling is off and vertical scrolling is on, so the packs scroll as a
        // column.
        scrollPane.setScrollingDisabled(true, false);

        contentTable.add(scrollPane).height(DisplayUtils.HEIGHT - Calibrate.Vy(80));
        mainTable.add(contentTable).size(ITEM_WIDTH, DisplayUtils.HEIGHT);

        add(mainTable).size(Calibrate.Vx(659), DisplayUtils.HEIGHT);
    }

    /**
     * Maps a pack's item id to its Constants purchase key; ids outside 0 to 4 match no case and
     * the button gets no listener. With a null callback nothing is attached at all, so off Android
     * the buttons do nothing.
     */
    private void addButtonsListeners(int id, final TextButton btn) {
        if (androidGameCallback != null) {
            switch (id) {
                case 0:
                    btn.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            // The purchase is started first and the click is then recorded for
                            // statistics; every case repeats this pair with only the key changed.
                            androidGameCallback.onBuyItem(btn, Constants.STACK_OF_GEMS);
                            StatisticUtils.ButtonClick(btn, Constants.STACK_OF_GEMS, Button.class);
                        }
                    });
                    break;
                case 1:
                    btn.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            androidGameCallback.onBuyItem(btn, Constants.PILE_OF_GEMS);
                            StatisticUtils.ButtonClick(btn, Constants.PILE_OF_GEMS, Button.class);
                        }
                    });
                    break;
                case 2:
                    btn.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            androidGameCallback.onBuyItem(btn, Constants.BAG_OF_GEMS);
                            StatisticUtils.ButtonClick(btn, Constants.BAG_OF_GEMS, Button.class);
                        }
                    });
                    break;
                case 3:
                    btn.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            androidGameCallback.onBuyItem(btn, Constants.CHEST_OF_GEMS);
                            StatisticUtils.ButtonClick(btn, Constants.CHEST_OF_GEMS, Button.class);
                        }
                    });
                    break;
                case 4:
                    btn.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            androidGameCallback.onBuyItem(btn, Constants.CARRIAGE);
                            StatisticUtils.ButtonClick(btn, Constants.CARRIAGE, Button.class);
                        }
                    });
                    break;
            }

        }
    }

    private Table getOneItem(GemModel item) {
        Table itemTable = new Table();
        itemTable.setBackground(res.getDrawableOfAtlas(ITEM_BG));

        Label nameLabel = new Label(item.getName(), nameLabelStyle);
        nameLabel.setAlignment(Align.bottomLeft);

        itemTable.add(nameLabel).fillX().height(Calibrate.Vy(30)).padLeft(2 * Calibrate.PAD10).row();

        Table horizonatalTable = new Table();

        Image itemImage = new Image();
        // The Image starts empty, and showDownloadeImages fills it using the pack's resource id.
        res.showDownloadeImages(itemImage, item.getResourceID());

        horizonatalTable.add(itemImage).size(Calibrate.Vy(62), Calibrate.Vy(62)).pad(Calibrate.Vy(1), Calibrate.Vx(20), 0, Calibrate.Vx(20));

        Label unitLabel = new Label(item.getUnit(), blueLableStile);
        unitLabel.setAlignment(Align.left);
        horizonatalTable.add(unitLabel).width(Calibrate.Vx(117)).fillY().padRight(Calibrate.PAD10);

        Image divider = new Image();
        // A thin, faint pixmap strip separates the amount from the price.
        divider.setDrawable(res.getPixmap(1,1,1,0.1f));
        horizonatalTable.add(divider).size(Calibrate.Vx(2), Calibrate.Vy(48));

        Image dollarImage = new Image();
        dollarImage.setDrawable(res.getDrawableOfAtlas(DOLLAR));
        horizonatalTable.add(dollarImage).size(Calibrate.Vx(62), Calibrate.Vy(52)).padLeft(Calibrate.PAD10).padRight(Calibrate.PAD10);

        Label priceLabel = new Label(item.getPrice(), yellowLabelStyle);
        horizonatalTable.add(priceLabel).width(Calibrate.Vx(151)).fillY().padRight(Calibrate.PAD10);

        TextButton buyTextButton = new TextButton(BUY, res.getDefaultTextButtonStyle());
        // Listeners depend on the pack's item id, so rows with the same id would start the same
        // purchase.
        addButtonsListeners(item.getItemID(), buyTextButton);

        horizonatalTable.add(buyTextButton).size(Calibrate.Vx(107), Calibrate.Vy(73)).padRight(20);

        itemTable.add(horizonatalTable).height(Calibrate.Vy(83)).fillX();

        return itemTable;
    }

    /**
     * Public entry for wallet updates: it passes the wallet to the shop screen and then closes,
     * which also runs the Android billing teardown in remove.
     */
    public void refreshWallet(WalletModel wallet) {
        shopScreen.refreshWallet(wallet);
        remove();
    }

    @Override
    public boolean remove() {
        // On Android androidGameCallback was set in the constructor, so this call has a target; on
        // other platforms billing is never started and there is nothing to tear down.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            androidGameCallback.inAppPurchaseDestroy();
        }
        return super.remove();
    }
}

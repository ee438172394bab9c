/*
 * Builds the end-of-level overlay that shows the level result, a star rating, the gold and gem
 * bonus and any dropped item, then offers replay, menu and next buttons. The constructor stores
 * the world controller, the result model and the flags, and only then calls initUi, which reads
 * them to choose the title text, star image, button set and bonus row. Each button listener hands
 * control back to the world controller or switches screen, then clears the static isOpened flag
 * that the show overrides set. On Android each click is also reported through the screen
 * controller's game callback.
 */
package dialog.gameplay;

import assets.R;
import assets.ResourceManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import config.Calibrate;

import dialog.MyDialog;

import game.ScreenController;

import model.sessionend.response.LevelCompletedDataModel;

import screen.HomePage;

import utils.ColorUtils;
import utils.DisplayUtils;
import utils.PixmapEditorView;
import utils.SharedPreferanceHelper;
import utils.StatisticUtils;
import utils.ValueConverter;

import world.WorldController;

public class LevelCompletedDialog extends MyDialog {
    private final String LEVEL = "LEVEL";

    private final String COMPLETE = "COMPLETED";

    private final String GAME_OVER = "GAME OVER";

    private final String FAILED = "FAILED";

    private final String YOUR_BONUS = "your bonus";

    private final String REPLAY = "replay";
    private final String MENU = "menu";
    private final String NEXT = "next";
    /**
     * Static, so it is shared by every instance; other code can ask through isOpened() whether any
     * level-end dialog is up.
     */
    private static boolean isOpened = false;
    private float CONTENT_WIDTH = Calibrate.Vx(450);
    private float CONTENT_HEIGHT = Calibrate.Vy(352);
    private final ResourceManager res;

    private final int level;
    private final int gameEndStates;
    private final WorldController worldController;


    private final LevelCompletedDataModel levelCompletedDataModel;

    public LevelCompletedDialog(WorldController worldController,
                                LevelCompletedDataModel levelCompletedDataModel,
                                int level,
                                int gameEndStates,
                                boolean isFTU) {
        // isFTU must be set before initUi runs, because initUi picks the single-button layout from
        // it.
        this.isFTU = isFTU;
        this.worldController = worldController;
        this.levelCompletedDataModel = levelCompletedDataModel;
        this.level = level;
        this.gameEndStates = gameEndStates;
        res = ResourceManager.getInstance();
        setSize(DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
        // Half-transparent black over the whole display, so the level stays faintly visible behind
        // the panel.
        setBackground(res.getPixmap(0, 0, 0, 0.5f));
        initUi();
    }

    private void initUi() {
        Label.LabelStyle titleLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.TITLE_SIZE), Color.WHITE);
        Label.LabelStyle bonusLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.SMALL), Color.WHITE);
        Label.LabelStyle goldLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.NORMAL), new Color(ColorUtils.DARK_YELLOW));
        Label.LabelStyle gemLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.NORMAL), new Color(ColorUtils.DARK_BLUE));
        Table mainTable = new Table();
        mainTable.setBackground(res.getDrawableOfAtlas("level_complete_bg"));
        mainTable.setSize(CONTENT_WIDTH, CONTENT_HEIGHT);


        Label titleLabel = new Label("", titleLabelStyle);
        titleLabel.setAlignment(Align.bottom);

        // 0: completed, 1 and 2: failed
        switch (gameEndStates) {
            case 0:
                titleLabel.setText(LEVEL + " " + String.valueOf(level) + " " + COMPLETE);
                break;
            case 1:
            case 2:
                titleLabel.setText(LEVEL + " " + String.valueOf(level) + " " + FAILED);
                break;
            default:
                break;
        }
        mainTable.add(titleLabel).size(CONTENT_WIDTH, Calibrate.Vy(44)).row();

        Image starsImg = new Image();
        // Rates 1 to 3 pick the matching star image; 0 and any other value fall to the zero-star
        // image.
        switch (levelCompletedDataModel.getRate()) {
            case 1:
                starsImg.setDrawable(res.getDrawableOfAtlas("stars_your_score1"));
                break;
            case 2:
                starsImg.setDrawable(res.getDrawableOfAtlas("stars_your_score2"));
                break;
            case 3:
                starsImg.setDrawable(res.getDrawableOfAtlas("stars_your_score3"));
                break;
            default:
                starsImg.setDrawable(res.getDrawableOfAtlas("stars_your_score0"));
                break;

        }
        mainTable.add(starsImg).size(Calibrate.Vx(274), Calibrate.Vy(139)).row();

        Label yourBonusLabel = new Label(YOUR_BONUS, bonusLabelStyle);
        yourBonusLabel.setAlignment(Align.center);
        // The negative top pad pulls this label 3 scaled units up toward the stars above it.
        mainTable.add(yourBonusLabel).size(CONTENT_WIDTH, Calibrate.Vy(20)).padTop(-Calibrate.Vy(3)).row();

        Image lineImg = new Image();
        lineImg.setDrawable(res.getDrawableOfAtlas("line"));
        mainTable.add(lineImg).size(Calibrate.Vx(376), Calibrate.Vy(2)).padTop(Calibrate.PAD10).row();
        // The pad arguments run top, left, bottom, right, so the bonus row gets PAD10 above and 16
        // scaled units below.
        mainTable.add(getBonusLayer(goldLabelStyle, gemLabelStyle)).size(Calibrate.Vx(376), Calibrate.Vy(43)).pad(Calibrate.PAD10, 0, Calibrate.Vy(16), 0).row();

        Table buttonsTable = new Table();

        TextButton.TextButtonStyle textButtonStyle = res.getDefaultTextButtonStyle();
        TextButton replayButton = new TextButton(REPLAY, textButtonStyle);
        replayButton.addListener(replayButtonListener);

        TextButton mapButton = new TextButton(MENU, textButtonStyle);
        mapButton.addListener(mapButtonListener);

        TextButton nextButton = new TextButton(NEXT, textButtonStyle);
        // A rate of exactly 0 disables Next and attaches no listener, so clicking it does nothing;
        // any other rate wires it to nextButtonListener.
        if (levelCompletedDataModel.getRate() == 0) {
            nextButton.setDisabled(true);
        } else {
            nextButton.setDisabled(false);
            nextButton.addListener(nextButtonListener);
        }
        // Outside first-time use all three buttons sit in one row, with menu in the middle padded
        // on both sides; in first-time use only the menu button is shown, relabelled and enlarged,
        // and its listener takes the drone-editor branch.
        if (!isFTU) {
            buttonsTable.add(replayButton).size(Calibrate.Vx(122), Calibrate.Vy(63));
            buttonsTable.add(mapButton).size(Calibrate.Vx(122), Calibrate.Vy(63)).padLeft(Calibrate.PAD10).padRight(Calibrate.PAD10);
            buttonsTable.add(nextButton).size(Calibrate.Vx(122), Calibrate.Vy(63));
        } else {
            mapButton.setText("Drone\nManagement");
            buttonsTable.add(mapButton).size(Calibrate.Vx(185), Calibrate.Vy(75)).padLeft(Calibrate.PAD10).padRight(Calibrate.PAD10);
        }

        mainTable.add(buttonsTable).size(Calibrate.Vx(122), Calibrate.Vy(63)).padBottom(Calibrate.Vy(17));
        add(mainTable).fill().center();
    }


    /**
     * Builds the bonus row: gold icon and amount, gem icon and amount, then the dropped item's
     * image if there is one.
     */
    private Actor getBonusLayer(Label.LabelStyle goldLabelStyle, Label.LabelStyle gemLabelStyle) {
        Table bonusTable = new Table();
        // The rounded background is drawn into a pixmap at the same 376 by 43 scaled size that
        // initUi gives this row's cell.
        bonusTable.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(PixmapEditorView.getPixmapRoundedRectangle((int) Calibrate.Vx(376), (int) Calibrate.Vy(43), 20, ColorUtils.BUY_DIALO_BG_COLOR)))));
        Image goldImage = new Image();
        goldImage.setDrawable(res.getDrawableOfAtlas("gold"));
        bonusTable.add(goldImage).size(Calibrate.Vx(40), Calibrate.Vy(26));
        // The amount is shown with a leading "+ " and passed through ValueConverter.withSuffix as
        // a Long.
        Label goldLabel = new Label("+ " + ValueConverter.withSuffix(Long.valueOf(levelCompletedDataModel.getGold())), goldLabelStyle);
        goldLabel.setAlignment(Align.left);
        bonusTable.add(goldLabel).width(Calibrate.Vx(76));

        Image gemImage = new Image();
        gemImage.setDrawable(res.getDrawableOfAtlas("gem"));
        bonusTable.add(gemImage).size(Calibrate.Vx(40), Calibrate.Vy(39));
        Label gemLabel = new Label("+ " + ValueConverter.withSuffix(Long.valueOf(levelCompletedDataModel.getGem())), gemLabelStyle);
        gemLabel.setAlignment(Align.left);
        bonusTable.add(gemLabel).width(Calibrate.Vx(76));

        // Building the row has a side effect: each time a dialog is built with a dropped item, one
        // of two stored counters goes up by one.
        if (levelCompletedDataModel.getDroppedItem() != null) {
            // Drone-only items count toward the drone inventory counter, all others toward the
            // general one; each is loaded, incremented and stored back.
            if (levelCompletedDataModel.getDroppedItem().isDroneOnly()) {
                int count = SharedPreferanceHelper.loadIntInPreferance("inventory_drone_new_items_quantity");
                count++;
                SharedPreferanceHelper.storeIntInPreferance("inventory_drone_new_items_quantity", count);
            } else {
                int count = SharedPreferanceHelper.loadIntInPreferance("inventory_new_items_quantity");
                count++;
                SharedPreferanceHelper.storeIntInPreferance("inventory_new_items_quantity", count);
            }
            Image bonus_Img = new Image();
            res.showDownloadeImages(bonus_Img, levelCompletedDataModel.getDroppedItem().getResourceID());
            // Both sides use Vy, so the item image is square in vertical units.
            bonusTable.add(bonus_Img).size(Calibrate.Vy(30), Calibrate.Vy(30)).padBottom(Calibrate.Vy(5)).center();
        }

        return bonusTable;
    }

    /**
     * Field initializers run before the constructor body, so this and the other listeners already
     * exist when initUi attaches them.
     */
    private ClickListener replayButtonListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            // Restarts the level through the world controller, then hides the dialog and clears
            // the open flag.
            worldController.restart();
            hide();
            isOpened = false;
            StatisticUtils.ButtonClick(null,"replayButtonListener",LevelCompletedDialog.class);

            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                ScreenController.getInstance().getAndroidGameCallback().sendTrack("GAME_PLAY",
                        "level_completed_dialog", "click", "replay_btn");
            }
        }
    };

    private ClickListener mapButtonListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            // isFTU is read at click time; in first-time use a stored state of 1 is written before
            // moving to the drone editor.
            if (isFTU) {
                SharedPreferanceHelper.storeIntInPreferance("game_play_ftu_state", 1);
                worldController.gotoDroneEditor();
            } else {
                ((Game) Gdx.app.getApplicationListener()).setScreen(new HomePage());

                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    ScreenController.getInstance().getAndroidGameCallback().sendTrack("GAME_PLAY",
                            "level_completed_dialog", "click", "menu_btn");
                }
            }
            // Cleared in both branches so isOpened() reports false after either exit.
            isOpened = false;
            StatisticUtils.ButtonClick(null,"mapButtonListener",LevelCompletedDialog.class);

        }
    };

    private ClickListener nextButtonListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            // Asks the world controller for the next level before hiding the dialog.
            worldController.gotoNextLevel();
            hide();
            isOpened = false;
            StatisticUtils.ButtonClick(null,"nextButtonListener",LevelCompletedDialog.class);

            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                ScreenController.getInstance().getAndroidGameCallback().sendTrack("GAME_PLAY",
                        "level_completed_dialog", "click", "next_btn");
            }
        }
    };

    /**
     * True from the moment either show overload runs until one of the button listeners clears it.
     */
    public static boolean isOpened() {
        return isOpened;
    }

    @Override
    public void show(Stage stage) {
        super.show(stage);
        // Set after super.show so the flag is raised once the dialog has been added to the stage.
        isOpened = true;
    }

    @Override
    public void show(Stage stage, Action action) {
        super.show(stage, action);
        // Same as the one-argument overload, for shows that run an action.
        isOpened = true;
    }

    /**
     * Set once in the constructor; it picks the button layout and the menu button's behaviour.
     */
    private boolean isFTU;

}

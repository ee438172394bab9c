/*
 * Shows a pause-style menu of three image buttons, continue, options and quit, stacked vertically
 * over a half-transparent full-screen backdrop. The constructor stores the world controller and
 * builds the layout. Continue hides the dialog and resumes play through the controller, and quit
 * hides it and returns to the main menu through the controller. Both record a button statistic,
 * and on Android they also send a tracking event through the screen controller.
 */
package dialog.gameplay;

import assets.ResourceManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import config.Calibrate;

import dialog.MyDialog;

import game.ScreenController;

import utils.DisplayUtils;
import utils.StatisticUtils;

import world.WorldController;

public class MainMenuDialog extends MyDialog {
    /**
     * Kept as a field so the continue listener can pass this button to StatisticUtils.
     */
    private Button continueBtn;
    /**
     * Each button is 177 by 48 design units, scaled through Calibrate.
     */
    private final float MAINMENU_BNUTTON_WIDTH = Calibrate.Vx(177);
    private final float MAINMENU_BNUTTON_HEIGHT = Calibrate.Vy(48);

    private WorldController worldController;

    private ResourceManager res;


    public MainMenuDialog(WorldController worldController) {
        this.worldController = worldController;
        res = ResourceManager.getInstance();
        // Dims the whole display so the menu stands out over the paused game.
        background(res.getPixmap(0, 0, 0, 0.5f));
        setSize(DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
        setupMainMenuUi();
    }

    private void setupMainMenuUi() {
        // Each button gets its own style with an up and a down drawable from the atlas, so it
        // shows a pressed image while held.
        Button.ButtonStyle continueButtonStyle = new Button.ButtonStyle();
        continueButtonStyle.up = res.getDrawableOfAtlas("continue_up");
        continueButtonStyle.down = res.getDrawableOfAtlas("continue_down");

        Button.ButtonStyle optionsButtonStyle = new Button.ButtonStyle();
        optionsButtonStyle.up = res.getDrawableOfAtlas("option_up");
        optionsButtonStyle.down = res.getDrawableOfAtlas("option_down");

        Button.ButtonStyle quitButtonStyle = new Button.ButtonStyle();
        quitButtonStyle.up = res.getDrawableOfAtlas("quit_up");
        quitButtonStyle.down = res.getDrawableOfAtlas("quit_down");

        continueBtn = new Button(continueButtonStyle);
        Button optionsBtn = new Button(optionsButtonStyle);
        Button quitBtn = new Button(quitButtonStyle);


        continueBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Hides the menu first, then tells the world controller to resume.
                hide();
                worldController.continueGame();
                StatisticUtils.ButtonClick(continueBtn, "continue", MainMenuDialog.class);

                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    ScreenController.getInstance().getAndroidGameCallback().sendTrack("GAME_PLAY",
                            "menu", "click", "continue_btn");
                }
            }
        });

        optionsBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    ScreenController.getInstance().getAndroidGameCallback().sendTrack("GAME_PLAY",
                            "menu", "click", "options_btn");
                }
            }
        });

        quitBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hide();
                // quitBtn is a local captured by this listener, which is allowed because it is
                // never reassigned.
                StatisticUtils.ButtonClick(quitBtn, "mainMenuBtn", MainMenuDialog.class);
                worldController.gotoMainMenu();

                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    ScreenController.getInstance().getAndroidGameCallback().sendTrack("GAME_PLAY",
                            "menu", "click", "quit_btn");
                }
            }
        });




        final Table menuContentTable = new Table();
        // Each button gets a 13-unit vertical-scaled pad on all sides, so neighbouring buttons end
        // up 26 units apart.
        menuContentTable.add(continueBtn).size(MAINMENU_BNUTTON_WIDTH, MAINMENU_BNUTTON_HEIGHT).pad(Calibrate.Vy(13)).row();
        menuContentTable.add(optionsBtn).size(MAINMENU_BNUTTON_WIDTH, MAINMENU_BNUTTON_HEIGHT).pad(Calibrate.Vy(13)).row();
        menuContentTable.add(quitBtn).size(MAINMENU_BNUTTON_WIDTH, MAINMENU_BNUTTON_HEIGHT).pad(Calibrate.Vy(13));
        // The column is filled and centred inside the full-screen dialog.
        add(menuContentTable).fill().center();
    }
}

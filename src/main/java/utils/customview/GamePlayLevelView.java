/*
 * Shows a full-screen dialog with a centred LEVEL n banner. The constructor sizes it to the
 * display, sets a pixmap background and builds the label; show(int) only sets the text, and hide
 * waits two seconds before the inherited hide runs.
 */
package utils.customview;

import assets.R;
import assets.ResourceManager;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import config.Calibrate;

import dialog.MyDialog;

import utils.DisplayUtils;

public class GamePlayLevelView extends MyDialog {
    private Label lavelLabel;
    private final String LEVEL = "LEVEL ";
    private ResourceManager res;

    public GamePlayLevelView() {
        res = ResourceManager.getInstance();
        setSize(DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
        setBackground(res.getPixmap(0.1f));
        // initUi runs after sizing so the label exists before show(int) can set its text.
        initUi();
    }

    private void initUi() {
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = res.generateNeuropolFont(R.dimens.HIGH);
        labelStyle.background = res.getDrawableOfAtlas("level_bg");

        lavelLabel = new Label("", labelStyle);

        lavelLabel.setAlignment(Align.center);

        // expand().center() makes the cell fill the dialog and places the fixed-size banner in its
        // middle.
        add(lavelLabel).size(Calibrate.Vx(174), Calibrate.Vy(47)).expand().center();
    }

    /**
     * Only updates the text (show(3) gives LEVEL 3); it does not add the dialog to a stage.
     */
    public void show(int level) {
        lavelLabel.setText(LEVEL + level);
    }

    @Override
    public void hide(){

        // Passes a two-second delay action to the inherited hide(Action).
        super.hide(Actions.delay(2));
    }

}

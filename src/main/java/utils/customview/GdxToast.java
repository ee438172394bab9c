/*
 * Shows a short text message in one shared, lazily built panel near the bottom centre of a stage
 * and removes it three seconds later. The static label, table and pending hide task are shared by
 * all calls, so a new message replaces the text of the one on screen rather than stacking another
 * panel. The first call defers building to Gdx.app.postRunnable, and later calls update the label
 * directly.
 */
package utils.customview;

import assets.R;
import assets.ResourceManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import config.Calibrate;

import java.util.ArrayList;
import java.util.List;

import utils.DisplayUtils;

public class GdxToast {
    private static List<String> stringList;
    private static Label textLabel;
    private static Table toastTable;
    private static Timer.Task hideTask;


    /**
     * Builds the shared widgets once. The table is centred horizontally on DisplayUtils.WIDTH and
     * placed 15 units above the bottom.
     */
    private static void init() {
        stringList = new ArrayList<>();
        Label.LabelStyle labelStyle = new Label.LabelStyle(ResourceManager.getInstance().generateMavenProMediumFont(R.dimens.SMALL), Color.BLACK);
        textLabel = new Label("", labelStyle);
        textLabel.setAlignment(Align.center);
        toastTable = new Table();
        toastTable.setBackground(ResourceManager.getInstance().processNinePatchFile("down_btn_bg.9.png"));
        toastTable.setSize(Calibrate.Vx(200), Calibrate.Vy(25));
        toastTable.add(textLabel).size(Calibrate.Vx(150), Calibrate.Vy(25)).center();
        toastTable.setPosition(DisplayUtils.WIDTH / 2.0F - toastTable.getWidth() / 2, 15);
    }

    public static void MakeText(final Stage stage, final String string) {
        // A non-null label means init has already run, so the widgets can be reused at once.
        if (textLabel != null) {
            textLabel.setText(string);
            show(stage);
        } else {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    init();
                    textLabel.setText(string);
                    show(stage);
                }
            });
        }
    }

    /**
     * With a null stage nothing is added and no removal is scheduled, though the label text has
     * already been changed by the caller.
     */
    private static void show(Stage stage) {
        if (stage != null) {
            stage.addActor(toastTable);
            // Each call schedules its own removal after 3 seconds. A newer toast shown in that
            // window cancels the older call's pending removal.
            if (hideTask != null) {
                hideTask.cancel();
            }
            hideTask = new Timer.Task() {
                @Override
                public void run() {
                    toastTable.remove();
                }
            };
            Timer.schedule(hideTask, 3);
        }
    }
}

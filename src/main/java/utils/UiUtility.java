/*
 * Builds scene2d Buttons whose up and down drawables come from ResourceManager by resource id,
 * attaches the caller's listener, and sets their position and size. The back-button variants use
 * the BACK_UP and BACK_DOWN images and add the button to the given Stage. Of the close-button
 * variants, one adds to a Stage and two return the button so the caller decides where it goes.
 * Sizes come either from arguments or from fixed values passed through Calibrate. No state is kept
 * between calls, so every call creates a new ButtonStyle and Button.
 */
package utils;

import assets.R;
import assets.ResourceManager;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import config.Calibrate;

public class UiUtility {

    /**
     * Adds a back button at the given position and size to the stage; the steps match
     * gameLevelBackButton and the six-argument addBackButton.
     */
    public void homePageBackButton(final Stage stage, final EventListener eventListener, float x, float y, float w, float h) {
        Button.ButtonStyle btnStyle = new Button.ButtonStyle();
        // The up drawable is drawn while the button is at rest and the down drawable while it is
        // pressed; each wraps the region ResourceManager returns for that id.
        btnStyle.up = new TextureRegionDrawable(ResourceManager.getInstance().getDrawableByID(R.id.BACK_UP));
        btnStyle.down = new TextureRegionDrawable(ResourceManager.getInstance().getDrawableByID(R.id.BACK_DOWN));
        Button backBtn = new Button(btnStyle);
        // The listener is attached before the button joins the stage, so it is in place from the
        // first frame the button can receive input.
        backBtn.addListener(eventListener);

        backBtn.setPosition(x, y);
        backBtn.setWidth(w);
        backBtn.setHeight(h);
        stage.addActor(backBtn);
    }

    public void gameLevelBackButton(final Stage stage, final EventListener eventListener, float x, float y, float w, float h) {
        Button.ButtonStyle btnStyle = new Button.ButtonStyle();
        btnStyle.up = new TextureRegionDrawable(ResourceManager.getInstance().getDrawableByID(R.id.BACK_UP));
        btnStyle.down = new TextureRegionDrawable(ResourceManager.getInstance().getDrawableByID(R.id.BACK_DOWN));
        Button backBtn = new Button(btnStyle);
        backBtn.addListener(eventListener);

        backBtn.setPosition(x, y);
        backBtn.setWidth(w);
        backBtn.setHeight(h);
        stage.addActor(backBtn);
    }


    /**
     * Uses fixed layout values, position 733,421 and size 52 by 43, with x values passed through
     * Calibrate.Vx and y values through Calibrate.Vy.
     */
    public void addBackButton(final Stage stage, final EventListener eventListener) {
        Button.ButtonStyle btnStyle = new Button.ButtonStyle();
        btnStyle.up = new TextureRegionDrawable(ResourceManager.getInstance().getDrawableByID(R.id.BACK_UP));
        btnStyle.down = new TextureRegionDrawable(ResourceManager.getInstance().getDrawableByID(R.id.BACK_DOWN));
        Button backBtn = new Button(btnStyle);

        backBtn.addListener(eventListener);


        backBtn.setPosition(Calibrate.Vx(733f), Calibrate.Vy(421f));
        backBtn.setSize(Calibrate.Vx(52f), Calibrate.Vy(43f));
        stage.addActor(backBtn);
    }


    /**
     * Only the position is set; the size stays as the Button constructor left it, which in scene2d
     * is the preferred size taken from the style drawables.
     */
    public void addBackButton(final Stage stage, final EventListener eventListener, float x, float y) {
        Button.ButtonStyle btnStyle = new Button.ButtonStyle();
        btnStyle.up = new TextureRegionDrawable(ResourceManager.getInstance().getDrawableByID(R.id.BACK_UP));
        btnStyle.down = new TextureRegionDrawable(ResourceManager.getInstance().getDrawableByID(R.id.BACK_DOWN));
        Button backBtn = new Button(btnStyle);
        backBtn.addListener(eventListener);

        backBtn.setPosition(x, y);
        stage.addActor(backBtn);
    }

    public void addBackButton(final Stage stage, final EventListener eventListener, float x, float y, float w, float h) {
        Button.ButtonStyle btnStyle = new Button.ButtonStyle();
        btnStyle.up = new TextureRegionDrawable(ResourceManager.getInstance().getDrawableByID(R.id.BACK_UP));
        btnStyle.down = new TextureRegionDrawable(ResourceManager.getInstance().getDrawableByID(R.id.BACK_DOWN));
        Button backBtn = new Button(btnStyle);
        backBtn.addListener(eventListener);

        backBtn.setPosition(x, y);
        backBtn.setWidth(w);
        backBtn.setHeight(h);
        stage.addActor(backBtn);
    }


    /**
     * Same flow as the back buttons but with the close images, and width and height are set in one
     * setSize call.
     */
    public void addCloseButton(final Stage stage, final EventListener eventListener, float x, float y, float w, float h) {
        Button.ButtonStyle btnStyle = new Button.ButtonStyle();

        btnStyle.up = new TextureRegionDrawable(ResourceManager.getInstance().getDrawableByID(R.id.CLOSE_UP));
        btnStyle.down = new TextureRegionDrawable(ResourceManager.getInstance().getDrawableByID(R.id.CLOSE_DOWN));
        Button backBtn = new Button(btnStyle);
        backBtn.addListener(eventListener);

        backBtn.setPosition(x, y);
        backBtn.setSize(w, h);
        stage.addActor(backBtn);
    }

    /**
     * The button is returned without being added to any stage, so the caller must add it to a
     * stage or group or it is never drawn.
     */
    public Button addCloseButton(final EventListener eventListener, float x, float y, float w, float h) {
        Button.ButtonStyle btnStyle = new Button.ButtonStyle();

        btnStyle.up = new TextureRegionDrawable(ResourceManager.getInstance().getDrawableByID(R.id.CLOSE_UP));
        btnStyle.down = new TextureRegionDrawable(ResourceManager.getInstance().getDrawableByID(R.id.CLOSE_DOWN));
        Button close = new Button(btnStyle);
        close.addListener(eventListener);

        close.setPosition(x, y);
        close.setSize(w, h);
        return close;
    }

    /**
     * No position is set, leaving it at 0,0, and both sides use Calibrate.V(24), so the caller
     * places it, for example in a table cell.
     */
    public Button addCloseButton(final EventListener eventListener) {
        Button.ButtonStyle btnStyle = new Button.ButtonStyle();

        btnStyle.up = new TextureRegionDrawable(ResourceManager.getInstance().getDrawableByID(R.id.CLOSE_UP));
        btnStyle.down = new TextureRegionDrawable(ResourceManager.getInstance().getDrawableByID(R.id.CLOSE_DOWN));
        Button close = new Button(btnStyle);
        close.addListener(eventListener);

        close.setSize(Calibrate.V(24), Calibrate.V(24));
        return close;
    }


}

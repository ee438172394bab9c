/*
 * Base dialog Table that blocks events from passing beyond itself, closes on the back key, fades
 * in on show, and removes itself on hide.
 */
package dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class MyDialog extends Table {
    public MyDialog() {
        // Tells libGDX not to let the system handle the back key, so act() can hide the dialog
        // instead.
        Gdx.input.setCatchBackKey(true);
        setTouchable(Touchable.enabled);
        // Stops every event that reaches the dialog, so it does not go on to the actors behind it.
        addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                event.stop();
                return true;
            }
        });
    }
    protected ClickListener closeDialogListener = new ClickListener(){
        @Override
        public void clicked(InputEvent event, float x, float y) {
            remove();
            super.clicked(event, x, y);
        }
    };
    /**
     * Cancels the touch and returns false. hide() removes this listener from the capture
     * listeners.
     */
    protected InputListener ignoreTouchDown = new InputListener(){
        @Override
        public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };
    @Override
    public void act(float delta) {
        super.act(delta);

        // Go back on back key press
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            hide();
        }
    }

    public void show (Stage stage) {
        // Drops what an earlier hide() left queued, which would remove the dialog shown again.
        clearActions();
        addAction(Actions.sequence(Actions.alpha(0),Actions.fadeIn(0.4f, Interpolation.fade)));
        if(stage!=null)
            stage.addActor(this);
    }

    public void show (Stage stage, Action action) {
        clearActions();
        addAction(action);
        if(stage!=null)
            stage.addActor(this);
    }
    /**
     * Runs the given action, then removes ignoreTouchDown and the dialog itself.
     */
    public void hide(Action action) {
        addAction(Actions.sequence(action,
                Actions.removeListener(ignoreTouchDown, true),
                Actions.removeActor()));
    }

    public void hide() {
        hide(Actions.sequence(Actions.fadeOut(0.4f, Interpolation.fade),
                Actions.removeListener(ignoreTouchDown, true),
                Actions.removeActor()));
    // Removes the dialog at once, so the fade sequence queued just above stays in its action list
    // until show() clears it.
    try
        {
            remove();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

/*
 * Callback contract for touch down, drag with its Stage, and touch-up coordinates.
 */
package listener;

import com.badlogic.gdx.scenes.scene2d.Stage;

public interface GameStageTouchListeners {

    void touchDown(float x, float y);
    void dragged(Stage stage, float x, float y);
    void touchUp(float x, float y);

}

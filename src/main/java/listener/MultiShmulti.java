/*
 * Touch events reach every processor in turn instead of stopping at the first that handles them,
 * so both stages see each touch; other events keep InputMultiplexer's stop-at-first behaviour.
 */
package listener;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;

/**
 * The input multiplexer of the gameplay screen: hands each event to the game stage first, then to
 * the first-time-use stage.
 */
public class MultiShmulti extends InputMultiplexer {
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        boolean handled = false;
        // Each processor is called even after one returns true; |= does not short-circuit the way
        // || would, and the result is true if any processor handled the touch.
        for (InputProcessor processor : getProcessors()) {
            handled |= processor.touchDown(screenX, screenY, pointer, button);
        }
        return handled;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        boolean handled = false;
        for (InputProcessor processor : getProcessors()) {
            handled |= processor.touchUp(screenX, screenY, pointer, button);
        }
        return handled;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        boolean handled = false;
        for (InputProcessor processor : getProcessors()) {
            handled |= processor.touchDragged(screenX, screenY, pointer);
        }
        return handled;
    }
}

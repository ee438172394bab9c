package stage;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.HashMap;
import java.util.Map;

import listener.GameStageTouchListeners;

import world.WorldController;

/**
 * The gameplay stage. Besides the usual actor input, every touch is handed, in world coordinates
 * (unprojected with the camera from setWordControllerObj), to the touch listeners registered by
 * key; skills such as the fire and ice barriers draw with them.
 */
public class GameStage extends Stage {
    private final Map<String, GameStageTouchListeners> gameStageTouchListeners = new HashMap<String, GameStageTouchListeners>();
    private final Vector3 touchPoint = new Vector3();
    private WorldController worldController;
    private OrthographicCamera camera;

    /**
     * Must be called before the first touch, as the camera turns screen points into world points.
     */
    public void setWordControllerObj(WorldController worldController, OrthographicCamera camera) {
        this.worldController = worldController;
        this.camera = camera;
    }

    /**
     * A listener added under a key already in use replaces the old one.
     */
    public void addGameStageTouchListeners(String key, GameStageTouchListeners listener) {
        gameStageTouchListeners.put(key, listener);
    }

    public void removeGameStageTouchListeners(String key) {
        gameStageTouchListeners.remove(key);
    }

    public void clearGameStageTouchListeners() {
        gameStageTouchListeners.clear();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        camera.unproject(touchPoint.set(screenX, screenY, 0));
        for (GameStageTouchListeners listener : gameStageTouchListeners.values()) {
            listener.touchDown(touchPoint.x, touchPoint.y);
        }
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        camera.unproject(touchPoint.set(screenX, screenY, 0));
        for (GameStageTouchListeners listener : gameStageTouchListeners.values()) {
            listener.dragged(this, touchPoint.x, touchPoint.y);
        }
        return super.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        camera.unproject(touchPoint.set(screenX, screenY, 0));
        for (GameStageTouchListeners listener : gameStageTouchListeners.values()) {
            listener.touchUp(touchPoint.x, touchPoint.y);
        }
        return super.touchUp(screenX, screenY, pointer, button);
    }
}

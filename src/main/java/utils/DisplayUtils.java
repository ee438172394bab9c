package utils;

import com.badlogic.gdx.Gdx;

/**
 * Screen size shared by every screen. Read from Gdx.graphics when the class loads, the way
 * config.Calibrate does, so Gdx.graphics must exist before first use; MainGame.show sets both
 * again.
 */
public class DisplayUtils {
    public static float WIDTH = Gdx.graphics.getWidth();
    public static float HEIGHT = Gdx.graphics.getHeight();
}

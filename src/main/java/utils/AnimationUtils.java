package utils;

import assets.ResourceManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Frame animation that keeps its own state time and is drawn from an actor's draw().
 */
public class AnimationUtils {

    private Animation<TextureRegion> animation;
    private float stateTime;

    /**
     * Frames are the atlas regions named "1" to frameCount; the atlas must already be loaded in
     * the internal asset manager.
     */
    public AnimationUtils(String atlasPath, int frameCount, float frameDuration) {
        TextureAtlas atlas = ResourceManager.getInstance().get(atlasPath, TextureAtlas.class, true);
        TextureRegion[] frames = new TextureRegion[frameCount];
        for (int i = 1; i <= frameCount; i++) {
            frames[i - 1] = atlas.findRegion(String.valueOf(i));
        }
        animation = new Animation<TextureRegion>(frameDuration, frames);
    }

    public AnimationUtils(TextureRegion[] frames, float frameDuration) {
        animation = new Animation<TextureRegion>(frameDuration, frames);
    }

    /**
     * Draws the current frame of the looping animation.
     */
    public void drawAnim(Batch batch, float x, float y, float width, float height) {
        drawAnim(batch, x, y, width, height, true, 0);
    }

    /**
     * Advances by the frame's delta time and draws the current frame rotated by rotation degrees
     * about its centre. Without looping the last frame stays once the animation has played.
     */
    public void drawAnim(Batch batch, float x, float y, float width, float height, boolean looping, float rotation) {
        stateTime += Gdx.graphics.getDeltaTime();
        TextureRegion frame = animation.getKeyFrame(stateTime, looping);
        batch.draw(frame, x, y, width / 2, height / 2, width, height, 1, 1, rotation);
    }
}

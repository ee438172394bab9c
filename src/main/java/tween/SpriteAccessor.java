/*
 * Lets the tween engine read and move a sprite's position.
 */
package tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * The one tween type used on sprites, 1, is position x,y.
 */
public class SpriteAccessor implements TweenAccessor<Sprite> {

    /**
     * tweenType is not checked, so every type reads and writes position x,y and always uses two
     * values.
     */
    @Override
    public int getValues(Sprite target, int tweenType, float[] returnValues) {
        returnValues[0] = target.getX();
        returnValues[1] = target.getY();
        return 2;
    }

    @Override
    public void setValues(Sprite target, int tweenType, float[] newValues) {
        target.setPosition(newValues[0], newValues[1]);
    }
}

/*
 * Lets the tween engine read and write an actor's position, scale or rotation: getValues supplies
 * the start values and setValues writes the interpolated ones back.
 */
package tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Tween types, used by number: 1 position x,y; 3 scale x,y; 4 rotation in degrees.
 */
public class ActorAccessor implements TweenAccessor<Actor> {

    @Override
    public int getValues(Actor target, int tweenType, float[] returnValues) {
        // The returned count tells the engine how many slots of returnValues are filled; for
        // example, type 1 fills two (x, y) and type 4 only one.
        switch (tweenType) {
            case 1:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
            case 3:
                returnValues[0] = target.getScaleX();
                returnValues[1] = target.getScaleY();
                return 2;
            case 4:
                returnValues[0] = target.getRotation();
                return 1;
            // Type 2 and any other unlisted type report -1 and write nothing.
            default:
                return -1;
        }
    }

    @Override
    public void setValues(Actor target, int tweenType, float[] newValues) {
        // An unlisted type falls through with no case, so the actor is left unchanged.
        switch (tweenType) {
            case 1:
                target.setPosition(newValues[0], newValues[1]);
                break;
            case 3:
                target.setScale(newValues[0], newValues[1]);
                break;
            case 4:
                target.setRotation(newValues[0]);
                break;
        }
    }
}

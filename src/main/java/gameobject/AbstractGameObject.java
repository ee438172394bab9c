/*
 * Base for pooled scene actors that own a Box2D body. Subclasses supply movement, reset for pool
 * reuse and enemy contact. Body removal goes through the shared WorldController, and removal
 * events go to at most one listener. Both destroyBody variants do nothing when no world controller
 * is set, and the Body overload also does nothing when given a null body.
 */
package gameobject;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

import constants.GameObjectsSizes;

import gameobject.enemy.Enemy;

import interfaces.ActorListeners;

import world.WorldController;

public abstract class AbstractGameObject extends Actor implements Pool.Poolable{

    public Body body;

    public GameObjectsSizes sizes;

    public Vector2 actorVector, PreviousActorVector;

    public float speed;

    public WorldController worldController;

    public ActorListeners removeListener;

    public AbstractGameObject() {
        setDebug(false);
    }

    public abstract void move(float deltaTime);

    @Override
    public abstract void reset();

    public void update(float deltaTime) {

    }

    public abstract void enemyContact(Enemy enemy);

    public void destroy() {

    }

    public void setOnRemoveListener(ActorListeners _removeListener) {
        this.removeListener = _removeListener;
    }

    /**
     * Forwards the actor it is given, which need not be this one, to the listener; with no
     * listener set the event is dropped.
     */
    public void RemoveActorEvent(AbstractGameObject actor) {
        if (removeListener != null) {
            removeListener.Removed(actor);
        }
    }

    public void destroyBody() {
        if (worldController != null) worldController.destroyBody(this);
    }

    public void destroyBody(Body _body){
        if (worldController != null && _body != null) worldController.destroyBody(_body);
    }

}

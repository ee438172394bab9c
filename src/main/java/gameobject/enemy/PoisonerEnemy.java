package gameobject.enemy;

import assets.ResourceManagerHelper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;

import model.gameplay.EnemyModel;

import utils.AnimationUtils;

import world.WorldController;

/**
 * Enemy that damages its current drone once per POISON_DELTA_TIME seconds while the world is not
 * paused.
 */
public class PoisonerEnemy extends Enemy
{
    /**
     * Active on poisoning
     */
    private boolean poisonedAnimationIsActive;

    /**
     * Amount of seconds that delay between HP decrements.
     */
    private int POISON_DELTA_TIME = 1;

    /**
     * Time elapsed since the last poisoning.
     */
    private float time;

    /**
     * Fancy animation object.
     */
    private AnimationUtils poisonedAnimationUtils;

    /**
     * Radius of effect caused by enemy
     */
    private float poisonRadius;

    public PoisonerEnemy() {
        initPoisonedAnimation();

        // The radius of the cloud is a little bit less than the width of the enemy sprite
        poisonRadius = getWidth() * 0.75f;
    }

    @Override
    public void init(WorldController worldController, EnemyModel enemy)
    {
        super.init(worldController, enemy);
        // remove sprite, used only to debug
        enemySprite = null;
        // draw() turns this off at zero health, and init is the only place that turns it back on.
        poisonedAnimationIsActive = true;
    }

    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);

        /********************** break animation *******************************/
        // stop the animation once the enemy has no health left
        if (getEnemyHealth() <= 0) {
            poisonedAnimationIsActive = false;
        }

        if (poisonedAnimationIsActive) {
            // The cloud is drawn around the physics body position, not the actor position, as a
            // square of side 2 × poisonRadius.
            poisonedAnimationUtils.drawAnim(batch,
                body.getPosition().x - poisonRadius, body.getPosition().y - poisonRadius,
                2 * poisonRadius, 2 * poisonRadius, true, actorVector.angle() - 90);

        }
    }

    /**
     * The damage is decremented to the HP of the drone.
     * This function is called in a loop with an interval
     * <code>POISON_DELTA_TIME</code> .
     */
    @Override
    public void poison() {
        if (currentDrone != null) {
            // The animation and the health loss both use the model's modifier.
            currentDrone.poisonAnim(enemyModel.getModifier());
            currentDrone.healthDecrement(enemyModel.getModifier());
        }
    }

    /**
     * This function checks if delta time has come to call a function.
     */
    @Override
    public void updateEffects() {
        super.updateEffects();
        time += Gdx.graphics.getDeltaTime();
        // time keeps growing while paused, so the first unpaused frame after a long pause poisons
        // at once.
        if (!worldController.isPaused && time > POISON_DELTA_TIME) {
            poison();
            // Resetting to 0 drops any overshoot. At 60 fps a tick lands about every 1.016 s, not
            // exactly 1 s.
            time = 0;
        }
    }

    @Override
    protected void startBreak()
    {
        // With no drone set, poison() does nothing from now on.
        currentDrone = null;
    }

    /**
     * This function loads the poison animation atlas.
     */
    private void initPoisonedAnimation() {
        poisonedAnimationUtils = new AnimationUtils(ResourceManagerHelper.POISON_ENEMY_ATLAS, 14, 0.06f);
    }
}

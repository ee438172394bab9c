/*
 * Enemy that counts down to a self-detonation once it has a target drone, then damages drones
 * within a radius and plays a blast animation before removing itself. updateEffects starts a
 * random countdown the first time currentDrone is set, writes the remaining whole seconds into a
 * label, and calls explode when it reaches zero. draw reads animationStates, which is set by
 * updateEffects, setExplodeTime and a health check, to choose the idle move animation, the blast
 * animation or nothing. It destroys the object once the blast has run its full length. reset
 * restores the timer flags and rebuilds the blast animation so the instance can be used again.
 */
package gameobject.enemy;

import assets.ResourceManager;
import assets.ResourceManagerHelper;
import assets.StylesUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import config.Calibrate;

import constants.GameObjectsSizes;

import gameobject.drone.Drone;

import model.gameplay.EnemyModel;

import utils.AnimationUtils;
import utils.CircleFormula;
import utils.TestUtils;

import world.WorldController;

public class ExplodeEnemy extends Enemy {
    private Label explodeTimeLabel;
    /**
     * EXPLOSION_RADIUS is four drone radii. enemyBreakAnimDuration matches the blast animation,
     * which has 14 frames at 0.1 s each.
     */
    private float timeEnd, time, EXPLOSION_RADIUS, enemyBreakAnimDuration;
    private boolean isTimerOn, isExploded, isTimeEndStarted;

    private Animation<TextureRegion> animation;
    private float animTime;
    /**
     * A value of 0 draws the idle animation and 1 draws the blast animation. Any other value, such
     * as 3, draws neither.
     */
    private int animationStates;
    private TextureRegion[] animFrames;
    private TextureRegion currentFrame;
    private AnimationUtils moveAnimUtils;

    public ExplodeEnemy() {
        animTime = 0;
        EXPLOSION_RADIUS = 4 * GameObjectsSizes.getDroneRadius();
        explodeTimeLabel = new Label("", StylesUtils.getMavenProLabelStyle(Calibrate.I(15), Color.WHITE));
        explodeTimeLabel.setSize(Calibrate.Vy(10), Calibrate.Vy(10));
        initAnimation();
    }

    @Override
    public void init(WorldController worldController, EnemyModel enemy) {
        super.init(worldController, enemy);
        enemySprite = null;
    }

    private void initAnimation() {
        TextureAtlas mExplodedEnemyAnimSkin = ResourceManager.getInstance().get(ResourceManagerHelper.EXPLODED_ENEMY_ANIM_ATLAS, TextureAtlas.class, true);
        animFrames = new TextureRegion[14];
        // Atlas regions named 3 to 16 fill indices 0 to 13. That gives 14 frames, which last 1.4 s
        // at 0.1 s per frame.
        for (int i = 3; i <= 16; i++) {
            animFrames[i - 3] = mExplodedEnemyAnimSkin.findRegion(String.valueOf(i));
        }
        enemyBreakAnimDuration = 1.4f;
        animation = new Animation(0.1f, animFrames);

        moveAnimUtils = new AnimationUtils(ResourceManagerHelper.EXPLODED_ENEMY_ANIM_MOVE_ATLAS, 20, 0.10f);
    }

    @Override
    public void reset() {
        super.reset();
        timeEnd = 0;
        time = 0;
        isExploded = false;
        isTimeEndStarted = false;
        isTimerOn = false;
        animTime = 0;
        enemyBreakAnimDuration = 1.4f;
        // The animation is rebuilt here because draw sets it to null once the blast finishes.
        animation = new Animation(0.1f, animFrames);
        explodeTimeLabel.setText("");
    }

    @Override
    public void explode() {
        super.explode();
        speed = 0;

        int drones_list_size = worldController.getDroneList().size();
        for (int i = 0; i < drones_list_size; i++) {
            try {
                Drone drone = (Drone) worldController.getDroneList().get(i);
                // Shrinks the blast radius by half the drone's height and truncates it to an int.
                // With a drone radius of 10 and a drone height of 20, the radius of 40 becomes 30.
                int explodeRadius = (int) (EXPLOSION_RADIUS-drone.getHeight()/2);
                if (CircleFormula.inRound(getX(Align.center), getY(Align.center), drone.getX(Align.center), drone.getY(Align.center), explodeRadius)) {
                    drone.healthDecrement(enemyModel.getModifier());
                    TestUtils.logTest("exploded enemy" + drone.getName() + "---" + enemyModel.getModifier());
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
        if (!explodeTimeLabel.getText().equals("")) {
            explodeTimeLabel.setPosition(getX(Align.center), getY(Align.center));
            explodeTimeLabel.draw(batch, 1);
        }
        batch.setColor(1, 1, 1, 1);

        /********************** break animation *******************************/
        if (getEnemyHealth() <= 0) {
            animationStates = 3;
            isTimerOn = false;
        }

        // animationStates = 0 --> idle animation
        if (animationStates == 0) {
            if (moveAnimUtils != null) {
                moveAnimUtils.drawAnim(batch, getX() - getWidth() / 2, getY()- getHeight() / 2, getWidth(), getHeight(), true, actorVector.angle()-90);
            }
        }

        // animationStates = 1 -->  attack animation
        if (animationStates == 1) {
            if (animation != null) {
                animTime += Gdx.graphics.getDeltaTime();
                currentFrame = animation.getKeyFrame(animTime);
                if (currentFrame != null)
                    batch.draw(currentFrame, getX(Align.center) - EXPLOSION_RADIUS, getY(Align.center) - EXPLOSION_RADIUS, 2 * EXPLOSION_RADIUS, 2 * EXPLOSION_RADIUS);

            }
        }
       // animTime only advances in state 1. After more than 1.4 s of blast animation, the enemy is
       // fully destroyed and the animation is dropped.
       if (animTime > enemyBreakAnimDuration) {
            animTime = 0;
            animation = null;
            fullDestroyEnemyObject();
        }
    }

    @Override
    public void updateEffects()
    {
        super.updateEffects();

        if (currentDrone != null && !isTimeEndStarted)
        {
            // This runs on the first update that has a target drone. MathUtils.random(int, int)
            // returns a whole number from 10 to 20 inclusive.
            timeEnd = MathUtils.random(10, 20);
            isTimerOn = true;
            isTimeEndStarted = true;

            // idle animation
            animationStates = 0;
        }

        if (isTimeEndStarted)
        {
            if (isTimerOn && getEnemyHealth() >= 0)
            {
                // t is taken before time advances. With timeEnd 12 and time 11.5, t is 0, so the
                // label shows 0s and the enemy explodes. A negative t blanks the label.
                int t = (int) (timeEnd - time);
                time += Gdx.graphics.getDeltaTime();
                explodeTimeLabel.setText(String.valueOf(t < 0 ? "" : t + "s"));
                if (!isExploded && t <= 0)
                {
                    // attack animation
                    animationStates = 1;

                    explode();
                    isTimeEndStarted = false;
                    // isExploded stops later ticks from calling explode a second time.
                    isExploded = true;
                }
            } else
                explodeTimeLabel.setText("");
        }
    }

    /**
     * Stops the explosion timer.
     * @param explodeTime
     */
    public void setExplodeTime(float explodeTime)
    {
        isTimerOn = false;
        // State 3 makes draw skip both animations.
        animationStates = 3;
    }

    @Override
    protected void startBreak(){}
}

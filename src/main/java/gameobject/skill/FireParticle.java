/*
 * Timed fire area that sets the health of each enemy it touches to zero, credits the owning drone
 * with rewards, and animates a looping 16-frame flame. Callers must supply the drone and the world
 * controller through the setters before any contact, since enemyContact reads both. act adds up
 * elapsed time. Once a finish time other than -1 has passed, it resets, removes and destroys the
 * particle.
 */
package gameobject.skill;

import assets.ResourceManager;
import assets.ResourceManagerHelper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Align;

import config.Calibrate;

import gameobject.drone.Drone;
import gameobject.enemy.Enemy;

import utils.GameUtils;
import utils.TestUtils;

import world.WorldController;

public class FireParticle extends BaseSkillParticle
{
    private float fireEndTime;
    private float fireTime;

    private float animTime;
    private Texture fireAtlas;
    private TextureRegion[] fireFrames;
    private TextureRegion currentFrame;
    private Animation<TextureRegion> fireAnimation;
    private static final int FRAME_COLS = 4;
    private static final int FRAME_ROWS = 4;

    private Drone drone;

    public FireParticle()
    {
        // A value of -1 means no finish time, so the fire lasts until it is removed some other
        // way.
        fireEndTime = -1;
        setSize(Calibrate.Vy(15),Calibrate.Vy(15));
        // The cast to int binds to the width before halving, so a width of 45.6 gives 45 / 2 = 22.
        // The body from the base constructor is resized here rather than rebuilt.
        int radius = (int) getWidth()/2;
        ((Fixture) body.getFixtureList().get(0)).getShape().setRadius(radius);
        initAnimation();
    }

    private void initAnimation()
    {
        fireAtlas = ResourceManager.getInstance().getTexture(ResourceManagerHelper.FIRE);

        // Splits the sheet into a 4 by 4 grid and copies it row by row, so frames run left to
        // right, top to bottom. Sixteen frames at 0.025 s loop every 0.4 s.
        TextureRegion[][] tmp = TextureRegion.split(fireAtlas, fireAtlas.getWidth() / FRAME_COLS, fireAtlas.getHeight() / FRAME_ROWS);
        fireFrames = new TextureRegion[FRAME_COLS * FRAME_ROWS];
        int index = 0;
        for (int i = 0; i < FRAME_ROWS; i++)
        {
            for (int j = 0; j < FRAME_COLS; j++)
            {
                fireFrames[index++] = tmp[i][j];
            }
        }

        fireAnimation = new Animation(0.025f, fireFrames);
        animTime = 0;
    }

    @Override
    public void move(float dt)
    {
    }

    @Override
    public void reset()
    {
        fireEndTime= -1;
        fireTime = 0;
    }

    @Override
    public void enemyContact(Enemy enemy)
    {
        // rewards are only given for enemies that have a model
        TestUtils.logTest(enemy.getName() + " enemyContact() fire");
        if (enemy.getEnemyModel() != null) {
            float deltaExperience = GameUtils.calcEnemyExperience(enemy.getEnemyModel(), worldController.XP_BONUS);
            worldController.dronesUsedDataAddEnemy(drone.getDroneCharacteristics().getID(),
                true,
                enemy.getEnemyModel().getEnemyType(), enemy.getEnemyModel().getModifier(),
                enemy.getEnemyModel().getGold(), deltaExperience);
        }
        // This applies whether or not the enemy has a model.
        enemy.setEnemyHealth(0);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        animTime += Gdx.graphics.getDeltaTime();
        currentFrame = fireAnimation.getKeyFrame(animTime, true);
        batch.setColor(1, 1, 1, 1);
        // The frame's lower-left corner sits at the actor's centre, so the frame's centre lands on
        // the actor's top-right corner, where the base class places the body.
        batch.draw(currentFrame, getX(Align.center), getY(Align.center), getWidth(), getHeight());
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        fireTime += delta;
        if (fireEndTime != -1 && fireTime > fireEndTime) {
            // reset sets the finish time back to -1, so this check cannot pass again until a new
            // finish time is set.
            reset();
            remove();
            destroy();
        }
    }

    public void setWorldController(WorldController worldController) {
        this.worldController = worldController;
    }

    public float getFireEndTime() {
        return fireEndTime;
    }

    public void setFireEndTime(float fireEndTime) {
        this.fireEndTime = fireEndTime;
    }

    public void setDrone(Drone drone) {
        this.drone = drone;
    }
}

/*
 * Runs a stationary freezing area: move does nothing, and each enemy that touches it is stopped
 * and recorded by its model ID. act sums the deltas it receives. Once an end time has been set and
 * passed, every recorded enemy is started again, and the particle clears its state, leaves the
 * stage and is destroyed. Until setIceEndTime is called the end time stays at -1, so the area
 * never expires. A four-frame animation is drawn looping at half opacity.
 */
package gameobject.skill;

import assets.ResourceManager;
import assets.ResourceManagerHelper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import config.Calibrate;

import gameobject.enemy.Enemy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import utils.TestUtils;

import world.WorldController;

public class IceParticle extends BaseSkillParticle {

    /**
     * -1 means no expiry; any other value is compared with iceTime, so 3 ends the effect on the
     * first act after more than 3 summed seconds.
     */
    private float iceEndTime = -1;
    private float iceTime;
    private Animation<TextureRegion> iceAnimation;
    private float iceAnimTime;
    private TextureRegion currentPoisonFrame;
    /**
     * Keyed by enemy model ID, so repeated contacts by one enemy keep a single entry.
     */
    private Map< Integer, Enemy > enemies = new HashMap< Integer, Enemy >();
    private int currentDroneId;

    public IceParticle() {
        setSize(Calibrate.Vy(12), Calibrate.Vy(12));
        // The collision circle's radius becomes half the width, truncated to an integer.
        int R = (int) getWidth() / 2;
        initIceAnimation();
        (body.getFixtureList().get(0)).getShape().setRadius(R);
    }

    @Override
    public void move(float deltaTime) {
    }

    @Override
    public void reset() {
        iceEndTime = -1;
        iceTime = 0;
        enemies.clear();
    }

    @Override
    public void enemyContact(Enemy enemy) {
        TestUtils.logTest(enemy.getName() + " enemyContact() ice");
        // The enemy is stopped on every contact, even when it is already recorded.
        enemies.put(enemy.getEnemyModel().getID(), enemy);
        enemy.stopEnemyMoving();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (iceAnimation != null) {
            iceAnimTime += Gdx.graphics.getDeltaTime();
            currentPoisonFrame = iceAnimation.getKeyFrame(iceAnimTime, true);
            if (currentPoisonFrame != null) {
                // Alpha goes back to 1 after this draw so that later batch draws are not faded.
                batch.setColor(1f, 1f, 1f, 0.5f);
                batch.draw(currentPoisonFrame, getX(Align.center), getY(Align.center), getWidth(), getHeight());
                batch.setColor(1f, 1f, 1f, 1f);
            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        iceTime += delta;
		 if (iceEndTime != -1 && iceTime > iceEndTime) {
            Iterator< Map.Entry< Integer, Enemy > > iterator = enemies.entrySet().iterator();
            // skill ended, let the frozen enemies move again
            while (iterator.hasNext()) {
                Map.Entry< Integer, Enemy > obj = iterator.next();
                if (obj.getValue() != null) obj.getValue().startEnemyMoving();
            }
            TestUtils.logTest("enemy speed changed");
            // reset empties the map and timers before the actor is removed.
            reset();
            remove();
            destroy();
        }
    }

    public void setIceEndTime(float iceEndTime) {
        this.iceEndTime = iceEndTime;
    }

    public void setWorldController(WorldController worldController) {
        this.worldController = worldController;
    }

    private void initIceAnimation() {
        if (iceAnimation == null) {
            TextureRegion[] textureRegions = new TextureRegion[4];
            TextureAtlas iceAtlas = ResourceManager.getInstance().get(ResourceManagerHelper.ICE_PARTICLE_PACK, TextureAtlas.class, true);
            for (int i = 1; i <= 4; i++) {
                textureRegions[i - 1] = iceAtlas.findRegion("" + i);
            }
            iceAnimation = new Animation(0.1f, textureRegions);
        }
    }

    public void setCurrentDroneId(int currentDroneId) {
        this.currentDroneId = currentDroneId;
    }
}

/*
 * Runs a seeking skill unit that spawns just below a drone, claims the free enemy nearest that
 * drone's spawn point, and steers straight at it on each act call. Targeting, movement, contact
 * damage and drawing share state: myEnemy with its setCurrentHunter claim, the heading in
 * actorVector, animType, and a life budget that is spent as damage. When the target is lost or
 * hit, the next act picks another free enemy. A kill fires the remove listeners, and once life
 * reaches zero the hunter removes and destroys itself. The constructor also registers the hunter
 * as the world controller's hunter.
 */
package gameobject.skill;

import assets.ResourceManager;
import assets.ResourceManagerHelper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import config.Calibrate;

import gameobject.drone.Drone;
import gameobject.enemy.Enemy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import listener.HunterRemoveListener;

import utils.CircleFormula;
import utils.DisplayUtils;
import utils.GameUtils;
import utils.PointR;

import world.WorldController;

public class Hunter extends BaseSkillParticle {

    /**
     * Step length for each move call, in calibrated units along the heading.
     */
    private float speed = Calibrate.Vy(2);
    private float stateTime;
    private float angle;
    private boolean move;
    private List<HunterRemoveListener> hunterRemoveListeners = new ArrayList<HunterRemoveListener>();
    /**
     * The three values of animType that draw switches on: the idle frame, the run animation and
     * the hunt animation.
     */
    private final int stoped = 0;
    private final int run = 1;
    private final int hunt = 2;
    private int animType;
    private TextureRegion hunterFrame;
    private TextureRegion currentFrame;
    private Animation<TextureRegion> animation;
    private Enemy myEnemy;
    private Animation<TextureRegion> runAnim;
    private Animation<TextureRegion> huntAnim;
    private float runAnimTime;
    private float hunterAnimTime;
    /**
     * Reused candidate list, cleared and rebuilt on every retarget.
     */
    private List<Enemy> closeEnemies = new ArrayList<Enemy>();
    private Comparator enemyComparator = new Comparator<Enemy>() {
        @Override
        public int compare(Enemy lhs, Enemy rhs) {
            // Sorts nearest first, measured from where the drone stood when the hunter spawned,
            // not from the hunter. Ties return 0.
            return Double.compare(CircleFormula.length(lhs.getX(), lhs.getY(), droneX, droneY), CircleFormula.length(rhs.getX(), rhs.getY(), droneX, droneY));
        }
    };
    /**
     * Where the drone stood when the hunter spawned; these stay fixed for the hunter's life and
     * are used only to rank targets.
     */
    private final float droneX;
    private final float droneY;
    private final int droneID;
    private Enemy tempEnemy;
    /**
     * Damage budget; each contact spends from it up to the enemy's health.
     */
    private int life;
    private Vector2 tempVector;

    public Hunter(WorldController worldController, Drone drone, int life) {
        this.droneX = drone.getX();
        this.droneY = drone.getY();
        this.droneID = drone.getDroneCharacteristics().getID();
        this.life = life;
        this.worldController = worldController;
        setSize(Calibrate.Vy(80), Calibrate.Vy(80));
        // Placed directly below the drone, offset by the hunter's own height.
        setPosition(drone.getX(), drone.getY() - getHeight());
        setOrigin(getX(Align.center), getY(Align.center));
        // Both vectors must exist before calculateMovementCoordinats writes actorVector, and that
        // method also reads droneX, droneY and worldController, so those assignments have to come
        // first.
        tempVector = new Vector2(getX(), getY());
        actorVector = new Vector2(getX(), getY());
        calculateMovementCoordinats();
        initAnimation();
        // The base constructor made a body of radius 0. It goes, and the sized one takes its place.
        destroyBody(body);
        initEnemyPhysics(getHeight() / 4);
        worldController.hunter = this;
    }

    private void initAnimation() {
        TextureRegion[] textureRegionsRun = new TextureRegion[4];
        TextureRegion[] textureRegionsHunt = new TextureRegion[9];

        TextureAtlas hunterAtlas = ResourceManager.getInstance().get(ResourceManagerHelper.HUNTER_ATLAS, TextureAtlas.class, true);
        // Region 1 is the idle frame, regions 2 to 5 fill run slots 0 to 3, and regions 6 to 14
        // fill hunt slots 0 to 8; for example, region 6 lands at hunt index 6 - 6 = 0.
        for (int i = 1; i <= 14; i++) {
            if (i == 1) {
                hunterFrame = hunterAtlas.findRegion("" + i);
            } else {
                if (i > 1 && i <= 5) textureRegionsRun[i - 2] = hunterAtlas.findRegion("" + i);
                if (i > 5 && i <= 14) textureRegionsHunt[i - (5 + 1)] = hunterAtlas.findRegion("" + i);
            }
        }
        runAnim = new Animation(0.1f, textureRegionsRun);
        huntAnim = new Animation(0.1f, textureRegionsHunt);
    }

    /**
     * Collects enemies that are not held by a drone or a hunter and are not broken, sorts them by
     * distance to the drone's spawn point and claims the first. With no candidate, the hunter
     * stops only if it has no target, so a kept target is left alone.
     */
    private void calculateMovementCoordinats() {
        closeEnemies.clear();
        for (Actor e : worldController.getActors()) {
            if (e instanceof Enemy) {
                tempEnemy = (Enemy) e;
                if (tempEnemy.getCurrentDrone() == null && tempEnemy.getCurrentHunter() == null && !tempEnemy.enemyIsBreak) closeEnemies.add((Enemy) e);
            }
        }
        Collections.sort(closeEnemies, enemyComparator);
        if (closeEnemies.size() > 0) {
            myEnemy = closeEnemies.get(0);
            myEnemy.setCurrentHunter(this);
            actorVector.set(getX(), getY());
            // Aims from the hunter to the target; act re-aims on every call as the target moves.
            angle = (float) CircleFormula.getAngleBetweenTwoPointsFromDegrees(getX(), getY(), myEnemy.getX(), myEnemy.getY());
            actorVector.setAngle(angle);
            startMoving();
        } else if (myEnemy == null) stopMoving();
    }

    private void startMoving() {
        move = true;
        animType = run;
    }

    private void stopMoving() {
        move = false;
        animType = stoped;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The target stays valid only while it is unbroken, not taken by a drone and still claimed
        // by this hunter. In any other case it is dropped and a new target is sought at once,
        // which can leave the hunter idle.
        if (myEnemy != null && !myEnemy.enemyIsBreak && myEnemy.getCurrentDrone() == null && myEnemy.getCurrentHunter() == this) {
            actorVector.set(getX(), getY());
            actorVector.setAngle((float) CircleFormula.getAngleBetweenTwoPointsFromDegrees(getX(), getY(), myEnemy.getX(), myEnemy.getY()));
            if (move) move(delta);
            double distance = CircleFormula.length(getX(), getY(), myEnemy.getX(), myEnemy.getY());
            // Within 100 calibrated units the hunt animation starts, and it stays on until the
            // target is dropped.
            if (distance < Calibrate.Vy(100)) animType = hunt;
        } else {
            myEnemy = null;
            stopMoving();
            calculateMovementCoordinats();
        }
    }

    @Override
    public void move(float deltaTime) {
        PointR nextPosition = calculateNextPosition();
        // A step that would leave the screen bounds is skipped whole, so the hunter stays put
        // instead of being clamped; the test compares x minus width with WIDTH and y minus height
        // with HEIGHT.
        if (nextPosition.x - getWidth() > DisplayUtils.WIDTH || nextPosition.x < 0 || nextPosition.y - getHeight() > DisplayUtils.HEIGHT || nextPosition.y < 0) {
        } else {
            setPosition(nextPosition.x, nextPosition.y);
            // The physics body is moved together with the actor, so contacts follow the drawn
            // position.
            body.setTransform(nextPosition.x, nextPosition.y, getRotation());
        }
    }

    private PointR calculateNextPosition() {
        tempVector.set(getX(), getY());
        // nor normalises actorVector in place, so each step is speed units along the heading
        // whatever deltaTime is; a speed of s at angle 0 moves (x, y) to (x + s, y).
        Vector2 result = tempVector.add(actorVector.nor().x * speed, actorVector.nor().y * speed);
        return new PointR(result.x, result.y);
    }

    @Override
    public void reset() {
        myEnemy = null;
        // Fires every remove listener and then drops the list; the null check makes any later
        // reset call skip this block.
        if (hunterRemoveListeners != null) {
            for (HunterRemoveListener item : hunterRemoveListeners) {
                item.remove();
            }
            hunterRemoveListeners.clear();
            hunterRemoveListeners = null;
        }
    }

    @Override
    public void enemyContact(Enemy enemy) {
        if (enemy.getCurrentDrone() == null && !enemy.enemyIsBreak) {
            // Damage dealt is the smaller of life and enemy health. Life 30 against health 50
            // deals 30, empties life and leaves the enemy at 20. Life 80 against health 50 deals
            // 50, keeps 30 and kills.
            float tempDmg = enemy.getEnemyHealth();
            if (life < enemy.getEnemyHealth()) {
                tempDmg = life;
                life = 0;
            } else life -= enemy.getEnemyHealth();
            if (enemy.getEnemyModel() != null) {
                // Experience and the kill flag are credited to the drone that spawned this hunter,
                // and the kill is judged before health is lowered.
                float deltaExperience = GameUtils.calcEnemyExperience(enemy.getEnemyModel(), tempDmg, 1, worldController.XP_BONUS);
                worldController.dronesUsedDataAddEnemy(droneID, enemy.getEnemyHealth() - tempDmg <= 0, enemy.getEnemyModel().getEnemyType(), enemy.getEnemyModel().getModifier(), enemy.getEnemyModel().getGold(), deltaExperience);
            }
            // Listeners fire only when this contact brings the enemy's health to zero or below.
            if (enemy.getEnemyHealth() - tempDmg <= 0) for (HunterRemoveListener item : hunterRemoveListeners) {
                item.remove();
            }
            enemy.setEnemyHealth(enemy.getEnemyHealth() - tempDmg);
            // Clearing the target makes the next act call retarget.
            myEnemy = null;
            stopMoving();
            if (life <= 0) {
                life = 0;
                // Once life runs out, the hunter resets, leaves the stage and is destroyed.
                reset();
                remove();
                destroy();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        stateTime += Gdx.graphics.getDeltaTime();

        if (stateTime > 0.5f) {
            stateTime = 0;
        }

        // Until both animations exist, only the idle frame is drawn.
        if (runAnim != null && huntAnim != null) {
            switch (animType) {
                case stoped:
                    currentFrame = hunterFrame;
                    break;
                case run:
                    runAnimTime += Gdx.graphics.getDeltaTime();
                    // The run animation plays once and holds its last frame; each branch zeroes
                    // the other branch's timer, so switching restarts that animation.
                    currentFrame = runAnim.getKeyFrame(runAnimTime, false);
                    hunterAnimTime = 0f;
                    break;
                case hunt:
                    hunterAnimTime += Gdx.graphics.getDeltaTime();
                    currentFrame = huntAnim.getKeyFrame(hunterAnimTime, true);
                    runAnimTime = 0f;
                    break;
            }
        } else currentFrame = hunterFrame;

        batch.setColor(1f, 1f, 1f, 1f);
        // Drawn centred on the physics body and rotated about its centre by the heading minus 90
        // degrees, so a heading of 90 draws unrotated.
        if (currentFrame != null)
            batch.draw(currentFrame, body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2, getWidth() / 2, getHeight() / 2, getWidth(), getHeight(), 1f, 1f, actorVector.angle() - 90);
    }

    public void setWordController(WorldController w) {
        this.worldController = w;
    }

    public void addHunterRemoveListener(HunterRemoveListener hunterRemoveListener) {
        hunterRemoveListeners.add(hunterRemoveListener);
    }

    public void removeHunterRemoveListener(HunterRemoveListener hunterRemoveListener) {
        hunterRemoveListeners.remove(hunterRemoveListener);
    }

}

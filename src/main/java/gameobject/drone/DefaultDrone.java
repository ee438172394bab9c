/*
 * Runs a drone actor with two phases. Before the game starts, the player drags it around the
 * screen; each move updates the shared drone-bounds list, and on release a drone that overlaps
 * another is removed. During play, each act() runs the body of enemyDestroyThread synchronously.
 * That body pulls free enemies near the orbit into holder slots, spins held enemies around the
 * drone with the sprite rotation, drains their health once per second, and releases one enemy
 * along a dragged direction. The enemies list, the holder slots, the in-flight counter,
 * droppedAngle and speed/prevSpeed are shared by the input, update and drawing paths.
 */
package gameobject.drone;

import android.annotation.TargetApi;
import android.os.Build;

import assets.ResourceManager;
import assets.ResourceManagerHelper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import config.Calibrate;

import constants.Constants;
import constants.GameObjectsSizes;

import enums.EnemyTypes;

import gameobject.AbstractGameObject;
import gameobject.enemy.Enemy;

import interfaces.ActorListeners;

import java.util.ArrayList;
import java.util.List;

import listener.FTUDroneEnemyCountListener;

import model.PointAndID;
import model.droneeditor.DroneModel;
import model.gameplay.Holder;

import skill.SkillManager;

import utils.CircleFormula;
import utils.DisplayUtils;
import utils.GameUtils;
import utils.PixmapEditorView;
import utils.PointR;
import utils.SharedPreferanceHelper;
import utils.customview.custompointers.EnemyForcePointer;

import world.DroneService;
import world.WorldController;

/**
 * As ActorListeners it gets enemyContact when an enemy hits the drone; Removed is left empty.
 */
public class DefaultDrone extends Drone implements ActorListeners {

    /**
     * Frame delta saved by act() and read by enemyDestroyThread and drawTexture.
     */
    private float delta;
    /**
     * Seconds gathered toward the one-second tick; it is reset to 0 when it passes 1, so any
     * excess is dropped.
     */
    private float deltaTime;
    /**
     * True only for the single update pass that follows a one-second tick, so health drain happens
     * once per second; cleared at the end of every pass.
     */
    private boolean isTimeCompleted;
    /**
     * Tracks which orbit slots are taken; each slot is identified by a float angle stored in
     * enemy.holderID.
     */
    private Holder holder;
    /**
     * Enemies that have finished the snap-in animation and now orbit the drone; enemies still in
     * flight are tracked by counter instead.
     */
    private List<Enemy> enemies;
    /**
     * Stage coordinates of the last touchDown, used as the origin of the aim gesture.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Scratch orbit position written for each held enemy every update.
     */
    private float x;
    private float y;
    /**
     * Angle and length of the drag from the touchDown point, both filled by getPointsDistance.
     */
    private float arrowAngle;
    private float arrowLength;
    private Image droneArrowImage;
    /**
     * Guards against adding droneArrowImage to the stage twice; cleared by the delayed removal
     * task.
     */
    private boolean gestureArrowIsDrawed;
    /**
     * Notified when the first enemy finishes attaching.
     */
    private FTUDroneEnemyCountListener ftuDroneEnemyCountListener;
    private Drawable orbitDrawable;
    /**
     * Orbit angle of the enemy being positioned: sprite rotation plus the enemy's slot angle.
     */
    private float angle;
    private TextureRegion currentLightingFrame;
    private float deltaX;
    private float deltaY;
    private ParticleEffect droneLevelUpParticle;
    private boolean holdersFull;
    private boolean isDroneRegened;
    private Animation<TextureRegion> lightingAnim;
    private float lightingAnimTime;
    private float lightingX;
    private float lightingY;
    private float lightningAngle;
    /**
     * Rotation speed restored after a throw, and the spin speed used while no enemy is held.
     */
    private float prevSpeed;
    private float regenAnimationTik;
    /**
     * Owned by this drone and disposed in destroy().
     */
    private Texture droneHealthPointerTexture;
    // enemies that are currently moving towards a holder of this drone
    private int counter = 0;


    /**
     * Call order matters: the characteristics must be set before setupDrone, because initDroneView
     * reads max health and the resource ID from them.
     */
    @Override
    public void init(WorldController worldController, DroneService droneService, DroneModel model, PointR pos) {
        this.worldController = worldController;
        this.droneService = droneService;
        setDroneCharacteristics(model);

        setupDrone();
        setPosition(pos.x, pos.y);
        initPhysics();
        // One slot per holder in the model; the slot count also caps how many enemies
        // checkIsEnemyInRound accepts.
        holder = new Holder(model.getHolderCount());
        droneLevelUpParticle = new ParticleEffect();
        // The effect file comes from the resource path, and its images are loaded from the
        // particle/gameplay directory.
        droneLevelUpParticle.load(ResourceManager.getInstance().DroneLevelUpParticlePath, Gdx.files.internal("particle/gameplay"));
        testLabel = new Label("", new Label.LabelStyle(res.generateNeuropolFont(12), Color.GREEN));
        testLabel.setSize(100, 50);
    }

    // environment settings
    @Override
    protected void setupDrone() {
        // The name is compared with enemy.getUsedDroneName() to decide whether an enemy is free
        // for this drone.
        setName("drone" + this.hashCode());
        setWidth(GameObjectsSizes.getDroneRadius() * 2);
        setHeight(GameObjectsSizes.getDroneRadius() * 2);
        // The orbit sits deltaR outside the sprite edge; for a drone radius r the width is 2r and
        // the orbit radius is r + deltaR.
        droneRadius = this.getWidth() / 2 + Constants.deltaR;
        speed = Constants.enemySpeed;
        enemies = new ArrayList<>();
        initDroneView();

        // One listener serves both phases: before start, a drag moves the drone; after start, it
        // aims a throw.
        addListener(new InputListener() {

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // isAnimatedDronePanel makes the enlarge-by-Vy(5) and UI animation happen once per
                // drag; touchUp undoes both.
                if (!worldController.isGameStarted) {
                    if (!isAnimatedDronePanel) {
                        isAnimatedDronePanel = true;
                        if (skillItemsTable != null) {
                            skillItemsTable.setVisible(false);
                            worldController.removeToolTips();
                        }
                        DefaultDrone.this.setSize(DefaultDrone.this.getWidth() + Calibrate.Vy(5), DefaultDrone.this.getHeight() + Calibrate.Vy(5));
                        worldController.gameUiAnimateSectionByID(true);
                    }

                    // The move is skipped when the touch point lies within droneRadius of any
                    // screen edge, so the drone stays fully on screen.
                    boolean outInScreenBound = event.getStageX() > DisplayUtils.WIDTH - droneRadius || event.getStageX() < droneRadius
                            || event.getStageY() > DisplayUtils.HEIGHT - droneRadius || event.getStageY() < droneRadius;

                    if (!outInScreenBound) {
                        DefaultDrone.this.setPosition(event.getStageX() - DefaultDrone.this.getWidth() / 2,
                                event.getStageY() - DefaultDrone.this.getHeight() / 2);
                        // With no left or right bit, getX(Align.bottom) returns the horizontal
                        // centre, so the physics body follows the drone centre.
                        body.setTransform(DefaultDrone.this.getX(Align.bottom), DefaultDrone.this.getY(Align.center), 0);
                    }

                    // Each drag step publishes this drone's centre and radius, then asks every
                    // drone to recheck its overlap, so the red tints update live.
                    PointAndID pointAndID = new PointAndID(DefaultDrone.this.getX(Align.center), DefaultDrone.this.getY(Align.center), droneCharacteristics.getID(), droneRadius);
                    worldController.addItemInDroneBoundsList(pointAndID);
                    for (Drone d : worldController.getDroneList()) {
                        d.checkHisBounds();
                    }
                } else {
                    getPointsDistance(touchDownX, touchDownY, event.getStageX(), event.getStageY());
                    // Drags of 10 units or less are ignored so taps and jitter draw no arrow.
                    // drawEnemiesArrow resets the width to Vx(100), and this line adds
                    // arrowLength/10; a 200-unit drag gives Vx(100)+20.
                    if (arrowLength > 10) {
                        drawEnemiesArrow(arrowAngle);
                        droneArrowImage.setWidth(droneArrowImage.getWidth() + arrowLength / 10);
                    }
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (!worldController.isGameStarted) {
                    if (isAnimatedDronePanel) {
                        isAnimatedDronePanel = false;
                        // Shrinking by Vy(5) and shifting by half of it keeps the centre where it
                        // was during the drag.
                        DefaultDrone.this.setSize(DefaultDrone.this.getWidth() - Calibrate.Vy(5), DefaultDrone.this.getHeight() - Calibrate.Vy(5));
                        DefaultDrone.this.setPosition(DefaultDrone.this.getX() + Calibrate.Vy(5) / 2, DefaultDrone.this.getY() + Calibrate.Vy(5) / 2);
                        worldController.gameUiAnimateSectionByID(false);
                    }
                    PointAndID pointAndID = new PointAndID(DefaultDrone.this.getX() + DefaultDrone.this.getWidth() / 2, DefaultDrone.this.getY() + DefaultDrone.this.getHeight() / 2, droneCharacteristics.getID(), droneRadius);
                    // checkDroneBounds returns true when there is no overlap, so a drone dropped
                    // on another is removed from the UI and destroyed.
                    boolean bool = GameUtils.checkDroneBounds(pointAndID, worldController.getDroneBoundsList());
                    if (!bool) {
                        worldController.removeDroneOnGameUi(DefaultDrone.this);
                        DefaultDrone.this.destroy();
                    }
                } else {
                    getPointsDistance(touchDownX, touchDownY, event.getStageX(), event.getStageY());
                    // Releasing a drag longer than 10 units arms a throw at the gesture angle.
                    if (arrowLength > 10) {
                        setDroppedAngle(arrowAngle);
                    }
                }

                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true makes libGDX send the following touchDragged and touchUp events
                // to this listener.
                worldController.setSelectedDrone(DefaultDrone.this);
                touchDownX = event.getStageX();
                touchDownY = event.getStageY();
                return true;
            }
        });

        addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                super.tap(event, x, y, count, button);
                // The first tap builds the skill table; later taps toggle its visibility. The
                // world is told about every tap.
                if (skillItemsTable == null) {
                    setupSkillTable(skillActorsList);
                } else {
                    if (skillItemsTable.isVisible()) {
                        hideShowSkillsLayer(false);
                    } else {
                        hideShowSkillsLayer(true);
                    }
                    worldController.removeToolTips();
                }
                worldController.tapToDroneEvent(DefaultDrone.this);
            }
        });

    }

    @Override
    public void checkHisBounds() {
        super.checkHisBounds();
        // Tints the sprite red and sets isCollideOtherDrone while this drone overlaps another in
        // the bounds list.
        PointAndID pointAndID = new PointAndID(getX(Align.center), getY(Align.center), droneCharacteristics.getID(), droneRadius);
        boolean bool = GameUtils.checkDroneBounds(pointAndID, worldController.getDroneBoundsList());
        if (bool) {
            droneSprite.setColor(1f, 1f, 1f, 1);
            isCollideOtherDrone = false;
        } else {
            droneSprite.setColor(1, 0, 0, 1);
            isCollideOtherDrone = true;
        }
    }

    private void initDroneView() {
        droneSprite = new Sprite(getDroneTextureByHealth());
        orbitDrawable = res.getDrawableOfAtlas("orbit");

        droneArrowImage = new Image();
        droneArrowImage.setDrawable(res.getDrawableOfAtlas("arrow"));
        // Builds the health-bar background once as a texture. The pixmap is disposed right after
        // upload, and the texture is kept for disposal in destroy().
        Pixmap droneHealthPointerPixmap = PixmapEditorView.getPixmapRoundedRectangle((int) getWidth(), (int) Calibrate.Vy(8), (int) Calibrate.Vy(2), 128);
        droneHealthPointerTexture = new Texture(droneHealthPointerPixmap);
        droneHealthPointerPixmap.dispose();
        TextureRegionDrawable droneHealthPointerBg = new TextureRegionDrawable(new TextureRegion(droneHealthPointerTexture));
        droneHealthPointer = new EnemyForcePointer(getWidth(), Calibrate.Vy(8), (int) droneCharacteristics.getMaxHealth(), droneHealthPointerBg);

        // Regions "1" to "19" fill slots 0 to 18, and slot 19 stays null; drawTexture skips null
        // frames. At 0.06 s per frame, one loop of the 20 slots takes 1.2 s.
        TextureRegion[] currentTextureRegions = new TextureRegion[20];
        TextureAtlas lightingAtlas = res.get(ResourceManagerHelper.CURRENT_MID_SPRITES, TextureAtlas.class, true);

        for (int i = 1; i < 20; i++) {
            currentTextureRegions[i - 1] = lightingAtlas.findRegion(i + "");
        }
        lightingAnim = new Animation(0.06f, currentTextureRegions);
    }

    /**
     * Power is the highest enemy health this drone may capture; the UI is refreshed right away.
     */
    public void setPower(float power) {
        droneCharacteristics.setPower(power);
        worldController.refreshDroneDataInUi(this);
    }

    public List<Enemy> getEnemies() {
        return enemies;
    }

    public void setEnemies(List<Enemy> enemies) {
        this.enemies = enemies;
    }

    /**
     * The Thread is never started here; act() calls run() directly, so this body executes on the
     * render thread once per frame.
     */
    Thread enemyDestroyThread = new Thread(new Runnable() {

        @Override
        public void run() {
            // Skips a new scan while one is marked as running.
            if (!checkIsEnemyInRoundLock) {
                checkIsEnemyInRound();
            }
            deltaTime += delta;

            droneLevelUpParticle.update(delta);
            // Once per second: apply effects, arm isTimeCompleted for the drain below, and run the
            // cooldown/regeneration runnable directly unless the game is paused.
            if (deltaTime > 1.0f) {
                updateEffects();
                deltaTime = 0f;
                isTimeCompleted = true;
                if (!worldController.isPaused)
                    coolDownAndRegenThread.run();
            }

            if (!enemies.isEmpty()) {
                for (int i = 0; i < enemies.size(); i++) {
                    final Enemy enemy = enemies.get(i);
                    // The angle wraps once: with rotation 300 and slot 90, 390 becomes 30. Held
                    // enemies therefore turn with the sprite.
                    angle = droneSprite.getRotation() + enemy.holderID >= 360 ? droneSprite.getRotation() + enemy.holderID - 360 : droneSprite.getRotation() + enemy.holderID;
                    y = (float) (getY(Align.center) + droneRadius * Math.sin(Math.toRadians(angle)));
                    x = (float) (getX(Align.center) + droneRadius * Math.cos(Math.toRadians(angle)));
                    enemy.setPosition(x, y);
                    if (droppedAngle != -1) {
                        Gdx.app.log("drone", (!enemy.enemyIsBreak) + "    " + (droppedAngle - 90) + " -- " + angle + " -- " + Math.abs(droppedAngle - angle) + "  " + speed * delta * 2 + " " + enemy.getName());
                        // A pending throw releases the first unbroken enemy whose angle is just
                        // short of droppedAngle-90. That position with heading droppedAngle is the
                        // counter-clockwise tangent, the same 90-degree offset used in
                        // moveEnemyTrueSide and drawEnemiesArrow. The window is speed*delta*2. At
                        // 400 and a delta of 1/60 that is about 13.3 degrees, twice the 6.7-degree
                        // step per frame, so a passing enemy is caught. For droppedAngle 180 and
                        // angle 85 the difference is 5, so it is released.
                        if (!enemy.enemyIsBreak && differenceBetween2Angles(droppedAngle - 90 - angle) < speed * delta * 2) {
                            enemy.actorVector.setAngle(droppedAngle);
                            enemy.lastDrone = DefaultDrone.this;
                            enemy.setCurrentDrone(null);
                            enemy.setCurrentHunter(null);
                            enemy.setUsedDroneName("");
                            enemies.remove(enemy);
                            holder.setHolder(enemy.holderID, false);
                            droppedAngle = -1;
                            speed = prevSpeed;
                            // The break ends this pass: only one enemy is thrown per frame, and
                            // the remaining enemies are neither moved nor drained this frame.
                            break;
                        }
                    }
                    if (isTimeCompleted) {
                        // The per-second consumption is split evenly over the current count. With
                        // 30 and 3 enemies, each loses 10. If the first one dies, the count drops
                        // and the next two lose 15 each in the same tick.
                        float health = enemy.getEnemyHealth() - (droneCharacteristics.getConsumtionSpeedFloat() / enemies.size());
                        float xp = GameUtils.calcEnemyExperience(enemy.getEnemyModel(), droneCharacteristics.getConsumtionSpeedFloat(), enemies.size(), worldController.XP_BONUS);
                        worldController.dronesUsedDataAddEnemy(droneCharacteristics.getID(), health <= 0, enemy.getEnemyModel().getEnemyType(), enemy.getEnemyModel().getModifier(), enemy.getEnemyModel().getGold(), xp);
                        enemy.setEnemyHealth(health);
                        if (health <= 0) {
                            // Removing by index and stepping i back keeps the loop from skipping
                            // the next enemy.
                            enemies.remove(i);
                            holder.setHolder(enemy.holderID, false);
                            enemy.destroy();
                            i--;
                        }
                    }
                }
            }
            isTimeCompleted = false;
        }
    });


    @Override
    public void act(float delta) {
        // The delta must be stored before run(), which reads it.
        this.delta = delta;
        enemyDestroyThread.run();
    }

    /**
     * Values of 360 or more are wrapped once and values of 0 or less are raised until positive,
     * so the input must lie below 720. 0 maps to 360.
     */
    private float differenceBetween2Angles(float angle) {
        if (angle >= 360) {
            angle -= 360;
        } else {
            // -5 becomes 355 and 365 becomes 5, so only enemies slightly behind the target give a
            // small result.
            while (angle <= 0) {
                angle += 360;
            }
        }
        return angle;
    }

    /**
     * Set while checkIsEnemyInRound is scanning; enemyDestroyThread skips the scan while it is
     * set.
     */
    private boolean checkIsEnemyInRoundLock;
    /**
     * Created lazily in setDroppedAngle and set back to null by its own task.
     */
    private Timer removeArrowTime;

    /**
     * TargetApi only affects Android lint's API-level check.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void checkIsEnemyInRound() {
        // The scan runs only when a holder is free or the OzoneShield skill is active.
        if (enemies.size() < droneCharacteristics.getHolderCount() ||
                this.activeSkillsIDs.contains(SkillManager.SkillsTypeEnum.OzoneShield.ordinal())) {
            checkIsEnemyInRoundLock = true;
            for (Actor a : worldController.getActors()) {
                if (a instanceof Enemy) {
                    final Enemy enemy = (Enemy) a;
                    // check enemy in round
                    boolean isEnemyInOrbit = CircleFormula.inRound(getX(
                            Align.center), getY(Align.center), enemy.getX(), enemy.getY(), droneRadius + enemy.getHeight() / 2);
                    // enemy used another drone or used null drone (it is mean enemy is free enemy)
                    boolean checkEnemyIsFree = enemy.getUsedDroneName() == null ||
                            enemy.getUsedDroneName().isEmpty() ||
                            enemy.getUsedDroneName().equals(getName());
                    // if enemies size + at all in row become more then drone have holder break;
                    boolean isHolderEmpty = false;
                    // Enemies still flying to a slot count as occupying one. With 4 holders, 2
                    // held and 2 in flight, 4 is not below 4, so the scan stops.
                    if (counter >= 0) {
                        isHolderEmpty = enemies.size() + counter < droneCharacteristics.getHolderCount();
                    }
                    if (isHolderEmpty) {
                        // checking can enemy attached to this drone
                        if (enemy.lastDrone != this && checkEnemyIsFree
                                && isEnemyInOrbit && !isEnemyInList(enemies, enemy) && enemy.getEnemyHealth() <= droneCharacteristics.getPower()) {
                            // The slot is reserved and counter raised before the animation, so
                            // later checks in the same or following frames already see the slot as
                            // taken.
                            float emptyHolderID = holder.getFreeHolder();
                            holder.setHolder(emptyHolderID, true);
                            enemy.holderID = emptyHolderID;
                            counter++;
                            moveEnemyTrueSide(enemy, emptyHolderID);
                            enemy.setCurrentDrone(DefaultDrone.this);
                            enemy.lastDrone = DefaultDrone.this;
                        }
                    } else {
                        // Once the holders are full, no further actors are checked.
                        break;
                    }
                }
            }
            checkIsEnemyInRoundLock = false;
        }
    }

    public void addDroneEnemyCountListener(FTUDroneEnemyCountListener ftuDroneEnemyCountListener) {
        this.ftuDroneEnemyCountListener = ftuDroneEnemyCountListener;
    }

    /**
     * The target is the slot position at the current rotation. The drone keeps turning during the
     * 0.2 s move, and once the enemy joins enemies it is snapped to its live slot each frame.
     */
    private void moveEnemyTrueSide(final Enemy enemy, float holderAngle) {
        float angle, holderX, holderY;
        angle = droneSprite.getRotation() + enemy.holderID >= 360 ? droneSprite.getRotation() + enemy.holderID - 360 : droneSprite.getRotation() + enemy.holderID;
        holderX = (float) (getX(Align.center) + droneRadius * Math.cos(Math.toRadians(angle)));
        holderY = (float) (getY(Align.center) + droneRadius * Math.sin(Math.toRadians(angle)));

        // Movement and the physics body are off during the move, so the body neither fights moveTo
        // nor collides on the way.
        enemy.stopEnemyMoving();
        enemy.body.setActive(false);
        enemy.addAction(Actions.sequence(Actions.moveTo(holderX, holderY, 0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                enemy.body.setActive(true);
                enemy.startEnemyMoving();
                // Only on arrival does the enemy join enemies and leave the in-flight count; the
                // FTU listener fires when it is the first one held.
                enemies.add(enemy);
                counter--;
                if (enemies.size() == 1 && ftuDroneEnemyCountListener != null) {
                    ftuDroneEnemyCountListener.droneEnemyCountListener(enemy);
                }
            }
        })));

        // Heading 90 degrees past the slot angle is tangent to the orbit.
        enemy.actorVector.setAngle(90 + angle);

    }

    /**
     * -1 means no throw is pending.
     */
    private float droppedAngle = -1;
    /**
     * Accumulated sprite rotation in degrees.
     */
    private float droneSpriteangle;

    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawTexture(batch);
    }

    @Override
    protected void drawTexture(Batch batch) {
        body.getPosition();
        // Sprite bounds follow the actor, with the origin at the centre so rotation turns it in
        // place.
        droneSprite.setPosition(getX(), getY());
        droneSprite.setSize(getWidth(), getHeight());
        droneSprite.setOrigin(getWidth() / 2, getHeight() / 2);
        if (worldController.isGameStarted && !worldController.isPaused) {
            // Degrees per second times delta. Past 360 the angle resets to 0 instead of wrapping:
            // 359 + 400*0.016 = 365.4 becomes 0.
            droneSpriteangle = droneSpriteangle + (enemies.size() > 0 ? speed : prevSpeed) * delta;
            if (droneSpriteangle > 360) {
                droneSpriteangle = 0;
            }
            droneSprite.setRotation(droneSpriteangle);
        }
        batch.setColor(1, 1, 1, 1);
        // Health bar for the integer current health, drawn just above the drone.
        Actor droneHealthProgressActor = droneHealthPointer.getProgressPointer((int) droneCharacteristics.getCurrentHealth());
        droneHealthProgressActor.setPosition(getX(), getY() + getHeight() + droneHealthPointer.getBarHeight() / 2);
        droneHealthProgressActor.draw(batch, 1);
        batch.setColor(1, 1, 1, 1);
        if (!worldController.isGameStarted) {
            // Before play, a ring covering the orbit plus one enemy radius on each side shows the
            // capture reach.
            orbitDrawable.draw(batch, getX(Align.center) - droneRadius - GameObjectsSizes.getEnemyRadius(), getY(Align.center) - droneRadius - GameObjectsSizes.getEnemyRadius(), 2 * droneRadius + 2 * GameObjectsSizes.getEnemyRadius(), 2 * droneRadius + 2 * GameObjectsSizes.getEnemyRadius());
        }
        for (int i = 0; i < notificationsViews.size(); i++) {
            notificationsViews.get(i).draw(batch, 1);
            notificationsViews.get(i).act(Gdx.graphics.getDeltaTime());
        }

        droneSprite.draw(batch);

        // The bolt clock uses the Gdx frame time, not the act delta, so it keeps running while the
        // game is paused.
        lightingAnimTime += Gdx.graphics.getDeltaTime();
        for (int i = 0; i < enemies.size(); i++) {
            if (!enemies.get(i).enemyIsBreak) {
                currentLightingFrame = lightingAnim.getKeyFrame(lightingAnimTime, true);

                if (currentLightingFrame != null) {
                    lightningAngle = (float) CircleFormula.getAngleBetweenTwoPointsFromDegrees(getX(Align.center), getY(Align.center), enemies.get(i).getX(), enemies.get(i).getY());
                    // A bolt starts at width/2.2 from the centre, just past the sprite edge, and
                    // is deltaR long, matching the gap to the orbit.
                    lightingX = (float) (getX(Align.center) + (getWidth() / 2.2f) * Math.cos(Math.toRadians(lightningAngle)));
                    lightingY = (float) (getY(Align.center) + (getHeight() / 2.2f) * Math.sin(Math.toRadians(lightningAngle)));
                    // The region is rotated about its bottom-left corner. The four quadrant
                    // branches all shift it by half its Vy(34) height against its local y axis,
                    // which centres the strip on the ray to the enemy. Angles outside 0 to 360
                    // match no branch and draw nothing.
                    deltaY = (float) (Calibrate.Vy(17f) * Math.abs(Math.cos(Math.toRadians(lightningAngle))));
                    deltaX = (float) (Calibrate.Vy(17f) * Math.abs(Math.sin(Math.toRadians(lightningAngle))));

                    if (lightningAngle >= 0 && lightningAngle <= 90) {
                        batch.draw(
                                currentLightingFrame,
                                lightingX + deltaX,
                                lightingY - deltaY,
                                0, 0,
                                Constants.deltaR,
                                Calibrate.Vy(34),
                                1, 1,
                                lightningAngle
                        );

                    }
                    if (lightningAngle > 90 && lightningAngle <= 180) {
                        batch.draw(
                                currentLightingFrame,
                                lightingX + deltaX,
                                lightingY + deltaY,
                                0, 0,
                                Constants.deltaR,
                                Calibrate.Vy(34),
                                1, 1,
                                lightningAngle
                        );

                    }
                    if (lightningAngle > 180 && lightningAngle <= 270) {
                        batch.draw(
                                currentLightingFrame,
                                lightingX - deltaX,
                                lightingY + deltaY,
                                0, 0,
                                Constants.deltaR,
                                Calibrate.Vy(34),
                                1, 1,
                                lightningAngle
                        );

                    }
                    if (lightningAngle > 270 && lightningAngle <= 360) {
                        batch.draw(
                                currentLightingFrame,
                                lightingX - deltaX,
                                lightingY - deltaY,
                                0, 0,
                                Constants.deltaR,
                                Calibrate.Vy(34),
                                1, 1,
                                lightningAngle
                        );
                    }
                }
            }
        }
        super.drawTexture(batch);
    }


    /**
     * Compares by reference, not equals().
     */
    private boolean isEnemyInList(List<Enemy> enemies, Enemy e) {
        for (Enemy en : enemies) {
            if (e == en) {
                return true;
            }
        }
        return false;
    }

    public boolean isHoldersFull() {
        // Counts only enemies that have arrived; enemies still in flight are not included.
        return enemies.size() == droneCharacteristics.getHolderCount();
    }



    /* if drone is destroyed */
    @Override
    public void destroy() {
        super.destroy();
        // Cleared links and an empty used-drone name make these enemies free again for other
        // drones.
        for (Enemy e : enemies) {
            e.setCurrentDrone(null);
            e.setUsedDroneName("");
            e.setCurrentHunter(null);
        }
        if (skillItemsTable != null) {
            skillItemsTable.remove();
        }
        worldController.removeActor(this);
        // Releases the particle effect and the health-bar texture that this drone created.
        if (droneLevelUpParticle != null) {
            droneLevelUpParticle.dispose();
        }
        if (droneHealthPointerTexture != null) {
            droneHealthPointerTexture.dispose();
        }
    }

    @Override
    public void reset() {
        // Clears the held enemies and any pending throw.
        enemies = new ArrayList<>();
        angle = 0;
        droppedAngle = -1;
    }


    @Override
    public void Removed(AbstractGameObject gameObject) {

    }

    @Override
    public void enemyContact(Enemy enemy) {
        // Collision handling is forwarded unless the ftu_skip preference equals 1.
        if (SharedPreferanceHelper.loadIntInPreferance("ftu_skip") != 1) {
            worldController.enemyCollision(enemy, this);
        }
        // A poison enemy sets poisonAmount, and updateEffects applies it on each one-second tick.
        if (enemy.getEnemyModel().getEnemyType() == EnemyTypes.POISON.ordinal()) {
            poisonAmount = enemy.getEnemyModel().getModifier();
        }
        // The drone loses the enemy's full health; the contact is recorded as a kill with XP
        // computed from the bonus alone.
        healthDecrement(enemy.getEnemyHealth());
        droneDamageValueLabelAnimation(Color.RED, "-" + (int) enemy.getEnemyHealth());
        float xp = GameUtils.calcEnemyExperience(enemy.getEnemyModel(), worldController.XP_BONUS);
        worldController.dronesUsedDataAddEnemy(getDroneCharacteristics().getID(), true, enemy.getEnemyModel().getEnemyType(), enemy.getEnemyModel().getModifier(), enemy.getEnemyModel().getGold(), xp);
        // The enemy is destroyed only when the game is not paused.
        if (!worldController.isPaused) {
            enemy.lastDrone = this;
            enemy.setEnemyHealth(0);
            enemy.destroy();
        }

    }

    public void setDroppedAngle(float droppedAngle) {
        this.droppedAngle = droppedAngle;
        // -1 stores the current speed in prevSpeed. Any other angle sets speed to 400, overwriting
        // the assignment just before it, so held enemies sweep quickly toward the release point.
        if (droppedAngle == -1) {
            prevSpeed = speed;
        } else {
            speed = prevSpeed;
            speed = 400f;
        }
        if (removeArrowTime == null) {
            removeArrowTime = new Timer();
        }

        // An arrow on screen is removed 2 seconds after the throw. The task also drops the timer
        // and clears the flag, so the next gesture adds the arrow again.
        if (gestureArrowIsDrawed) {
            removeArrowTime.schedule(new Timer.Task() {
                @Override
                public void run() {
                    droneArrowImage.remove();
                    if (removeArrowTime != null) {
                        removeArrowTime.stop();
                    }
                    removeArrowTime = null;
                    gestureArrowIsDrawed = false;
                }
            }, 2);
        }
    }

    public void drawEnemiesArrow(float angle) {
        // The arrow appears only during unpaused play.
        if (!worldController.isGameStarted || worldController.isPaused) {
            return;
        }
        // The arrow sits Vy(15) beyond the orbit at angle-90, the position from which an enemy
        // thrown at this angle leaves.
        float arrowX = (float) (getX(Align.center) + (droneRadius + Calibrate.Vy(15f)) * Math.cos(Math.toRadians(angle - 90)));
        float arrowY = (float) (getY(Align.center) + (droneRadius + Calibrate.Vy(15f)) * Math.sin(Math.toRadians(angle - 90)));

        droneArrowImage.setSize(Calibrate.Vx(100), Calibrate.Vy(25));
        droneArrowImage.setPosition(arrowX, arrowY);
        droneArrowImage.setRotation(angle);

        if (!gestureArrowIsDrawed && getStage() != null) {
            getStage().addActor(droneArrowImage);
            gestureArrowIsDrawed = true;
        }
    }

    public void setActiveSkillID(int activeSkillID) {
        activeSkillsIDs.add(activeSkillID);
    }

    /**
     * Taking Integer rather than int selects remove(Object), so the ID is removed by value and
     * never treated as an index.
     */
    public void removeActiveSkillID(Integer activeSkillID) {
        activeSkillsIDs.remove(activeSkillID);
    }

    /**
     * This value is split among held enemies on each one-second drain.
     */
    public void setConsumtionSpeed(float consumtionValue) {
        droneCharacteristics.setConsumtionSpeed(consumtionValue);
        worldController.refreshDroneDataInUi(this);
    }

    private Texture getDroneTextureByHealth() {
        Texture tx = null;
        // A max health of zero uses the empty texture without dividing. A current health of zero
        // gives a ratio of 0 and also uses the empty texture.
        if (getDroneCharacteristics().getMaxHealth() == 0) {
            tx = emptyTexture;
        } else {
            if ((getDroneCharacteristics().getCurrentHealth() * 100) / getDroneCharacteristics().getMaxHealth() == 0) {
                tx = emptyTexture;
            } else {
                tx = res.getDownloadedImages(droneCharacteristics.getResourceID());
            }
        }
        return tx;
    }

    private void getPointsDistance(float firstX, float firstY, float secondX, float secondY) {
        // Euclidean length: a drag from (0,0) to (30,40) gives 50.
        arrowLength = (float) Math.sqrt((secondX - firstX) * (secondX - firstX) + (secondY - firstY) * (secondY - firstY));
        arrowAngle = (float) CircleFormula.getAngleBetweenTwoPointsFromDegrees(firstX, firstY, secondX, secondY);
    }

    @Override
    public void updateEffects() {
        // Called on each one-second tick; nothing happens until a poison contact sets
        // poisonAmount.
        if (poisonAmount != 0) {
            poisoned();
        }
    }

    @Override
    public void damage() {
    }

    @Override
    public void poisoned() {
        super.poisoned();
    }

}

/*
 * Implements a tank drone: a round, rotating sprite with a health bar that destroys each enemy it
 * touches while losing that enemy's health, and that can be wrapped in an ozone or power shield.
 * Before the game starts, the touch listeners let the player drag the drone, moving the actor and
 * its physics body together, recolour every drone by overlap through the world controller's bounds
 * list, and destroy the drone if it is dropped out of bounds. During play, act runs effects and
 * the cooldown/regen runnable about once per second. Activating a shield creates a static Box2D
 * circle that only meets enemies and loads an atlas animation that draw renders. Deactivating
 * destroys that body and drops the animation. Both shield kinds store their body in the same
 * field.
 */
package gameobject.drone;

import assets.ResourceManagerHelper;

import com.meltevel.game.dronify.MainGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import constants.B2DVars;
import config.Calibrate;

import constants.Constants;
import constants.GameObjectsSizes;

import enums.EnemyTypes;

import gameobject.enemy.Enemy;

import listener.ShieldFromDamagesListener;

import model.PointAndID;
import model.droneeditor.DroneModel;
import model.gameplay.DroneShieldMode;

import utils.DisplayUtils;
import utils.GameUtils;
import utils.PixmapEditorView;
import utils.PointR;
import utils.SharedPreferanceHelper;
import utils.customview.custompointers.EnemyForcePointer;

import world.DroneService;
import world.WorldController;

/**
 * Most shared state (worldController, body, droneSprite, skillItemsTable, poisonAmount,
 * shieldFromDamagesListener) is inherited from Drone; the fields below hold only tank and shield
 * visuals and physics.
 */
public class TankDrone extends Drone {

    /**
     * Kept between shield contacts, so when no listener is set, shieldEnemyContact reuses the
     * previous contact's value.
     */
    private float enemyHealthAfterShield;


    /**
     * Running clocks for the looping shield animations, advanced in draw by the frame delta and
     * never reset.
     */
    private float shieldAnimTime;
    private float powerShieldAnimTime;

    private Animation<TextureRegion> powerShieldAnim;
    private TextureRegion currentPowerShieldFrame;

    private Animation<TextureRegion> ozoneShieldAnim;
    private TextureRegion currentShieldFrame;
    /**
     * Both radii are 0.7 of the width; with width 100 each shield is drawn 140 across, starting 21
     * left of and below the actor.
     */
    private float shieldRadius, powerShieldRadius;
    /**
     * Time accumulated in act; once it passes one second, effects and regeneration run and it
     * restarts from zero.
     */
    private float deltaTime;

    private BodyDef ozoneShieldBodyDef;
    private Body ozoneShieldBody;
    private FixtureDef ozoneShieldFixtureDef;
    private Texture droneHealthPointerTexture;

    @Override
    public void init(WorldController worldController, DroneService droneService, DroneModel droneModel, PointR pos) {
        this.worldController = worldController;
        this.droneService = droneService;
        setDroneCharacteristics(droneModel);
        setupDrone();
        setPosition(pos.x, pos.y);
        initPhysics();

    }

    @Override
    protected void setupDrone() {
        setName("drone" + hashCode());
        // The actor is a square twice the tank radius, so droneRadius equals that tank radius.
        setWidth(GameObjectsSizes.getTankRadius() * 2);
        setHeight(GameObjectsSizes.getTankRadius() * 2);
        droneRadius = getWidth()/2;
        shieldRadius = getWidth()*0.7f;
        powerShieldRadius  = getWidth()*0.7f;
        this.speed = Constants.enemySpeed;
        initDroneView();

        addListener(new InputListener() {

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Dragging only repositions the drone while the level is in its placement phase.
                if (!worldController.isGameStarted) {
                    boolean outInScreenBound = false;
                    // The first drag event enlarges the drone by Vy(5) and hides its skill table;
                    // touchUp shrinks it back by the same amount.
                    if (!isAnimatedDronePanel) {
                        isAnimatedDronePanel = true;
                        if (skillItemsTable != null) {
                            skillItemsTable.setVisible(false);
                            worldController.removeToolTips();
                        }
                        setSize(getWidth() + Calibrate.Vy(5), getHeight() + Calibrate.Vy(5));
                        worldController.gameUiAnimateSectionByID(true);
                    }

                    // The drag is ignored once the touch point is within droneRadius of any screen
                    // edge, so the whole circle stays on the display. The bounds list below
                    // receives the drone's centre.
                    if (event.getStageX() > DisplayUtils.WIDTH - droneRadius || event.getStageX() < droneRadius || event.getStageY() > DisplayUtils.HEIGHT - droneRadius || event.getStageY() < droneRadius) {
                        outInScreenBound = true;
                    }

                    if (!outInScreenBound) {
                        // Centres the actor on the finger; getX(Align.bottom) is the horizontal
                        // centre, so the body is placed at the drone's centre as well.
                        setPosition(event.getStageX() - getWidth() / 2, event.getStageY() - getHeight() / 2);
                        body.setTransform(getX(Align.bottom), getY(Align.center), 0);
                    }

                    // The clearance radius is droneRadius minus an enemy radius, and the same
                    // formula is used in touchUp and checkHisBounds.
                    PointAndID pointAndID = new PointAndID(getX(Align.center), getY(Align.center), droneCharacteristics.getID(), droneRadius - GameObjectsSizes.getEnemyRadius());

                    worldController.addItemInDroneBoundsList(pointAndID);

                    // Each drone re-checks overlap after this one moves, so every tint (white or
                    // red) stays current.
                    for (Drone dr : worldController.getDroneList()) {
                        dr.checkHisBounds();
                    }

                }
            }


            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (!worldController.isGameStarted) {

                    if (isAnimatedDronePanel) {
                        isAnimatedDronePanel = false;
                        setSize(getWidth() - Calibrate.Vy(5), getHeight() - Calibrate.Vy(5));
                        // Shifting by half the shrink keeps the centre where it was; for example,
                        // a shrink of 10 moves the corner by 5.
                        setPosition(getX() + Calibrate.Vy(5) / 2, getY() + Calibrate.Vy(5) / 2);
                        worldController.gameUiAnimateSectionByID(false);
                    }
                    PointAndID pointAndID = new PointAndID(getX() + getWidth() / 2, getY() + getHeight() / 2, droneCharacteristics.getID(), droneRadius - GameObjectsSizes.getEnemyRadius());

                    // A drone released where the bounds check fails is taken off the game UI and
                    // destroyed.
                    boolean inBounds = GameUtils.checkDroneBounds(pointAndID, worldController.getDroneBoundsList());
                    if (!inBounds) {
                        worldController.removeDroneOnGameUi(TankDrone.this);
                        destroy();
                    }
                }
                super.touchUp(event, x, y, pointer, button);

            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                worldController.setSelectedDrone(TankDrone.this);


                // Returning true claims the touch, so this listener also receives the drag and
                // touchUp events that follow.
                return true;
            }

        });


        addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                super.tap(event, x, y, count, button);

                // The first tap builds the skill table; later taps toggle its visibility and clear
                // tooltips.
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

                worldController.tapToDroneEvent(TankDrone.this);
            }
        });
    }

    @Override
    public void checkHisBounds() {
        super.checkHisBounds();
        PointAndID pointAndID = new PointAndID(getX(Align.center), getY(Align.center), droneCharacteristics.getID(), droneRadius - GameObjectsSizes.getEnemyRadius());
        boolean inBounds = GameUtils.checkDroneBounds(pointAndID, worldController.getDroneBoundsList());

        if (inBounds) {
            droneSprite.setColor(1f, 1f, 1f, 1f);
            isCollideOtherDrone = false;
        } else {
            droneSprite.setColor(1f, 0f, 0f, 1f);
            isCollideOtherDrone = true;
        }
    }

    @Override
    protected PointR getActorPosInDisplay(Actor actor) {
        float delta = Calibrate.Vx(10);
        PointR pointR = new PointR(getX(Align.center), getY() - 2 * delta);
        if (actor.getX() < delta) {
            pointR.x = actor.getWidth() / 2 + delta;
        }
        if (actor.getX() + actor.getWidth() > DisplayUtils.WIDTH - delta) {
            pointR.x = DisplayUtils.WIDTH - actor.getWidth() / 2 - delta;
        }
        return pointR;
    }

    private void initDroneView() {
        //внешний вид танка
        droneSprite = new Sprite(getDroneTextureByHealth());

        //полоса прочности танка
        Pixmap droneHealthPointerPixmap = PixmapEditorView.getPixmapRoundedRectangle((int) getWidth(), (int) Calibrate.Vy(8), (int) Calibrate.Vy(2), 128);
        droneHealthPointerTexture = new Texture(droneHealthPointerPixmap);
        // The pixmap can be freed once uploaded; the texture is kept for the bar and disposed in
        // destroy.
        droneHealthPointerPixmap.dispose();
        TextureRegionDrawable droneHealthPointerBg = new TextureRegionDrawable(new TextureRegion(droneHealthPointerTexture));
        // The health bar's scale is the max health truncated to an int.
        droneHealthPointer = new EnemyForcePointer(getWidth(), Calibrate.Vy(8), (int) droneCharacteristics.getMaxHealth(), droneHealthPointerBg);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        droneSprite.setPosition(getX(), getY());
        droneSprite.setSize(getWidth(), getHeight());
        droneSprite.setOrigin(getWidth() / 2, getHeight() / 2);
        // The sprite turns one degree per rendered frame, so its spin rate follows the frame rate,
        // and it stops while paused or before the start.
        if (worldController.isGameStarted && !worldController.isPaused) {
            droneSprite.rotate(1f);
        }

        //полоса прочности танка
        Actor droneHealthProgressActor = droneHealthPointer.getProgressPointer((int) droneCharacteristics.getCurrentHealth());
        // The bar sits above the drone, offset by half the bar height.
        droneHealthProgressActor.setPosition(getX(), getY() + getHeight() + droneHealthPointer.getBarHeight() / 2);
        droneHealthProgressActor.draw(batch, 1f);

        // The draw order is health bar, sprite, notifications, then shields, so the shield frames
        // cover the tank.
        droneSprite.draw(batch);


        for (int i = 0; i < notificationsViews.size(); i++) {
            notificationsViews.get(i).draw(batch, 1f);
            // Notifications are advanced inside draw using the frame delta, not in act.
            notificationsViews.get(i).act(Gdx.graphics.getDeltaTime());
        }


        if (ozoneShieldAnim != null) {
            shieldAnimTime += Gdx.graphics.getDeltaTime();
            // With looping set to true, the frame index wraps, so the growing clock is safe.
            currentShieldFrame = ozoneShieldAnim.getKeyFrame(shieldAnimTime, true);
            if (currentShieldFrame != null) {
                batch.setColor(1, 1, 1, 1);
                TextureRegion shieldFrame = currentShieldFrame;


                float shieldX = getX() - shieldRadius * 0.3f;
                float shieldY = getY() - shieldRadius * 0.3f;

                // Only the ozone shield gets the extra Vy(5) vertical shift.
                batch.draw(shieldFrame, shieldX, shieldY + Calibrate.Vy(5), shieldRadius * 2, shieldRadius * 2);
            }
        }
        if (powerShieldAnim != null) {
            powerShieldAnimTime += Gdx.graphics.getDeltaTime();
            currentPowerShieldFrame = powerShieldAnim.getKeyFrame(powerShieldAnimTime, true);
            if (currentPowerShieldFrame != null) {
                batch.setColor(1, 1, 1, 1);
                batch.draw(currentPowerShieldFrame, getX() - powerShieldRadius * 0.3f, getY() - powerShieldRadius * 0.3f, powerShieldRadius * 2, powerShieldRadius * 2);
            }
        }
        super.drawTexture(batch);

    }

    @Override
    public void destroy() {

        super.destroy();
        if (skillItemsTable != null) {
            skillItemsTable.remove();
        }
        worldController.removeActor(this);
        // The bar texture is created in initDroneView and released here.
        droneHealthPointerTexture.dispose();
    }

    @Override
    public void enemyContact(Enemy enemy) {
        // The world controller's collision handling is skipped only when the "ftu_skip" preference
        // equals 1.
        if (SharedPreferanceHelper.loadIntInPreferance("ftu_skip") != 1) {
            worldController.enemyCollision(enemy, this);
        }

        // A poison enemy stores its modifier as poisonAmount, which updateEffects applies every
        // second.
        if (enemy.getEnemyModel().getEnemyType() == EnemyTypes.POISON.ordinal()) {
            poisonAmount = enemy.getEnemyModel().getModifier();
        }

        // The tank loses health equal to the enemy's full remaining health, for example 40 health
        // costs 40.
        healthDecrement(enemy.getEnemyHealth());

        droneDamageValueLabelAnimation(Color.RED, "-" + (int) enemy.getEnemyHealth());

        float deltaExperience = GameUtils.calcEnemyExperience(enemy.getEnemyModel(), worldController.XP_BONUS);
        worldController.dronesUsedDataAddEnemy(getDroneCharacteristics().getID(), true, enemy.getEnemyModel().getEnemyType(), enemy.getEnemyModel().getModifier(), enemy.getEnemyModel().getGold(), deltaExperience);

        // The enemy is removed only when the game is not paused, and its lastDrone is set to this
        // tank first.
        if (!worldController.isPaused) {
            enemy.lastDrone = this;
            enemy.setEnemyHealth(0);
            enemy.destroy();
        }

    }

    private Texture getDroneTextureByHealth() {
        // A max health of 0 gives the drone the empty texture instead of its downloaded image.
        return (getDroneCharacteristics().getMaxHealth() == 0) ? emptyTexture : res.getDownloadedImages(droneCharacteristics.getResourceID());
    }

    @Override
    public void act(float delta) {
        deltaTime += delta;
        // At 60 fps this fires on about the 61st frame; resetting to zero discards the overshoot
        // past one second.
        if (deltaTime > 1) {
            updateEffects();
            deltaTime = 0;
            if (!worldController.isPaused) {
                // run is called directly, so the cooldown/regen work executes on the calling
                // thread.
                coolDownAndRegenThread.run();
            }
        }
    }


    @Override
    public void activateOzoneShield() {
        //установка координат физ тела
        setupOzoneShieldBody();
        setupOzoneShieldAnim();
    }

    @Override
    public void activatePowerShield() {
        // The power shield reuses the ozone body setup, including its radius of shieldRadius, and
        // only its animation differs.
        setupOzoneShieldBody();
        setupPowerShieldAnim();
    }

    @Override
    public void deactivateOzoneShield() {
        destroyBody(ozoneShieldBody);
        ozoneShieldAnim = null;
    }

    @Override
    public void deactivatePowerShield() {
        destroyBody(ozoneShieldBody);
        // Unlike deactivateOzoneShield, this also drops the damage listener, so later shield
        // contacts keep the last stored result.
        shieldFromDamagesListener = null;
        powerShieldAnim = null;
    }

    private void setupOzoneShieldBody() {
        ozoneShieldBodyDef = new BodyDef();
        // A static body is placed once, at activation, at the drone's centre; nothing here moves
        // it afterwards.
        ozoneShieldBodyDef.type = BodyDef.BodyType.StaticBody;
        ozoneShieldBody = MainGame.world.createBody(ozoneShieldBodyDef);

        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(shieldRadius );

        ozoneShieldFixtureDef = new FixtureDef();
        ozoneShieldFixtureDef.shape = circleShape;
        // The category and mask bits let the shield fixture collide with enemy fixtures alone.
        ozoneShieldFixtureDef.filter.categoryBits = B2DVars.BIT_OZONE_SHIELD;
        ozoneShieldFixtureDef.filter.maskBits = B2DVars.BiT_ENEMY;
        ozoneShieldBody.createFixture(ozoneShieldFixtureDef);
        circleShape.dispose();

        // The contact handler reads this user data to link the shield back to this drone.
        ozoneShieldBody.setUserData(new DroneShieldMode(this, true));

        ozoneShieldBody.setTransform(getX(Align.bottom), getY(Align.center), 0);
    }

    private void setupOzoneShieldAnim() {

        // Deactivation nulls the animation, so the atlas lookup is skipped only on a repeated
        // activation without a deactivate in between.
        if (ozoneShieldAnim == null) {
            TextureRegion[] textureRegions = new TextureRegion[20];
            TextureAtlas shieldAtlas = res.get(ResourceManagerHelper.OZONE_SHIELD_ATLAS, TextureAtlas.class, true);
            // Atlas regions are named "1" to "20"; a missing region leaves a null frame, which
            // draw skips.
            for (int i = 1; i <= 20; i++) {
                textureRegions[i - 1] = shieldAtlas.findRegion(i + "");
            }
            // At 0.06 s per frame, the 20-frame loop lasts 1.2 s, and the 30-frame power loop
            // lasts 1.8 s.
            ozoneShieldAnim = new Animation(0.06f, textureRegions);
        }
    }

    private void setupPowerShieldAnim() {

        if (powerShieldAnim == null) {
            TextureRegion[] textureRegions = new TextureRegion[30];
            TextureAtlas shieldAtlas = res.get(ResourceManagerHelper.POWER_SHIELD_ATLAS, TextureAtlas.class, true);

            for (int i = 1; i <= 30; i++) {
                textureRegions[i - 1] = shieldAtlas.findRegion(i + "");
            }
            powerShieldAnim = new Animation(0.06f, textureRegions);
        }
    }

    @Override
    public void shieldEnemyContact(Enemy enemy) {
        if (shieldFromDamagesListener != null) {
            // The listener maps the enemy's health to what survives the shield; for example, 50 in
            // and 20 out leaves the enemy at 20.
            enemyHealthAfterShield = shieldFromDamagesListener.EnemyContactedInShield(enemy.getEnemyHealth());
        }

        if (enemyHealthAfterShield != 0) {
            enemy.setEnemyHealth(enemyHealthAfterShield);
        }

        float deltaExperience = GameUtils.calcEnemyExperience(enemy.getEnemyModel(), worldController.XP_BONUS);
        // The contact counts as a kill in the stats only when the shield left the enemy with zero
        // health.
        worldController.dronesUsedDataAddEnemy(getDroneCharacteristics().getID(), enemyHealthAfterShield == 0, enemy.getEnemyModel().getEnemyType(), enemy.getEnemyModel().getModifier(), enemy.getEnemyModel().getGold(), deltaExperience);

        enemy.setEnemyHealth(enemyHealthAfterShield);
        // The enemy is destroyed after every shield contact, whatever health it was left with.
        enemy.destroy();
    }

    @Override
    public void updateEffects() {
        // Runs from act on each one-second tick, so a nonzero poisonAmount applies poison once per
        // second.
        if (poisonAmount != 0) {
            this.poisoned();
        }
    }

    @Override
    public void damage() {
    }

    @Override
    public void poisoned() {
        super.poisoned();
    }

    @Override
    public void addShieldFromDamagesListener(ShieldFromDamagesListener shieldFromDamagesListener) {
        // shieldEnemyContact consults this listener, and deactivatePowerShield clears it.
        this.shieldFromDamagesListener = shieldFromDamagesListener;

    }

}

/*
 * Runs one level session of the drone game: it builds the target planet and the game UI, fetches
 * the level's enemy list, places drones through drawDrone, and asks the server to open a session
 * when start is called. Once the session response sets gamePlayData, update spawns enemies one by
 * one on a timer, steps the Box2D world, shakes the camera after a drone dies, and ends the
 * session when the queue and the live enemies are both empty. Every session end goes through
 * endSession, which builds a ComplexDataModel from the drone, gold and gem state that the gameplay
 * callbacks have gathered. gameSessionEndRequest then sends it, caches it in preferences if the
 * request fails, and offers a retry. The required call order is setGamePlayData, which runs init,
 * then drawDrone, then start. Between levels, restart resets the state and runs init again.
 */
package world;

import assets.R;
import assets.ResourceManager;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;

import com.meltevel.game.dronify.MainGame;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.ReflectionPool;
import com.badlogic.gdx.utils.Timer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import config.Calibrate;

import constants.Constants;

import dialog.AlertDialog;
import dialog.gameplay.LevelCompletedDialog;

import enums.EnemyTypes;
import enums.ItemTypes;
import enums.SessionEndType;

import fb.AndroidGameCallback;

import game.ScreenController;

import gameobject.AbstractGameObject;
import gameobject.Target;
import gameobject.drone.DefaultDrone;
import gameobject.drone.Drone;
import gameobject.drone.DroneFactory;
import gameobject.enemy.Enemy;
import gameobject.enemy.EnemyFactory;
import gameobject.enemy.ExplodeEnemy;
import gameobject.enemy.PoisonerEnemy;
import gameobject.skill.Hunter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import listener.AppKillListener;
import listener.FTUDroneEnemyCountListener;
import listener.FTUDroneLevelUpListener;
import listener.FTUEnemyContactListener;
import listener.FTUSecondEnemyShowListener;
import listener.GameStageTouchListeners;

import model.PointAndID;
import model.ResponseObject;
import model.droneeditor.DroneModel;
import model.gameplay.EnemyModel;
import model.gameplay.GamePlayModel;
import model.gameplay.StartLevelModel;
import model.gameplay.UsedItem;
import model.level.TempPlanetLevelHealthModel;
import model.sessionend.request.ComplexDataModel;
import model.sessionend.request.DronesUsed;
import model.sessionend.response.LevelCompletedDataModel;
import model.sessionend.response.SessionEndDroneModel;

import parser.ParserManager;

import repository.Factory;

import screen.DroneEditor;
import screen.GameWorld;
import screen.HomePage;

import skill.SkillManager;

import stage.GameStage;

import tempobject.TempFriendsModel;

import utils.CheckResponse;
import utils.ColorUtils;
import utils.DisplayUtils;
import utils.PointR;
import utils.ProgressBarLayout;
import utils.SharedPreferanceHelper;
import utils.TestUtils;
import utils.ZIndexes;
import utils.customview.CustomGameNotificationsView;
import utils.customview.GamePlayLevelView;
import utils.customview.GdxToast;

/**
 * Owns per-level state shared by drones, enemies and the UI. Callbacks from those objects (enemy
 * deaths, drone deaths, collisions) report back here through its public methods.
 */
public class WorldController implements Disposable {


    /**
     * Wall-clock millis stored by pause; play subtracts it from the current time to measure how
     * long the game sat paused.
     */
    private long startIdleTime;
    /**
     * Total paused milliseconds, subtracted from the play time in endSession. For example, a pause
     * at 10000 ms and a play at 13000 ms add 3000.
     */
    private long idleTime;

    // pools
    public Pool<Enemy> enemiesPool = new ReflectionPool<Enemy>(Enemy.class, 20);
    /**
     * Pools are emptied in resetAllData so a new level does not reuse enemies from the previous
     * one.
     */
    public Pool<PoisonerEnemy> poisonEnemiesPool = new ReflectionPool<PoisonerEnemy>(PoisonerEnemy.class);
    public Pool<ExplodeEnemy> explodeEnemiesPool = new ReflectionPool<ExplodeEnemy>(ExplodeEnemy.class, 20);
    /**
     * Warmed once at construction by cashCustomGameNotificationsView, which obtains one view, sets
     * its fonts and frees it back.
     */
    public Pool<CustomGameNotificationsView> gameNotificationsPool = new ReflectionPool<CustomGameNotificationsView>(CustomGameNotificationsView.class, 10);

    // drone
    private List<Drone> dronesList = new ArrayList<Drone>();
    /**
     * Drones that died this session, filled by droneDied. endSession reads them so dead drones
     * still report their characteristics and death data.
     */
    private List<Drone> removedDronesList = new ArrayList<Drone>();


    // enemy
    private List<Enemy> enemyList = new ArrayList<Enemy>();


    // delete body
    private Array<AbstractGameObject> destroyEntities = new Array<>();
    /**
     * Box2D does not allow destroying bodies while the world is locked during a step or a contact
     * callback, so bodies are queued here and destroyed at the start of the next update, before
     * the world steps.
     */
    private Array<Body> destroyBodies = new Array<>();

    /**
     * Static, so it is shared by every controller. The debug key listener in init moves it to the
     * typed value.
     */
    public static Hunter hunter;
    /**
     * Null until the session-start response arrives. update spawns enemies only while it is set,
     * and endSession builds data only when it is set.
     */
    private GamePlayModel gamePlayData;
    /**
     * Set true by a successful session-start response. Before that, drones regenerate in the UI
     * and quitGame goes straight home instead of asking for confirmation.
     */
    public boolean isGameStarted;
    private GameUi gamePlayPointersUi;
    private Target target;
    private GameStage gameStage;
    /**
     * Seconds gathered since the last enemy spawn. It is compared with timeOffset and set back to
     * 0 on each spawn.
     */
    private float deltaT = 0f;
    /**
     * Seconds to wait before the next spawn, taken from the last spawned enemy's model. It starts
     * at 0, so the first enemy appears on the first frame where deltaT is above 0. A value of -1
     * stops spawning for good.
     */
    private int timeOffset;
    /**
     * Filled by setEnemiesRequest and handed to gamePlayData when the session starts. It is the
     * queue that update consumes from the head.
     */
    private List<EnemyModel> enemyModelList = new ArrayList<EnemyModel>();
    /**
     * Keyed by drone id, so adding bounds again for the same drone replaces the old entry instead
     * of duplicating it.
     */
    private Map<Integer, PointAndID> droneBoundsMap = new HashMap<Integer, PointAndID>();
    /**
     * Set by droneDied to start the camera shake in update. It is cleared once the shake has run
     * for shakeTime seconds.
     */
    private boolean isDead;

    /**
     * Tooltip actors placed on the stage. Tap events and removeToolTips take them off the stage.
     */
    private List<Actor> toolTips = new ArrayList<Actor>();
    /**
     * Random per-frame camera offsets, scaled by the decaying shake power.
     */
    private float shakeCameraX;
    private float shakeCameraY;
    private SkillManager skillManager;

    /**
     * One entry per drone returned by the session-start response. Experience is added to it during
     * play, and it is sent in the end-session data.
     */
    private List<DronesUsed> dronesUsedList = new ArrayList<DronesUsed>();

    /**
     * Rewards earned during the session by dronesUsedDataAddEnemy, reported in endSession.
     */
    private int gold, gem;
    /**
     * Multipliers summed from the used items in the session response. They are forced to at least
     * 1 so that a session with no bonus items still earns gold.
     */
    public int GOLD_BONUS, XP_BONUS;
    /**
     * Resource id of the STANDARD enemy model. It stays -1 until one is seen in setEnemiesRequest
     * and is used to restyle GEM enemies.
     */
    private int standardEnemyResourceId = -1;

    /**
     * Length of a camera shake in seconds. It is also the divisor that makes the shake power fall
     * to zero.
     */
    public float shakeTime = 0.4f;
    private Random shakeRandom = new Random();
    private float shakeCurrentTime = 0;
    /**
     * Peak shake amplitude factor at the first frame of a shake.
     */
    private float shakePower = 0.5f;
    private float shakeCurrentPower;
    public boolean isPaused;
    /**
     * Vibration is requested only while this is false, and it is set true right after the first
     * request.
     */
    private boolean isVibrated;
    private boolean gameOver = false;
    /**
     * Advanced in update. It drives the experience popups created at session end.
     */
    private TweenManager tweenManager = new TweenManager();
    /**
     * Kept from the end-session call so that the delayed LevelCompletedDialog can be told how the
     * session ended.
     */
    private int gameEndStates;
    private GamePlayLevelView gameplayLevelView = new GamePlayLevelView();
    /**
     * Set in showGameEndAnimations while the tutorial is not finished. It stops the automatic
     * level-completed dialog and is passed to that dialog.
     */
    private boolean isFTU;
    /**
     * Drone whose data is shown in the UI. droneDied sets it to null, so readers must handle null.
     */
    private Drone selectedDrone;
    /**
     * True while an end-session request is in flight, so a second end call is dropped instead of
     * sending twice. Every callback of that request clears it.
     */
    private boolean sessionEndLock;

    /**
     * Passed to each drone and used to convert in-game characteristics into the model sent to the
     * server.
     */
    private DroneService droneService = new DroneService();

    /**
     * Although it is a Thread, update calls run() directly, so the body runs synchronously on the
     * render thread. It adds regen to each drone model's current health and caps it at max health.
     * For example, regen 2 on 99/100 gives 100.
     */
    private Thread gameUiDronesRegenThread = new Thread() {
        @Override
        public void run() {

            if (gamePlayPointersUi.getDronesModelList() != null) {
                for (DroneModel droneModel : gamePlayPointersUi.getDronesModelList()) {
                    float regen = droneModel.getCharacteristic().getRegen();
                    float currentHealth = droneModel.getCharacteristic().getCurrentHealth();
                    float maxHealth = droneModel.getCharacteristic().getMaxHealth();

                    currentHealth += regen;
                    if (currentHealth > maxHealth) {
                        currentHealth = maxHealth;
                    }

                    droneModel.getCharacteristic().setCurrentHealth(currentHealth);
                    // Refreshes the right drone table after each model, so the UI always matches
                    // the health just written.
                    gamePlayPointersUi.refreshRightDronesTable();

                }
            }
        }
    };

    /**
     * Seconds gathered toward the next one-second UI regen tick. It is reset to 0 rather than
     * reduced by 1, so any fraction over the second is dropped.
     */
    private float droneRegenTimeInGameUI;

    /**
     * Maps a drone level to its experience threshold. It is parsed lazily from the
     * "drone_level_list" preference JSON.
     */
    private Map<Integer, Float> droneLevelsMap;
    /**
     * Number of levels on this planet, used by gotoNextLevel to detect the last level.
     */
    private int worldLevelsCount;

    private int planetID;
    private int levelID;
    /**
     * Planet health for the current level. init overwrites the value set by setGamePlayData with
     * the one from TempPlanetLevelHealthModel.
     */
    private int targetLife;
    /**
     * Kept from the end-session response so that the delayed LevelCompletedDialog can show it.
     */
    private LevelCompletedDataModel levelCompletedDataModel;

    /**
     * Gives the stage and EnemyFactory a back-reference to this controller before SkillManager is
     * built on the same stage. It then registers the app-kill handler and warms the notification
     * pool.
     */
    public WorldController(GameStage gameStage, AndroidGameCallback gameCallback) {
        this.gameStage = gameStage;
        this.gameStage.setWordControllerObj(this, MainGame.camera);
        EnemyFactory.setWordControllerObj(this);
        skillManager = new SkillManager(gameStage, this);
        initAppKillListener();
        cashCustomGameNotificationsView();

    }

    /**
     * The worker thread only posts a runnable, so the drone-level loading and font setup actually
     * run on the render thread, where the graphics work belongs. The pooled view gets three font
     * size and color setups before it is freed back to the pool.
     */
    private void cashCustomGameNotificationsView() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        initDroneLevelsList();

                        CustomGameNotificationsView tempView = gameNotificationsPool.obtain();
                        tempView.setFontSizeAndColor(Calibrate.I(15), Color.RED);
                        tempView.setFontSizeAndColor(Calibrate.I(15), new Color(ColorUtils.DARK_YELLOW));
                        tempView.setFontSizeAndColor(Calibrate.I(20), new Color(ColorUtils.BLUE_BAR_ITEM));
                        gameNotificationsPool.free(tempView);
                    }
                });
            }

        };

        thread.start();

    }

    /**
     * Builds a button that, when clicked, spawns 24 enemies in a ring around selectedDrone at
     * radius width/2 + deltaR, 15 degrees apart (integer math gives 0, 15, …, 345). It then hands
     * them to that drone, which must be a non-null DefaultDrone.
     */
    private void testButtonsInit(Skin uiskin) {
        TextButton skill7 = new TextButton("TEST Skill", uiskin);
        skill7.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                List<Enemy> eList = new ArrayList<Enemy>();
                for (int i = 0; i < 24; i++) {
                    Enemy testEnemy = new Enemy(WorldController.this, 40, 5f, new Vector2(-1, -1));
                    float xx = (float) (selectedDrone.getX(Align.center) + (selectedDrone.getWidth() / 2 + Constants.deltaR) * Math
                            .cos(Math.toRadians(i * 360 / 24)));
                    float yy = (float) (selectedDrone.getY(Align.center) + (selectedDrone.getWidth() / 2 + Constants.deltaR) * Math
                            .sin(Math.toRadians(i * 360 / 24)));
                    testEnemy.setPosition(
                            xx,
                            yy);
                    // The heading is the radial angle plus 90 degrees, so each test enemy moves
                    // along the tangent of the ring instead of toward the drone.
                    testEnemy.actorVector.setAngle(i * 360 / 24 + 90);
                    gameStage.addActor(testEnemy);
                    eList.add(testEnemy);
                }
                ((DefaultDrone) selectedDrone).setEnemies(eList);

            }
        });

        skill7.pad(10);
    }

    /**
     * Builds the per-level scene. The old target is removed first, so a restart does not leave two
     * targets on the stage. The level view shows levelID + 1, so the display is 1-based. The enemy
     * request starts here and fills the left side of the UI once it is answered.
     */
    private void init() {

        if (target != null) {
            target.remove();
        }
        target = new Target(this, planetID);
        gameStage.addActor(target);

        gamePlayPointersUi = new GameUi();
        gamePlayPointersUi.setDronesRequest(this);

        gamePlayPointersUi.showLevelView(gameplayLevelView, levelID + 1);

        // init target life
        Integer targetLifeInt = TempPlanetLevelHealthModel.getPlanetsHealthList().get(levelID);
        // Unboxing the Integer throws NullPointerException if the health list holds null for this
        // level.
        targetLife = targetLifeInt;
        target.setTargetLife(targetLife);
        gamePlayPointersUi.setPlanetHealth(targetLife);

        setEnemiesRequest();

        // ui stage
        gameStage.addActor(gamePlayPointersUi);
        gamePlayPointersUi.setZIndex(ZIndexes.GAME_UI_Z);

        // Drops the listener from the previous init, so each restart keeps a single key listener
        // on the stage.
        if (keyInputListener != null) {
            gameStage.removeListener(keyInputListener);
        }
        keyInputListener = new InputListener() {


            @Override
            public boolean keyUp(InputEvent event, int keycode) {

                // On keycode 66, the buffered text is parsed as a float and applied to the
                // experience bar and the hunter position. Any other key appends to the buffer.
                if (keycode == 66) {

                    // Strips any "null" text from the buffer before parsing.
                    keyBuffer = keyBuffer.replace("null", "");

                    try {
                        // A parse failure is caught and logged, and the buffer is still cleared
                        // below, so bad input does not stick.
                        gamePlayPointersUi.setExperience(1, Float.valueOf(keyBuffer));

                        hunter.setX(Float.valueOf(keyBuffer));
                        hunter.setY(Float.valueOf(keyBuffer));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    keyBuffer = "";
                    return super.keyUp(event, keycode);

                }


                // Appends keyCode minus 144 as decimal text. For example, keycode 147 appends "3"
                // and keycode 144 appends "0".
                keyBuffer += (event.getKeyCode()-144);


                return super.keyUp(event, keycode);
            }

        };
        gameStage.addListener(keyInputListener);

    }


    private InputListener keyInputListener;

    private String keyBuffer = "";

    /**
     * Disposes only the game stage.
     */
    @Override
    public void dispose() {
        gameStage.dispose();
    }

    /**
     * Copies the level identity from the start model and then runs init. It must be called before
     * drones are drawn, because init creates the gamePlayPointersUi that the other methods use.
     */
    public void setGamePlayData(StartLevelModel startLevelModel) {

        planetID = startLevelModel.getPlanetID();
        levelID = startLevelModel.getLevelID();
        worldLevelsCount = startLevelModel.getPlanetLevelsCount();
        targetLife = startLevelModel.getPlanetHealth();

        init();

    }

    /**
     * Needs init to have run first, since gamePlayPointersUi is created there.
     */
    public void setFTUstage(Stage stage) {
        gamePlayPointersUi.setFTUstage(stage);
    }

    public Array<Actor> getActors() {
        return gameStage.getActors();
    }

    public SkillManager getSkillManager() {
        return skillManager;
    }

    /**
     * Stored by id, so a drone that reports its bounds again replaces its earlier entry.
     */
    public void addItemInDroneBoundsList(PointAndID droneBounds) {
        droneBoundsMap.put(droneBounds.id, droneBounds);
    }

    /**
     * Returns a fresh list of the map's values in HashMap iteration order, which is unspecified.
     * testCount only counts the entries for the log line and is set back to 0.
     */
    public List<PointAndID> getDroneBoundsList() {
        List<PointAndID> pointAndIDs = new ArrayList<PointAndID>();
        Iterator<Map.Entry<Integer, PointAndID>> it = droneBoundsMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, PointAndID> pair = it.next();
            pointAndIDs.add(pair.getValue());
            testCount++;

        }
        logMsg("test drag and drop check", testCount + "");
        testCount = 0;

        return pointAndIDs;
    }

    private int testCount;

    public List<Drone> getDroneList() {
        return dronesList;
    }

    /**
     * Scans the stage actors instead of enemyList, so it finds every Enemy on the stage, including
     * ones not spawned by update.
     */
    private List<Enemy> getAllEnemies() {
        List<Enemy> eList = new ArrayList<Enemy>();
        for (Actor actor : gameStage.getActors()) {
            if (actor instanceof Enemy) {
                eList.add((Enemy) actor);
            }
        }
        return eList;

    }

    /**
     * Dims every drone on the stage to 0.8 alpha and then sets the chosen one to full alpha. The
     * argument must not be null. The drone-table hide animation runs only after the game has
     * started.
     */
    public void setSelectedDrone(Drone selectedDrone) {

        this.selectedDrone = selectedDrone;

        for (Actor actor : gameStage.getActors()) {
            if (actor instanceof Drone) {
                ((Drone) actor).droneSprite.setAlpha(0.8f);
            }
        }
        selectedDrone.droneSprite.setAlpha(1f);

        gamePlayPointersUi.showDroneData(selectedDrone);
        if (isGameStarted) {
            gamePlayPointersUi.animateSectionByID(LayoutStates.WITHOUT_DRONE_TABLE_HIDE, false);

        }


    }

    /**
     * Removes the actor from the stage and also from whichever tracking list matches its type, so
     * update's end-of-level check on enemyList stays accurate.
     */
    public void removeActor(Actor actor) {
        actor.remove();
        if (actor instanceof Enemy) {
            enemyList.remove(actor);

        } else if (actor instanceof Drone) {
            dronesList.remove(actor);

        }

    }

    /**
     * Per-frame order: advance tweens, destroy the queued bodies, then, unless paused, tick the UI
     * regen, step physics, render debug shapes, update the camera, shake it, and spawn enemies.
     * Destroying before the step keeps removed bodies out of the simulation.
     */
    public void update(float deltaTime) {

        tweenManager.update(deltaTime);

        // Only entities that still have a body are destroyed. The queue is cleared even when some
        // had none.
        for (AbstractGameObject entity : destroyEntities) {
            if (entity.body != null) {
                MainGame.world.destroyBody(entity.body);
            }
        }
        destroyEntities.clear();


        for (Body entity : destroyBodies) {
            if (entity != null) {
                MainGame.world.destroyBody(entity);
            }
        }

        destroyBodies.clear();


        if (!isPaused) {

            droneRegenTimeInGameUI += deltaTime;

            // The regen tick runs about once per second, and only before the session starts, while
            // the player is still arranging drones.
            if (droneRegenTimeInGameUI > 1f) {
                droneRegenTimeInGameUI = 0f;
                if (!isGameStarted) {
                    gameUiDronesRegenThread.run();
                }
            }

            // Box2D World.step with 6 velocity and 2 position iterations, using the frame delta as
            // the time step.
            MainGame.world.step(deltaTime, 6, 2);
            MainGame.b2dr.render(MainGame.world, MainGame.camera.combined);
            MainGame.camera.update();

            // camera shake after a drone died
            if (isDead) {
            // Power falls linearly to zero across shakeTime. For example, at 0.1 s of 0.4 s the
            // power is 0.5 × 0.3 / 0.4 = 0.375, so each axis offset lies in ±0.375 of the
            // calibrated width or height unit. The translation adds up over frames.
            if (shakeCurrentTime <= shakeTime) {

                shakeCurrentPower = shakePower * ((shakeTime - shakeCurrentTime)
                        / shakeTime);

                shakeCameraX = (shakeRandom.nextFloat() - 0.5f) * 2 * shakeCurrentPower * Calibrate.Vx(32);
                shakeCameraY = (shakeRandom.nextFloat() - 0.5f) * 2 * shakeCurrentPower * Calibrate.Vy(25);

                MainGame.camera.translate(-shakeCameraX, -shakeCameraY);
                shakeCurrentTime += deltaTime;

                if (!isVibrated) {
                    Gdx.input.vibrate(400);
                    isVibrated = true;
                }

            } else {
                // When the shake ends, the camera snaps back to the screen centre, which cancels
                // the accumulated translation, and the shake state is cleared for the next death.
                MainGame.camera.position.x = DisplayUtils.WIDTH / 2;
                MainGame.camera.position.y = DisplayUtils.HEIGHT / 2;
                isDead = false;
                shakeCurrentTime = 0;

            }
            }

            if (dronesList.size() > 0) {
            }

            if (gamePlayData != null) {

                // An enemy spawns once deltaT passes the current offset, and that enemy's own
                // timeOffset becomes the wait before the next one. For example, with offsets 0
                // then 2, the first appears on the first frame and the second after more than 2
                // seconds.
                if (timeOffset != -1 && deltaT > timeOffset) {
                    deltaT = 0;

                    if (gamePlayData.getEnemies().size() > 0) {

                        // enemy list
                        EnemyModel enemy = gamePlayData.getEnemies().get(0);
                        // Removing the head consumes the queue, so each model spawns exactly once.
                        gamePlayData.getEnemies().remove(0);

                        timeOffset = enemy.getTimeOffset();
                        // The factory picks the class by enemy type. init loads the model's stats
                        // before the enemy joins the stage and enemyList.
                        Enemy e = EnemyFactory.getInstance(enemy.getEnemyType());
                        e.init(this, enemy);
                        gameStage.addActor(e);
                        e.setZIndex(ZIndexes.ENEMY_Z);
                        enemyList.add(e);

                        //              ---FTU---
                        if (SharedPreferanceHelper.loadIntInPreferance("ftu_skip") != 1 &&
                                SharedPreferanceHelper.loadIntInPreferance("game_play_ftu_state") !=
                                        1) {

                            final boolean[] isSendEvent = {false};
                            if (!isSendEvent[0]) {
                                // While the tutorial is not finished, each spawn adds a new count
                                // listener to every DefaultDrone. When a listener fires, it calls
                                // the second-enemy tutorial listener one second later.
                                for (final Drone drone : dronesList) {
                                    if (drone instanceof DefaultDrone) {
                                        ((DefaultDrone) drone).addDroneEnemyCountListener(new FTUDroneEnemyCountListener() {
                                            @Override
                                            public void droneEnemyCountListener(final Enemy enemy) {
                                                Timer.schedule(new Timer.Task() {
                                                    @Override
                                                    public void run() {
                                                        if (ftuSecondEnemyShowListener != null) {
                                                            ftuSecondEnemyShowListener.secondEnemyShowListener(enemy);
                                                            isSendEvent[0] = true;
                                                        }

                                                    }
                                                }, 1);
                                            }
                                        });
                                    }
                                }
                            }
                        }

                    } else if (enemyList.size() <= 0) {
                        // The level ends once the queue is empty and no spawned enemy is left.
                        // Pausing and setting timeOffset to -1 keep this branch from firing again
                        // on later frames.
                        isPaused = true;
                        timeOffset = -1;
                        endSession(SessionEndType.GameEnd, true);
                    }
                }
                // Time is counted only while a session is active and not paused, so pauses do not
                // bring spawns forward.
                deltaT += deltaTime;
            }

        }

    }

    private FTUEnemyContactListener ftuEnemyContactListener;
    private FTUSecondEnemyShowListener ftuSecondEnemyShowListener;

    /**
     * Only the tutorial uses this hook. With no contact listener registered, the call does
     * nothing.
     */
    public void enemyCollision(Enemy enemy, Drone drone) {

        if (ftuEnemyContactListener != null) {
            ftuEnemyContactListener.enemyContactListener(enemy, drone);
        }

    }

    /**
     * Holds a single listener, so a later call replaces the earlier one.
     */
    public void addSecondEnemyShowListener(FTUSecondEnemyShowListener ftuSecondEnemyShowListener) {
        this.ftuSecondEnemyShowListener = ftuSecondEnemyShowListener;
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one.
     */
    public void addEnemyContactListener(FTUEnemyContactListener ftuEnemyContactListener) {
        this.ftuEnemyContactListener = ftuEnemyContactListener;

    }

    /**
     * Adds the length of the pause that just ended to idleTime, which keeps paused time out of the
     * reported play time.
     */
    public void play() {
        idleTime += (System.currentTimeMillis() - startIdleTime);
        isPaused = false;

    }

    /**
     * Checks the layout before opening a session. With no drones it shows a help dialog, and it
     * stops at the first drone that overlaps another. Drones checked before the overlapping one
     * have already had their dropped angle reset to -1.
     */
    public void start() {

        isPaused = false;

        if (dronesList.size() == 0) {

            AlertDialog alertDialog = new AlertDialog(Constants.OK, Constants.HELP,
                    "Please add drones in game area", new ClickListener(),
                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                        }
                    }
            );
            alertDialog.show(gameStage);
            return;

        } else {

            if (dronesList == null) {
                GdxToast.MakeText(gameStage, "error - drone list is null");
            }

            for (Drone drone : dronesList) {

                if (drone instanceof DefaultDrone) {
                    ((DefaultDrone) drone).setDroppedAngle(-1);
                }
                if (drone.isCollideOtherDrone) {
                    AlertDialog alertDialog = new AlertDialog(Constants.OK, "", "Set drones true sides !", new ClickListener());
                    alertDialog.show(gameStage);
                    return;
                }
            }

        }

        // Once the tutorial is skipped or finished, the drone table is hidden. Otherwise the first
        // drone's data stays on screen for the tutorial.
        if (SharedPreferanceHelper.loadIntInPreferance("ftu_skip") == 1 ||
                SharedPreferanceHelper.loadIntInPreferance("game_play_ftu_state") == 1) {
            gamePlayPointersUi.animateSectionByID(LayoutStates.WITHOUT_DRONE_TABLE_HIDE, true);

        } else {
            gamePlayPointersUi.showDroneData(dronesList.get(0));
            gamePlayPointersUi.animateSectionByID(LayoutStates.WITHOUT_DRONE_TABLE_HIDE, false);

        }

        gameSessionStartRequest(dronesList);


    }

    /**
     * Parses the level-threshold map only once. Later calls return right away while the map is
     * non-null.
     */
    private void initDroneLevelsList() {
        if (droneLevelsMap == null) {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<Integer, Float>>() {
            }.getType();
            String dronelevelsDataString = SharedPreferanceHelper.loadStringInPreferance("drone_level_list");
            droneLevelsMap = gson.fromJson(dronelevelsDataString, type);
        }
    }

    /**
     * A one-entry cache: getDroneExperienceByLevel sets both level fields to the same level, with
     * cachedXp2 holding the next level's threshold.
     */
    private float cachedLevel1;
    private float cachedLevel2;
    private float cachedXp1;
    private float cachedXp2;

    /**
     * Returns the experience threshold for a level: 0 below level 1, the cached value on a repeat
     * level, and otherwise a map lookup. For example, with {1:100, 2:250}, level 1 returns 100 and
     * caches 250. A missing map gives 1000000000. A missing key throws while unboxing, which is
     * caught and also returns 1000000000.
     */
    public float getDroneExperienceByLevel(int currentDroneLevel) {
        try {
            float xp = 1000000000f;
            if (currentDroneLevel == cachedLevel1) {
                xp = cachedXp1;
            } else if (currentDroneLevel == cachedLevel2) {
                xp = cachedXp2;
            } else {
                if (currentDroneLevel < 1) {
                    xp = 0;
                } else {
                    cachedLevel1 = currentDroneLevel;
                    cachedLevel2 = currentDroneLevel;
                    cachedXp1 = droneLevelsMap != null ? droneLevelsMap.get(currentDroneLevel) : 1000000000f;
                    cachedXp2 = droneLevelsMap != null ? droneLevelsMap.get(currentDroneLevel + 1) : 1000000000f;
                    xp = cachedXp1;
                }
            }


            return xp;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return 1000000000f;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return 1000000000f;
    }

    /**
     * Records when the pause began for play's idle accounting, and stops the simulated part of
     * update.
     */
    public void pause() {
        startIdleTime = System.currentTimeMillis();
        isPaused = true;


    }

    /**
     * resetAllData must run first: it recreates the physics world and destroys the old UI, and
     * init then builds fresh ones. Clearing the contact list drops any contacts left from before
     * the reset.
     */
    public void restart() {
        resetAllData();

        MainGame.world.getContactList().clear();

        init();

    }

    /**
     * Has no effect after game over, so the game cannot be resumed once the end-session request
     * has gone out.
     */
    public void continueGame() {
        if (!gameOver) {
            isPaused = false;
        }
    }

    /**
     * The flag makes sure a GameOver end-session request is sent only once, even if planet life
     * drops below zero again.
     */
    private void gameOver() {
        if (!gameOver) {
            endSession(SessionEndType.GameOver, true);
            gameOver = true;
        }
    }


    /**
     * Brings the controller back to pre-start state. The actor loop steps i back after each
     * removal because the stage array shifts down. For example, with [Target, A, B], removing A at
     * index 1 moves B to index 1, which is visited again. The Target stays, and init replaces it.
     */
    private void resetAllData() {

        isPaused = false;
        isGameStarted = false;
        gameOver = false;
        deltaT = 0;
        timeOffset = 0;
        idleTime = 0;
        startIdleTime = 0;

        gold = 0;
        gem = 0;
        GOLD_BONUS = 0;
        XP_BONUS = 0;


        for (int i = 0; i < gameStage.getActors().size; i++) {
            Actor actor = gameStage.getActors().get(i);
            if (!(actor instanceof Target)) {
                actor.remove();
                i--;
            }

        }


        // Rebuilds the Box2D world, so the old bodies go away together instead of through the
        // destroy queues.
        MainGame.initWorldPhysics(this);

        gamePlayData = null;
        dronesList.clear();
        removedDronesList.clear();
        enemyList.clear();

        dronesUsedList.clear();
        droneBoundsMap.clear();
        enemyModelList.clear();
        enemiesPool.clear();
        poisonEnemiesPool.clear();
        explodeEnemiesPool.clear();

        gameStage.clearGameStageTouchListeners();
        // Sets the stored start time back to 0. endSession measures play time from this value.
        SharedPreferanceHelper.storeLongInPreferance("game_start_date", 0l);

        gamePlayPointersUi.destroy();

    }

    public void gotoMainMenu() {
        quitGame();
    }


    /**
     * The drone class comes from the profession id. The drone is initialised at the given point,
     * put on the stage at drone depth, and tracked in dronesList so start and endSession can see
     * it. The time the setup took is logged.
     */
    public Drone drawDrone(DroneModel droneModel, float x, float y) {

        long start = System.currentTimeMillis();
        Drone drone = DroneFactory.getInstance(droneModel.getProfessionID());
        drone.init(this, droneService, droneModel, new PointR(x, y));
        gameStage.addActor(drone);
        drone.setZIndex(ZIndexes.DRONE_Z);
        dronesList.add(drone);
        long end = System.currentTimeMillis();
        logMsg("drone init delta time", (end - start) + "  ms  " + System.nanoTime());

        return drone;

    }

    /**
     * Only the selected drone updates the panel. A drone at zero health or less hides the
     * characteristics section instead of showing stale numbers.
     */
    public void refreshDroneDataInUi(Drone drone) {

        if (selectedDrone == drone) {

            if (drone.getDroneCharacteristics().getCurrentHealth() <= 0) {
                gamePlayPointersUi.animateSectionByID(LayoutStates.WITHOUT_DRONE_CHARACTERISTICS_HIDE, true);
            } else {
                gamePlayPointersUi.refreshDroneData(drone);
            }

        }
    }

    /**
     * Same selected-drone and health rule as refreshDroneDataInUi, but only the level and
     * experience bar change.
     */
    public void refreshDroneExperience(Drone drone) {

        if (selectedDrone == drone) {
            if (drone.getDroneCharacteristics().getCurrentHealth() <= 0) {
                gamePlayPointersUi.animateSectionByID(LayoutStates.WITHOUT_DRONE_CHARACTERISTICS_HIDE, true);
            } else {
                gamePlayPointersUi.setExperience(drone.getDroneCharacteristics().getLevel(), drone.getDroneCharacteristics().getExperience());

            }
        }
    }

    public void logActorCount() {
        Gdx.app.log("in stage is", gameStage.getActors().size + "actors ======= fps ========" + Gdx.graphics.getFramesPerSecond());
    }

    public void logMsg(String key, String str) {
        Gdx.app.log(key, str);
    }

    /**
     * Fetches and normalises the level's enemy models. Each one has its max health synced. When a
     * model has no gem enemy, GEM entries are turned into STANDARD using the standard resource id.
     * The left-side info is filled on the render thread. The loading overlay is hidden on success,
     * failure or cancel.
     */
    public void setEnemiesRequest() {
        Factory.getInstance().getEnemies(planetID, levelID, new Net.HttpResponseListener() {

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {

                Type type = new TypeToken<ResponseObject<List<EnemyModel>>>() {
                }.getType();
                ResponseObject responseObject = ParserManager.parsObject(
                        httpResponse.getResultAsString(), type);

                if (CheckResponse.checkStatus(responseObject
                        .getStatusCode(), gameStage)) {

                    enemyModelList = (List<EnemyModel>) responseObject.getData();

                    final Map<String, EnemyModel> enemiesMap = new HashMap<>();

                    for (EnemyModel enemyModel : enemyModelList) {
                        enemyModel.syncEnemyMaxHealth();

                        if (enemyModel.getEnemyType() == EnemyTypes.STANDARD.ordinal()) {
                            standardEnemyResourceId = enemyModel.getResourceID();
                        }

                        if (!enemyModel.hasGemEnemy()) {
                            if (enemyModel.getEnemyType() == EnemyTypes.GEM.ordinal()) {
                                // If no STANDARD model has been seen yet, the whole list is
                                // searched, and the last STANDARD model found gives the resource
                                // id.
                                if (standardEnemyResourceId == -1) {
                                    for (EnemyModel standardEnemyModel : enemyModelList) {
                                        if (standardEnemyModel.getEnemyType() == EnemyTypes.STANDARD.ordinal()) {
                                            standardEnemyResourceId = standardEnemyModel.getResourceID();
                                        }
                                    }
                                }

                                enemyModel.setEnemyType(EnemyTypes.STANDARD.ordinal());
                                enemyModel.setResourceID(standardEnemyResourceId);
                            }
                        }

                        // Keys are the type plus "_", such as "0_", so the map keeps one model per
                        // enemy type, and a later model of the same type replaces the earlier one.
                        String key = enemyModel.getEnemyType() + "_";
                        enemiesMap.put(key, enemyModel);
                    }

                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {

                            // set enemies image and describtion
                            gamePlayPointersUi.initLeftSide(enemiesMap);

                        }
                    });

                }

                gamePlayPointersUi.progressLayoutHide();
            }

            @Override
            public void failed(Throwable t) {

                gamePlayPointersUi.progressLayoutHide();

            }

            @Override
            public void cancelled() {

                gamePlayPointersUi.progressLayoutHide();

            }
        }, gameStage);
    }

    /**
     * Builds the query as "&drones[i]=id" for each drone, for example "&drones[0]=12&drones[1]=7",
     * and opens the session. A good response starts the game and sets gamePlayData, which lets
     * update begin spawning. A failure offers a retry with the same drone list.
     */
    private void gameSessionStartRequest(final List<Drone> dronesList) {

        if (dronesList != null) {
            final ProgressBarLayout progressBarLayout = new ProgressBarLayout();
            progressBarLayout.show(gameStage);
            String dronesData = "";
            for (int i = 0; i < dronesList.size(); i++) {
                dronesData += "&drones[" + i + "]=" + dronesList.get(i).getDroneCharacteristics().getID();
            }


            Factory.getInstance().getGetGameSession(planetID, levelID, dronesData, new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {

                    String response = httpResponse.getResultAsString();

                    if (CheckResponse.checkStatus(response, gameStage)) {
                        Type type = new TypeToken<ResponseObject<GamePlayModel>>() {
                        }.getType();
                        ResponseObject responseObject = ParserManager.parsObject(response, type);
                        isPaused = false;
                        isGameStarted = true;
                        gamePlayData = (GamePlayModel) responseObject.getData();
                        // The session takes the enemy list fetched earlier, which becomes the
                        // spawn queue.
                        gamePlayData.setEnemy(enemyModelList);

                        for (UsedItem usedItem : gamePlayData.getUsedItem()) {

                            if (usedItem != null) {
                                if (usedItem.getItemTypeID() == ItemTypes.GOLD.ordinal()) {
                                    GOLD_BONUS += usedItem.getValue();
                                }
                                if (usedItem.getItemTypeID() == ItemTypes.EXPERIENCE.ordinal()) {
                                    XP_BONUS += usedItem.getValue();
                                }
                            }
                            TestUtils.logTest("GOLD_BONUS -- " + GOLD_BONUS + "XP_BONUS -- " + XP_BONUS);

                        }

                        // Raised to a minimum of 1. For example, with no gold items GOLD_BONUS
                        // becomes 1, so killing an enemy worth 5 gold still gives 5 instead of 0.
                        if (XP_BONUS == 0) {
                            XP_BONUS = 1;
                        }
                        if (GOLD_BONUS == 0) {
                            GOLD_BONUS = 1;
                        }

                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                gamePlayPointersUi.removeStartButtonAndEnemiesInfo();

                                // init used items
                                gamePlayPointersUi.setupItemsUi(gamePlayData
                                                .getUsedItem(),
                                        XP_BONUS, GOLD_BONUS);

                                // change drones characteristics
                                for (DroneModel droneModel : gamePlayData.getDrones()) {
                                    // Drones are matched to the server's models by id, and their
                                    // characteristics are replaced. Each server model adds one
                                    // DronesUsed entry, whether or not a drone matched it.
                                    for (Drone drone : WorldController.this.dronesList) {
                                        if (droneModel.getID() == drone.getDroneCharacteristics().getID()) {
                                            drone.setDroneCharacteristics(droneModel);
                                        }
                                    }

                                    dronesUsedList.add(new DronesUsed(droneModel.getID()));
                                }

                                // Stored in preferences so that endSession can work out the play
                                // time from it.
                                long gameStartDate = System.currentTimeMillis();
                                SharedPreferanceHelper.storeLongInPreferance("game_start_date", gameStartDate);

                            }
                        });

                    } else {
                        // A rejected response leaves the game paused and not started, so the
                        // player can press start again.
                        isPaused = true;
                        isGameStarted = false;
                    }

                    progressBarLayout.hide();
                }

                @Override
                public void failed(Throwable t) {
                    TestUtils.failed(t);
                    progressBarLayout.hide();

                    ClickListener clickListener = new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gameSessionStartRequest(dronesList);

                        }
                    };

                    showRetryDialog(clickListener, Constants.CHECK_INTERNET_CONNECTION_MSG);


                }

                @Override
                public void cancelled() {
                    TestUtils.cancelled();
                    progressBarLayout.hide();

                }
            }, gameStage);

        }

    }

    /**
     * Sends the end data, guarded by sessionEndLock so that overlapping end triggers send only one
     * request. On HTTP 200 with a good status, the end animations run on the render thread and the
     * cached end data is cleared. A failure caches the data and offers a retry that repeats this
     * request.
     */
    private void gameSessionEndRequest(final ComplexDataModel complexDataModel) {

        if (!sessionEndLock) {
            sessionEndLock = true;
        } else {
            return;
        }

        TestUtils.sendTestLogInServer("gameSessionEndRequest" + complexDataModel.toString() + " -GameEndStates- " + complexDataModel.getGameEndStates());

        Factory.getInstance().endGameSession(complexDataModel, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                sessionEndLock = false;
                gamePlayPointersUi.disableOrEnableMenuButton(true);

                if (httpResponse.getStatus().getStatusCode() == 200) {

                    Type type = new TypeToken<ResponseObject<LevelCompletedDataModel>>() {
                    }.getType();

                    ResponseObject responseObject = ParserManager.parsObject(httpResponse.getResultAsString(),
                            type);
                    if (CheckResponse.checkStatus(responseObject.getStatusCode(), gameStage)) {
                        final LevelCompletedDataModel levelCompletedDataModel = (LevelCompletedDataModel) responseObject
                                .getData();

                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {

                                showGameEndAnimations(levelCompletedDataModel, complexDataModel.getGameEndStates());

                            }
                        });

                        // The cache is cleared only after the server has confirmed the session
                        // end, so an unconfirmed result stays saved.
                        SharedPreferanceHelper.storeStringInPreferance("game_session_end_complex_data", "");

                    }
                } else {
                    TestUtils.sendTestLogInServer("gameSessionEndRequest" + complexDataModel.toString() + " response " + httpResponse.getResultAsString() + " -status code != 200");
                }

            }

            @Override
            public void failed(Throwable t) {
                sessionEndLock = false;

                TestUtils.sendTestLogInServer("gameSessionEndRequest" + complexDataModel.toString() + " -failed- " + t.getMessage());
                gamePlayPointersUi.disableOrEnableMenuButton(false);
                TestUtils.failed(t);

                // Kept in preferences so the result survives if the retry is never pressed or the
                // app closes.
                cacheSessionEndData(complexDataModel);

                ClickListener clickListener = new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        gameSessionEndRequest(complexDataModel);
                    }
                };
                showRetryDialog(clickListener, Constants.CHECK_INTERNET_CONNECTION_MSG);

            }

            @Override
            public void cancelled() {
                sessionEndLock = false;
                TestUtils.cancelled();
                gamePlayPointersUi.disableOrEnableMenuButton(false);

            }
        }, gameStage);

    }

    /**
     * The dialog is built on the render thread through postRunnable, because HTTP callbacks call
     * this method.
     */
    private void showRetryDialog(ClickListener clickListener, String sessionStartFailedMsg) {
        final ClickListener finalClickListener = clickListener;
        final String finalSessionStartFailedMsg = sessionStartFailedMsg;

        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog(
                        "retry",
                        "",
                        finalSessionStartFailedMsg,
                        finalClickListener
                );
                dialog.show(gameStage);
            }
        });


    }

    /**
     * A null model clears the cached entry by storing an empty string. Otherwise the model is
     * saved as Gson JSON under the same key.
     */
    private void cacheSessionEndData(ComplexDataModel complexDataModel) {
        if (complexDataModel == null) {
            SharedPreferanceHelper.storeStringInPreferance("game_session_end_complex_data", "");

        } else {
            Gson gson = new Gson();
            String complexDataStr = gson.toJson(complexDataModel);
            SharedPreferanceHelper.storeStringInPreferance("game_session_end_complex_data", complexDataStr);
        }
    }


    /**
     * Builds the end-session data, but only when a session exists, and pauses the game first. Dead
     * drones are copied before living ones, so a drone in both lists ends up with its live state.
     * Play time is (now − start − idle) / 1000. For example, 120000 ms elapsed with 20000 idle
     * gives 100 seconds. The method returns the model only when sendRequest is false, and null in
     * every other case.
     */
    private ComplexDataModel endSession(final SessionEndType sessionEndType, final boolean sendRequest) {

        ComplexDataModel complexDataModel = new ComplexDataModel();
        complexDataModel.setGameEndStates(sessionEndType.ordinal());

        if (gamePlayData != null) {

            pause();

            complexDataModel.setSession(gamePlayData.getSession());

            // to used drons
            complexDataModel.setDronesUsed(dronesUsedList);

            complexDataModel.setGold(gold);
            complexDataModel.setGem(gem);


            for (Drone drone : removedDronesList) {
                for (DronesUsed dronesUsed : dronesUsedList) {
                    if (dronesUsed.getID() == drone.getDroneCharacteristics().getID()) {
                        dronesUsed.setCharacteristic(droneService.parsGameDroneCharacteriticsToDroneCharacteristics(drone.getDroneCharacteristics()));
                        dronesUsed.setSkills(drone.getDroneCharacteristics().getSkills());
                        dronesUsed.setIsDroneDead(drone.getDroneCharacteristics().isDroneDead());
                        dronesUsed.setDroneDeathTime(drone.getDroneCharacteristics().getDroneDeathTime());
                    }
                }
            }
            for (Drone drone : dronesList) {
                for (DronesUsed dronesUsed : dronesUsedList) {
                    if (dronesUsed.getID() == drone.getDroneCharacteristics().getID()) {
                        dronesUsed.setCharacteristic(droneService.parsGameDroneCharacteriticsToDroneCharacteristics(drone.getDroneCharacteristics()));
                        dronesUsed.setSkills(drone.getDroneCharacteristics().getSkills());
                        dronesUsed.setIsDroneDead(drone.getDroneCharacteristics().isDroneDead());
                        dronesUsed.setDroneDeathTime(drone.getDroneCharacteristics().getDroneDeathTime());
                    }
                }
            }

            long gameStartDate = SharedPreferanceHelper.loadLongInPreferance("game_start_date");
            complexDataModel.setPlayTime((int) ((System.currentTimeMillis() - gameStartDate - idleTime) / 1000));

            complexDataModel.setPlanetHealth(gamePlayPointersUi.getPlanetHealth());
            // The save path returns the built data without contacting the server.
            if (!sendRequest) {
                return complexDataModel;
            }
            gameSessionEndRequest(complexDataModel);
        }

        return null;
    }

    /**
     * Credits an enemy kill to a drone. Calls with zero or negative experience are ignored
     * entirely, including their gold. Experience goes to the matching DronesUsed entry and the
     * live drone. An exploding enemy adds gold times GOLD_BONUS (for example 5 × 2 = 10), and a
     * GEM-type one also adds its modifier to the gems.
     */
    public void dronesUsedDataAddEnemy(int droneId, boolean isEnemyExplode, int enemyType, int modifier,
                                       int gold, float deltaExperience) {
        if (deltaExperience <= 0) {
            return;
        }

        for (DronesUsed dronesUsed : dronesUsedList) {

            if (dronesUsed.getID() == droneId) {
                dronesUsed.setExperience(dronesUsed.getExperience() + deltaExperience);

            }
        }
        for (Drone drone : dronesList) {

            if (drone.getDroneCharacteristics().getID() == droneId) {
                drone.incrementExperience(deltaExperience);
            }

        }

        if (isEnemyExplode) {

            if (enemyType == EnemyTypes.GEM.ordinal()) {
                this.gem += modifier;
            }
            this.gold += GOLD_BONUS * gold;
        }

    }

    /**
     * For each drone result from the server, shows an XP popup over the matching living and dead
     * drones. While the tutorial is not finished, it flags the tutorial and calls the level-up
     * listener instead of opening the dialog. Otherwise the dialog opens after dronesList.size() +
     * 2 seconds, for example 5 seconds with 3 drones, once the popups have played.
     */
    private void showGameEndAnimations(LevelCompletedDataModel levelCompletedDataModel, int gameEndStates) {

        BitmapFont font = ResourceManager.getInstance().generateMavenProMediumFont(R.dimens.NORMAL, ColorUtils.DARK_YELLOW, false);
        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = font;
        buttonStyle.up = ResourceManager.getInstance().getDrawableOfAtlas("xp_bg");

        this.levelCompletedDataModel = levelCompletedDataModel;
        this.gameEndStates = gameEndStates;

        for (SessionEndDroneModel item : levelCompletedDataModel.getDrones()) {

            for (Drone drone : dronesList) {
                showDroneExperienceInAnimation(drone, item, buttonStyle);
                if (SharedPreferanceHelper.loadIntInPreferance("ftu_skip") != 1 &&
                        SharedPreferanceHelper.loadIntInPreferance("game_play_ftu_state") != 1) {
                    isFTU = true;
                    if (ftuDroneLevelUpListener != null) {
                        ftuDroneLevelUpListener.droneLevelUpListener();
                    }
                }
            }


            for (Drone drone : removedDronesList) {
                showDroneExperienceInAnimation(drone, item, buttonStyle);

            }
        }

        //               ---FTU---
        if (!isFTU) {
            showLevelComplateDialog(dronesList.size() + 2);
        }
    }

    /**
     * Closes the main menu dialog if it is open, so the two do not stack, then shows the results
     * with the 1-based level number.
     */
    public void showLevelComplateDialog(float delay) {

        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (gamePlayPointersUi.mainMenuDialog != null) {
                    gamePlayPointersUi.mainMenuDialog.hide();
                }

                LevelCompletedDialog levelCompletedDialog = new LevelCompletedDialog(WorldController.this,
                        levelCompletedDataModel, levelID + 1, gameEndStates, isFTU);
                levelCompletedDialog.show(gameStage);
            }
        }, delay);
    }

    public void addDroneLevelUpListener(FTUDroneLevelUpListener ftuDroneLevelUpListener) {
        this.ftuDroneLevelUpListener = ftuDroneLevelUpListener;
    }

    private FTUDroneLevelUpListener ftuDroneLevelUpListener;

    /**
     * Does nothing unless the drone id matches the result. The popup is added hidden above the
     * drone and scales up from 0 with Back.OUT after a 1-second delay. A 1-second timer makes it
     * visible, so it does not flash at full size before the tween starts.
     */
    private void showDroneExperienceInAnimation(Drone drone, SessionEndDroneModel item, TextButton.TextButtonStyle buttonStyle) {
        if (drone.getDroneCharacteristics().getID() == item.getDroneID()) {

            float x = drone.getX() - drone.getWidth() / 2;
            float y = drone.getY() + drone.getHeight() + Calibrate.Vy(5);
            TextButton experienceTextButton = new TextButton("XP " + (int) item.getExperience(), buttonStyle);
            experienceTextButton.setSize(drone.getWidth() * 2, Calibrate.Vy(50));
            final Group container = new Group();
            container.addActor(experienceTextButton);
            container.setSize(drone.getWidth() * 2, Calibrate.Vy(50));
            container.setOrigin(Align.bottom);
            container.setPosition(x, y);
            container.setVisible(false);
            gameStage.addActor(container);

            // scale tween
            Tween.from(container, 3, 1.1f)
                    .delay(1f)
                    .target(0f, 0f)
                    .ease(Back.OUT)
                    .start(tweenManager);

            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    container.setVisible(true);
                }
            }, 1);

        }
    }

    /**
     * The new screen is set before the stage is disposed.
     */
    public void gotoDroneEditor() {


        ScreenController.getInstance().setScreen(new DroneEditor());
        dispose();
    }

    /**
     * On the last level, for example levelID 4 of 5, it switches to the world screen. Otherwise it
     * moves to the next level. In both cases restart then rebuilds the level.
     */
    public void gotoNextLevel() {

        if (levelID == worldLevelsCount - 1) {
            // jump to next world
            ((Game) (Gdx.app.getApplicationListener())).setScreen(new GameWorld(TempFriendsModel.getUserFriendModelList()));

        } else {
            // go to next level
            levelID++;
        }
        restart();

    }

    /**
     * During a session, it asks for confirmation. Yes ends the session as QuitGame, while No or
     * closing the dialog resumes play. Before a session starts, it reloads the general assets and
     * goes straight to the home page.
     */
    public void quitGame() {

        if (isGameStarted) {

            ClickListener negativeListener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    continueGame();
                }
            };


            AlertDialog alertDialog = new AlertDialog(Constants.YES, Constants.NO, "Quit game?", new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    endSession(SessionEndType.QuitGame, true);

                }
            }, negativeListener, negativeListener);
            alertDialog.show(gameStage);
        } else {

            MainGame.loadInitGeneral();
            ((Game) (Gdx.app.getApplicationListener())).setScreen(new HomePage());

        }
    }

    /**
     * The remaining life is truncated to int, for example 100 − 12.7 gives 87. At zero or below,
     * the target keeps the negative value, the UI shows 0, and the game-over session end is
     * triggered.
     */
    public void minusPlanetLife(float enemyForce) {

        int targetLife = (int) (target.getTargetLife() - enemyForce);
        if (targetLife > 0) {
            target.setTargetLife(targetLife);
            gamePlayPointersUi.setPlanetHealth(targetLife);
        } else {
            target.setTargetLife(targetLife);
            gamePlayPointersUi.setPlanetHealth(0);
            gameOver();
        }

    }

    /**
     * Puts a placed drone back into the UI's drone list before the session. The remaining drones
     * recheck their bounds, so overlap flags that involved this drone are updated.
     */
    public void removeDroneOnGameUi(Drone drone) {
        dronesList.remove(drone);
        drone.remove();
        droneBoundsMap.remove(drone.getDroneCharacteristics().getID());
        gamePlayPointersUi.addItemInDroneList(droneService, drone.getDroneCharacteristics());

        for (Drone dr : dronesList) {
            dr.checkHisBounds();
        }

    }

    /**
     * Records the drone for end-session reporting, leaves an image at its spot behind the other
     * actors, and starts the camera shake. The selection is always cleared, and the panel is
     * hidden only if this drone was the one selected.
     */
    public void droneDied(Drone drone, int resourceID) {
        removedDronesList.add(drone);
        Image image = new Image();
        ResourceManager.getInstance().showDownloadeImages(image, resourceID);
        image.setSize(drone.getWidth(), drone.getHeight());
        image.setPosition(drone.getX(), drone.getY());
        gameStage.addActor(image);
        image.toBack();

        isDead = true;

        if (selectedDrone == drone) {
            gamePlayPointersUi.animateSectionByID(LayoutStates.DRONE_CHARACTERISTICS_HIDE, true);
        }
        selectedDrone = null;

    }

    public void gameUiAnimateSectionByID(boolean forwardAnimation) {
        gamePlayPointersUi.animateSectionByID(LayoutStates.ALL_ALPHA, forwardAnimation);
    }

    /**
     * Checked with equals, so an entity queued twice in one frame is destroyed only once.
     */
    public void destroyBody(AbstractGameObject entity) {
        if (!destroyEntities.contains(entity, false)) {
            destroyEntities.add(entity);
        }

    }

    /**
     * Same de-duplication for raw bodies, flushed at the start of the next update.
     */
    public void destroyBody(Body body) {

        if (!destroyBodies.contains(body, false)) {
            destroyBodies.add(body);
        }

    }

    /**
     * A tap on empty UI hides every drone's skill layer and removes the tooltips from the stage.
     */
    public void tapToGameUiEvent() {
        for (Drone drone : dronesList) {
            drone.hideShowSkillsLayer(false);
        }
        for (Actor actor : toolTips) {
            actor.remove();
        }

    }

    /**
     * Shows the skill layer of the tapped drone only and hides it on all the others.
     */
    public void tapToDroneEvent(Drone drone) {
        for (Drone dr : dronesList) {
            dr.hideShowSkillsLayer(dr == drone);

        }

        for (Actor actor : toolTips) {
            actor.remove();
        }

    }

    /**
     * Existing tooltips are taken off the stage first, so only the new one is visible.
     */
    public void addToolTip(Table toolTip) {
        removeToolTips();
        gameStage.addActor(toolTip);
        toolTips.add(toolTip);
    }

    public void removeToolTips() {
        for (Actor actor : toolTips) {
            actor.remove();
        }
    }

    /**
     * Registers a handler that sends an AppKill session end when the app is killed, then logs the
     * event.
     */
    private void initAppKillListener() {
        AppKillListener appKillListener = new AppKillListener() {
            @Override
            public void appKilled() {
                endSession(SessionEndType.AppKill, true);
                TestUtils.sendTestLogInServer("app killed = " + SessionEndType.AppKill.toString());
                TestUtils.logTest(getClass().getName() + "AppKilled");
            }
        };

        ScreenController.getInstance().setAppKillListener(appKillListener);
    }

    /**
     * Listeners are stored on the stage by string key, and the same key is used to remove them.
     */
    public void addTouchListener(String key, GameStageTouchListeners touchListener) {
        gameStage.addGameStageTouchListeners(key, touchListener);
    }

    public void removeTouchListener(String key) {
        gameStage.removeGameStageTouchListeners(key);
    }


    /**
     * Tells the UI to drop its stored starting experience for this drone once the drone levels up.
     */
    public void droneLevelUp(Drone drone) {
        gamePlayPointersUi.removeDroneStartExperience(drone.getDroneCharacteristics().getID());
    }

    /**
     * Returns 0 when no drone is selected, for example after the selected drone has died.
     */
    public int getSelectedDroneId() {
        return selectedDrone != null ? selectedDrone.getDroneCharacteristics().getID() : 0;
    }


    /**
     * The image is shown for 2 seconds, then removed by a timer task.
     */
    public void drawZibil(Image image) {
        gameStage.addActor(image);
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                image.remove();
            }
        }, 2);
    }

    /**
     * Builds the end data without sending it and caches it. With no active session, endSession
     * returns null, so the stored data is cleared instead.
     */
    public void saveGameData() {
        cacheSessionEndData(endSession(SessionEndType.AppKill, false));
    }

    /**
     * Clears the cached end-session data by storing null through cacheSessionEndData.
     */
    public void unSaveGameData() {
        cacheSessionEndData(null);
    }


}

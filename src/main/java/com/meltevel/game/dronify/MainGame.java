/*
 * Runs one gameplay screen for a level. The constructor reads the first-time-use flags from
 * preferences; show records the screen size, loads the planet background and calls init, which
 * builds a new physics world, a game stage, an FTU stage, an input multiplexer and a
 * WorldController. Each frame, render draws the background, updates the world controller, draws
 * the game stage (acting only while not paused) and draws the FTU stage while FTU is neither
 * skipped nor ended, then handles the back button. The World, debug renderer and camera are static
 * and replaced by every initWorldPhysics call, so init keeps its own references for dispose.
 */
package com.meltevel.game.dronify;

import assets.ResourceManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import dialog.gameplay.LevelCompletedDialog;
import dialog.gameplay.MainMenuDialog;

import fb.AndroidGameCallback;

import game.ScreenController;

import listener.BodyContactListener;
import listener.LoadedResourcesListener;
import listener.MultiShmulti;

import model.gameplay.GamePlayModel;
import model.gameplay.StartLevelModel;

import screen.IScreen;

import stage.GameStage;

import utils.DisplayUtils;
import utils.GameUtils;
import utils.SharedPreferanceHelper;

import world.WorldController;

public class MainGame implements Screen, IScreen{
    private TextureRegion BACKGROUND;
    private Stage ftuStage;
    private GameStage gameStage;
    private WorldController worldController;
    private MultiShmulti inputMultiplexer;
    /**
     * Shared static physics objects; each initWorldPhysics call replaces all three.
     */
    public static Box2DDebugRenderer b2dr;
    public static World world;
    public static OrthographicCamera camera;
    private SpriteBatch spriteBatch;
    private static Thread loadResourcesThread;
    private static boolean initGeneral;
    private static LoadedResourcesListener loadedResourcesListener;
    private AndroidGameCallback androidGameCallback;
    private GamePlayModel gamePlayData;
    private StartLevelModel startLevelModel;
    // FTU state
    private int FTU_SKIP;
    private int FTU_ENDED;
    private MainMenuDialog mainMenuDialog;
    public final String LOG = "LOG";
    private boolean flagushik;
    private String gameSession;
    private int loaderCounter;
    private boolean loaderFlag;
    /**
     * The world and renderer this screen created, kept so dispose frees them even if the statics
     * have been replaced since.
     */
    private World ownWorld;
    private Box2DDebugRenderer ownB2dr;




    public MainGame(StartLevelModel startLevelModel) {
        this.startLevelModel = startLevelModel;
        FTU_SKIP = SharedPreferanceHelper.loadIntInPreferance("ftu_skip");
        FTU_ENDED = SharedPreferanceHelper.loadIntInPreferance("game_play_ftu_state");
    }

    @Override
	public void show () {
        // Must be set before init, because initWorldPhysics sizes the camera from these values and
        // render stretches the background to them.
        DisplayUtils.WIDTH = Gdx.graphics.getWidth();
        DisplayUtils.HEIGHT = Gdx.graphics.getHeight();
        changeWorldBackground(startLevelModel.getPlanetID());
        init();

    }
    public static void loadInitGeneral(){
        initGeneral = true;
    }

	@Override
	public void render (float deltaTime) {
        Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        spriteBatch.begin();
        spriteBatch.draw(BACKGROUND, 0, 0,DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
        spriteBatch.end();
        // The world controller is updated every frame regardless of pause; only the stage's act
        // below is skipped while isPaused is set.
        worldController.update(Gdx.graphics.getDeltaTime());
        gameStage.draw();
        if(!worldController.isPaused){
            gameStage.act(Gdx.graphics.getDeltaTime());
        }
        // Drawn after the game stage so the FTU overlay lies on top.
        if (FTU_SKIP != 1 && FTU_ENDED != 1) {
            ftuStage.draw();
            ftuStage.act(deltaTime);
        }

        if (GameUtils.checkBackBtnClicked()) {
            backScreen();
        }
        // The stage viewport is pointed at the current static camera each frame, so a camera
        // replaced by initWorldPhysics is picked up.
        gameStage.getViewport().setCamera(camera);
	}
    private void initLogRes(){

    }
    public void setMyGameCallback(AndroidGameCallback gameCallback) {
        this.androidGameCallback = gameCallback;
    }
    private void init(){
        // Back and menu keys are caught so the game handles them instead of Android closing the
        // activity.
        Gdx.input.setCatchMenuKey(true);
        Gdx.input.setCatchBackKey(true);
        // Passing null leaves the contact listener unset here; it is set below once this screen's
        // WorldController exists.
        MainGame.initWorldPhysics(null);
        ownWorld = world;
        ownB2dr = b2dr;
        gameStage = new GameStage();
        ftuStage = new Stage();
        inputMultiplexer = new MultiShmulti();
        inputMultiplexer.addProcessor(gameStage);
        inputMultiplexer.addProcessor(ftuStage);
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setInputProcessor(inputMultiplexer);
        // androidGameCallback is null unless setMyGameCallback ran before show.
        worldController = new WorldController(gameStage, androidGameCallback);
        worldController.setGamePlayData(startLevelModel);
        worldController.setFTUstage(ftuStage);
        world.setContactListener(new BodyContactListener(worldController));
        spriteBatch = new SpriteBatch();
    }
    public static void initWorldPhysics(WorldController worldController){
        // Bodies, joints and bounding boxes are not drawn; inactive bodies, velocities and
        // contacts are.
        b2dr = new Box2DDebugRenderer(false, false, false, true, true, true);
        // Zero gravity, and sleeping is off, so bodies never go to sleep.
        world = new World(
                new Vector2(0, 0), false);
        camera = new OrthographicCamera();
        // y points up, and the view covers the screen in pixels.
        camera.setToOrtho(false, DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
        if(worldController!=null) {
            world.setContactListener(new BodyContactListener(worldController));
        }
    }
    @Override
    public void resize(int width, int height) {

    }
    @Override
    public void pause() {
        // Unless the level-completed dialog is open, the world is paused and the main menu dialog
        // shown; it is created once, reused, and shown only when not already on a stage. Game data
        // is saved in every case.
        if(!LevelCompletedDialog.isOpened()) {
            worldController.pause();
            if (mainMenuDialog == null) {
                mainMenuDialog = new MainMenuDialog(worldController);
            }
            if(!mainMenuDialog.hasParent()) {
                mainMenuDialog.show(gameStage);
            }
        }
        worldController.saveGameData();
        Gdx.app.log("app state", "pause");
    }

    @Override
    public void resume() {
        // Resuming restores the saved data but does not unpause the world controller.
        GameUtils.syncDateDifference();
        worldController.unSaveGameData();
        Gdx.app.log("app state", "resume");
    }

    @Override
    public void hide() {
        Gdx.app.log("app state", "hide"+ScreenController.getInstance());
    }

    @Override
    public void dispose () {
        spriteBatch.dispose();
        gameStage.dispose();
        ftuStage.dispose();
        // The screen's own references are disposed, not the static ones.
        ownWorld.dispose();
        ownB2dr.dispose();
        Gdx.app.log("app state", "dispose");
        BACKGROUND = null;
    }

    @Override
    public void backScreen() {
        worldController.pause();
        worldController.gotoMainMenu();
    }

    @Override
    public void closeProgressLayout(Button btn) {
        progressLayout.remove();
        btn.setDisabled(false);
    }

    @Override
    public void closeProgressLayout() {
        progressLayout.remove();
    }
    public void setGamePlayData(GamePlayModel gamePlayData) {
        this.gamePlayData = gamePlayData;
        progressLayout.hide();
    }

    private void changeWorldBackground(int currentMapId) {
        // planet backgrounds are stored from resource id 400 on
        currentMapId = currentMapId + 400;
        Texture tmp_texture = ResourceManager.getInstance().getDownloadedImages(currentMapId);
        // Nearest filtering when shrinking and linear filtering when enlarging.
        tmp_texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Linear);
        BACKGROUND = new TextureRegion(tmp_texture);
    }
    public static void addLoadedResourcesListener(LoadedResourcesListener loadedResourcesListener){
        MainGame.loadedResourcesListener = loadedResourcesListener;
    }
}

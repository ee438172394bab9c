/*
 * Shows a solar-system level-select screen: eight planet stacks, orbit rings, a sun particle and
 * friend avatars are built once the planet list arrives from the server, and tapping an unlocked
 * planet zooms the camera into it before switching to a GameLevel for that planet. The
 * constructor's init() creates the stage and starts the request; the response handler groups
 * friends by a "stage_planet" key, then posts scene building to the render thread in a fixed order
 * (sun, orbits, planets, friend icons), because the friend icons read the planet stacks' sizes.
 * render() runs a per-frame sequence through isClickedPlanet, tempFlag and zoomOutFlag: zoom in on
 * the chosen planet, cut to its background image at zoom 0, zoom back out to 1, then dispose and
 * change screen. Planet IDs run Neptune 0 to Mercury 7, while planetPos runs Mercury 0 to Neptune
 * 7, so every lookup has to map one order onto the other.
 */
package screen;

import analytics.TrackScreen;

import assets.ImagesDownloaderManager;
import assets.ResourceManager;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import config.Calibrate;

import dialog.FirstTimeUserLayout;

import enums.PlanetEnum;

import java.util.ArrayList;
import java.util.List;

import listener.FTUNavigationListener;

import model.PointAndBoolean;
import model.firsttimeuser.FTUObjectModel;
import model.level.PlanetModel;
import model.level.PlanetResponseObject;
import model.userfriend.LocalUserFriendModel;

import parser.ParserManager;

import repository.Factory;

import tween.ActorAccessor;

import utils.CheckResponse;
import utils.DisplayUtils;
import utils.LineNextPositionUtils;
import utils.SharedPreferanceHelper;
import utils.TestUtils;
import utils.UiUtility;

public class GameWorld extends TrackScreen implements Screen, IScreen {
    /**
     * Screen identifier passed to sendTrack by track(), so every analytics event from this screen
     * carries the same name.
     */
    private static final String SCREEN_NAME = "GAME_WORLD_SCREEN";
    private SpriteBatch spriteBatch;
    private Stage stage;
    private ResourceManager res = ResourceManager.getInstance();
    /**
     * Built at field initialisation and shared by every planet name label; the font size is
     * computed once here, not per label.
     */
    private Label.LabelStyle planetNameLabelStyle = new Label.LabelStyle(res.generateNeuropolFont((int) Calibrate.V("y", 13)), Color.WHITE);
    private FirstTimeUserLayout firstTimeUserLayout;
    private TweenManager tweenManager = new TweenManager();
    private ActorAccessor actorAccessor;

    /**
     * Stays -1 until the planets response sets it; setupUserFriendList builds its match keys from
     * it, so it must be assigned before that call.
     */
    private int worldStageID = -1;
    private Stack neptune, uran, saturn, jupiter, mars, earth, venus, mercury;
    private Drawable planetOrbitDrawable, planetLockedDrawable;
    private ParticleEffect sunParticle;
    private Drawable gameWorldBackground = res.getDrawableOfAtlas("game_world_background");
    /**
     * isClickedPlanet is set by a planet click and starts the zoom-in; tempFlag is set on every
     * frame while zooming in and cleared once the camera zoom has reached zero or below;
     * zoomOutFlag covers the zoom back out to 1.
     */
    private boolean isClickedPlanet, tempFlag, zoomOutFlag;
    /**
     * Planet ID of the last click, read by render() for the camera target, the analytics label and
     * the GameLevel to open.
     */
    private int tempPlanetID;
    //Neptune == 0, Uran == 1, Saturn == 2, Jupiter == 3, Mars == 4, Earth == 5 ////// Venus == 6, Mercury == 7
    private int neptuneID = 0, uranID = 1, saturnID = 2, jupiterID = 3, marsID = 4, earthID = 5, venusID = 6, mercuryID = 7;
    /**
     * Filled in init() before the request is sent; index 0 is Mercury and index 7 is Neptune, the
     * reverse of the planet ID order.
     */
    private List<PosXY> planetPos;
    /**
     * Button sizes, assigned inside getPlanetsPosintionList(); they are read when the planet
     * stacks and friend icons are built, so that method must run first.
     */
    private float mercurySize, venusSize, earthSize, marsSize, jupiterSize, saturnSize, uranSize, neptuneSize;
    /**
     * One bucket per planet, filled by setupUserFriendList from userFriendModelList; each bucket
     * is also handed to its planet's click handler and then to GameLevel.
     */
    List<LocalUserFriendModel> neptuneUserList, uranUserList, saturnUserList, jupiterUserList, marsUserList, earthUserList, venusUserList, mercuryUserList;
    /**
     * Full-screen image that gets the clicked planet's background drawable; render() adds it to
     * the stage once the zoom-in has finished.
     */
    private Image tempLevelBGImage;
    /**
     * Amount subtracted from the camera zoom on each zoom-in frame; rendPlanetAnim overwrites it
     * with a value per planet, so this default only holds until the first click. From zoom 1 at
     * 0.015 the zoom-in lasts about 67 frames.
     */
    private float zoomSpeed = 0.015f;

    /**
     * tempUserFriendList holds the clicked planet's friend bucket until render() passes it to the
     * new GameLevel.
     */
    private List<LocalUserFriendModel> userFriendModelList, tempUserFriendList;
    private LineNextPositionUtils lineNextPositionUtils = new LineNextPositionUtils();
    /**
     * Seeded from the screen centre and a step distance; rendPlanetAnim replaces it each zoom-in
     * frame and only does so while its b flag is true.
     */
    private PointAndBoolean pointAndBoolean = lineNextPositionUtils.getLineNextPositionByDistance(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, Calibrate.Vy(6));
    private ImagesDownloaderManager imagesDownloaderManager;

    /**
     * Leaves userFriendModelList null; init() still runs and sends the planets request.
     */
    public GameWorld() {
        init();
    }

    /**
     * Stores the caller's list itself, not a copy; it is grouped per planet when the response
     * arrives and is passed on to GameLevel from the first-time-user flow.
     */
    public GameWorld(List<LocalUserFriendModel> userFriendModelList) {
        this.userFriendModelList = userFriendModelList;
        init();
    }

    /**
     * Adds eight orbit ring images of decreasing size, each hidden at first and shown after a
     * delay that grows by 0.1 s per ring, matching the delays used for the planets.
     */
    private void setupOrbits() {
        initOrbit("orbit1_texture", new PosXY(Calibrate.Vx(184), Calibrate.Vy(191)), new PosXY(Calibrate.Vx(616), Calibrate.Vy(0)), 0.1f);
        initOrbit("orbit2_texture", new PosXY(Calibrate.Vx(247), Calibrate.Vy(249)), new PosXY(Calibrate.Vx(553), Calibrate.Vy(0)), 0.2f);
        initOrbit("orbit3_texture", new PosXY(Calibrate.Vx(321), Calibrate.Vy(328)), new PosXY(Calibrate.Vx(479), Calibrate.Vy(0)), 0.3f);
        initOrbit("orbit4_texture", new PosXY(Calibrate.Vx(400), Calibrate.Vy(407)), new PosXY(Calibrate.Vx(400), Calibrate.Vy(0)), 0.4f);
        initOrbit("orbit5_texture", new PosXY(Calibrate.Vx(301), Calibrate.Vy(480)), new PosXY(Calibrate.Vx(308), Calibrate.Vy(0)), 0.5f);
        initOrbit("orbit6_texture", new PosXY(Calibrate.Vx(202), Calibrate.Vy(480)), new PosXY(Calibrate.Vx(226), Calibrate.Vy(0)), 0.6f);
        initOrbit("orbit7_texture", new PosXY(Calibrate.Vx(166), Calibrate.Vy(480)), new PosXY(Calibrate.Vx(128), Calibrate.Vy(0)), 0.7f);
        initOrbit("orbit8_texture", new PosXY(Calibrate.Vx(150), Calibrate.Vy(480)), new PosXY(Calibrate.Vx(41), Calibrate.Vy(0)), 0.8f);
    }

    /**
     * Positions and sizes come from the PosXY pair arguments; the image is added hidden and an
     * Actions.delay reveals it after the given seconds.
     */
    private void initOrbit(String path, PosXY size, PosXY pos, float delay) {
        Image orbitImage = new Image();
        orbitImage.setDrawable(res.getDrawableOfAtlas(path));
        orbitImage.setSize(size.getX(), size.getY());
        orbitImage.setPosition(pos.getX(), pos.getY());
        orbitImage.setVisible(false);
        stage.addActor(orbitImage);
        orbitImage.addAction(Actions.delay(delay, Actions.show()));
    }

    /**
     * Expects at least eight entries with Neptune at index 0 and Mercury at index 7; a shorter
     * list throws IndexOutOfBoundsException. Each planet is locked when its model is not
     * available, and it is placed at the mirrored planetPos index, e.g. planetList index 7
     * (Mercury) goes to planetPos index 0 with a 0.1 s delay.
     */
    private void setupPlanets(List<PlanetModel> planetList) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
            }
        });
        // The planet stack fields must be assigned here before drawUserFriendView runs, because
        // initUserFriendFromPlanet reads their width and height.
        mercury = initPlanetLayers(planetList.get(7).getID(), PlanetEnum.MERCURY, !planetList.get(7).isAvailable());
        initPlanetShowAnimation(mercury, planetPos.get(0).getX(), planetPos.get(0).getY(), 0.1f);

        venus = initPlanetLayers(planetList.get(6).getID(), PlanetEnum.VENUS, !planetList.get(6).isAvailable());
        initPlanetShowAnimation(venus, planetPos.get(1).getX(), planetPos.get(1).getY(), 0.2f);

        earth = initPlanetLayers(planetList.get(5).getID(), PlanetEnum.EARTH, !planetList.get(5).isAvailable());
        initPlanetShowAnimation(earth, planetPos.get(2).getX(), planetPos.get(2).getY(), 0.3f);

        mars = initPlanetLayers(planetList.get(4).getID(), PlanetEnum.MARS, !planetList.get(4).isAvailable());
        initPlanetShowAnimation(mars, planetPos.get(3).getX(), planetPos.get(3).getY(), 0.4f);

        jupiter = initPlanetLayers(planetList.get(3).getID(), PlanetEnum.JUPITER, !planetList.get(3).isAvailable());
        initPlanetShowAnimation(jupiter, planetPos.get(4).getX(), planetPos.get(4).getY(), 0.5f);

        saturn = initPlanetLayers(planetList.get(2).getID(), PlanetEnum.SATURN, !planetList.get(2).isAvailable());
        initPlanetShowAnimation(saturn, planetPos.get(5).getX(), planetPos.get(5).getY(), 0.6f);

        uran = initPlanetLayers(planetList.get(1).getID(), PlanetEnum.URANUS, !planetList.get(1).isAvailable());
        initPlanetShowAnimation(uran, planetPos.get(6).getX(), planetPos.get(6).getY(), 0.7f);

        // Same rule as the other planets, written as a ternary: an unavailable Neptune is passed
        // as locked.
        neptune = initPlanetLayers(planetList.get(0).getID(), PlanetEnum.NEPTUNE, planetList.get(0).isAvailable() ? false : true);
        initPlanetShowAnimation(neptune, planetPos.get(7).getX(), planetPos.get(7).getY(), 0.8f);
    }

    /**
     * Recreates the eight buckets on each call, then checks every friend entry against each planet
     * key "worldStageID_planetID"; with stage 2, an entry keyed "2_5" lands only in earthUserList.
     * Entries whose key matches no planet are dropped, and each match is stored as a new
     * LocalUserFriendModel built from the same key, level ID and friend model.
     */
    private void setupUserFriendList() {
        neptuneUserList = new ArrayList<>();
        uranUserList = new ArrayList<>();
        saturnUserList = new ArrayList<>();
        jupiterUserList = new ArrayList<>();
        marsUserList = new ArrayList<>();
        earthUserList = new ArrayList<>();
        venusUserList = new ArrayList<>();
        mercuryUserList = new ArrayList<>();

        for (LocalUserFriendModel model : userFriendModelList) {
            if (model.getKey_1().equals(worldStageID + "_" + neptuneID)) {
                neptuneUserList.add(new LocalUserFriendModel(model.getKey_1(), model.getLevelID(), model.getUserFriendModel()));
            }
            if (model.getKey_1().equals(worldStageID + "_" + uranID)) {
                uranUserList.add(new LocalUserFriendModel(model.getKey_1(), model.getLevelID(), model.getUserFriendModel()));
            }
            if (model.getKey_1().equals(worldStageID + "_" + saturnID)) {
                saturnUserList.add(new LocalUserFriendModel(model.getKey_1(), model.getLevelID(), model.getUserFriendModel()));
            }
            if (model.getKey_1().equals(worldStageID + "_" + jupiterID)) {
                jupiterUserList.add(new LocalUserFriendModel(model.getKey_1(), model.getLevelID(), model.getUserFriendModel()));
            }
            if (model.getKey_1().equals(worldStageID + "_" + marsID)) {
                marsUserList.add(new LocalUserFriendModel(model.getKey_1(), model.getLevelID(), model.getUserFriendModel()));
            }
            if (model.getKey_1().equals(worldStageID + "_" + earthID)) {
                earthUserList.add(new LocalUserFriendModel(model.getKey_1(), model.getLevelID(), model.getUserFriendModel()));
            }
            if (model.getKey_1().equals(worldStageID + "_" + venusID)) {
                venusUserList.add(new LocalUserFriendModel(model.getKey_1(), model.getLevelID(), model.getUserFriendModel()));
            }
            if (model.getKey_1().equals(worldStageID + "_" + mercuryID)) {
                mercuryUserList.add(new LocalUserFriendModel(model.getKey_1(), model.getLevelID(), model.getUserFriendModel()));
            }
        }
    }

    /**
     * For each non-empty bucket, picks the top scorer and places that friend's avatar next to the
     * planet; planets with no friends get no icon. The planet number passed is ID + 1, e.g. Earth
     * (ID 5) is sent as 6.
     */
    private void drawUserFriendView() {
        if (neptuneUserList.size() > 0) {
            LocalUserFriendModel userFriendModel = getMaxScoreUser(neptuneUserList);
            initUserFriendFromPlanet(neptuneID + 1, userFriendModel.getUserFriendModel().getUserImage());
        }
        if (uranUserList.size() > 0) {
            LocalUserFriendModel userFriendModel = getMaxScoreUser(uranUserList);
            initUserFriendFromPlanet(uranID + 1, userFriendModel.getUserFriendModel().getUserImage());
        }
        if (saturnUserList.size() > 0) {
            LocalUserFriendModel userFriendModel = getMaxScoreUser(saturnUserList);
            initUserFriendFromPlanet(saturnID + 1, userFriendModel.getUserFriendModel().getUserImage());
        }
        if (jupiterUserList.size() > 0) {
            LocalUserFriendModel userFriendModel = getMaxScoreUser(jupiterUserList);
            initUserFriendFromPlanet(jupiterID + 1, userFriendModel.getUserFriendModel().getUserImage());
        }
        if (marsUserList.size() > 0) {
            LocalUserFriendModel userFriendModel = getMaxScoreUser(marsUserList);
            initUserFriendFromPlanet(marsID + 1, userFriendModel.getUserFriendModel().getUserImage());
        }
        if (earthUserList.size() > 0) {
            LocalUserFriendModel userFriendModel = getMaxScoreUser(earthUserList);
            initUserFriendFromPlanet(earthID + 1, userFriendModel.getUserFriendModel().getUserImage());
        }
        if (venusUserList.size() > 0) {
            LocalUserFriendModel userFriendModel = getMaxScoreUser(venusUserList);
            initUserFriendFromPlanet(venusID + 1, userFriendModel.getUserFriendModel().getUserImage());
        }
        if (mercuryUserList.size() > 0) {
            LocalUserFriendModel userFriendModel = getMaxScoreUser(mercuryUserList);
            initUserFriendFromPlanet(mercuryID + 1, userFriendModel.getUserFriendModel().getUserImage());
        }
    }

    /**
     * Linear scan that keeps the first highest score: with scores 40, 70, 70 it returns index 1,
     * since later ties do not replace it. Must only be called with a non-empty list, because index
     * 0 is read before the loop.
     */
    private LocalUserFriendModel getMaxScoreUser(List<LocalUserFriendModel> planetList) {
        int maxScore = planetList.get(0).getUserFriendModel().getScore();
        int maxIndex = 0;
        for (int i = 1; i < planetList.size(); i++) {
            if (planetList.get(i).getUserFriendModel().getScore() > maxScore) {
                maxScore = planetList.get(i).getUserFriendModel().getScore();
                maxIndex = i;
            }
        }
        return planetList.get(maxIndex);
    }

    /**
     * Case numbers are planet ID + 1 and each uses the mirrored planetPos index, so case 1
     * (Neptune) reads planetPos index 7. The icon is anchored right of the stack centre, offset by
     * a fraction of the planet size; Earth and Mercury are passed as flipped and anchored left of
     * centre instead. Icon delays fall by 0.1 s from 1.0 (Neptune) to 0.3 (Mercury), so the icons
     * appear in the opposite order to the planets. Numbers outside 1..8 add nothing.
     */
    private void initUserFriendFromPlanet(int planetNumber, String imagePath) {
        switch (planetNumber) {
            //Neptune == 0, Uran == 1, Saturn == 2, Jupiter == 3, Mars == 4, Earth == 5 Venus == 6, Mercury == 7
            case 1: {
                Group neptuneUserFriend = getUserFriendiconView(imagePath, planetPos.get(7).getX() + neptune.getWidth() / 2.0f + neptuneSize / 2.0f, planetPos.get(7).getY() + neptune.getHeight() / 2.0f - neptuneSize / 4.0f, false);
                friendIconAnimation(neptuneUserFriend, 1.0f);
            }
            break;
            case 2: {
                Group uranUserFriend = getUserFriendiconView(imagePath, planetPos.get(6).getX() + uran.getWidth() / 2.0f + uranSize / 2.0f, planetPos.get(6).getY() + uran.getHeight() / 2.0f - uranSize / 4.0f, false);
                friendIconAnimation(uranUserFriend, 0.9f);
            }
            break;
            case 3: {
                // Saturn uses smaller fractions of its size (4.5 and 7.5) than the other planets,
                // because its button is much wider than the others.
                Group saturnUserFriend = getUserFriendiconView(imagePath, planetPos.get(5).getX() + saturn.getWidth() / 2.0f + saturnSize / 4.5f, planetPos.get(5).getY() + saturn.getHeight() / 2.0f - saturnSize / 7.5f, false);
                friendIconAnimation(saturnUserFriend, 0.8f);
            }
            break;
            case 4: {
                Group jupiterUserFriend = getUserFriendiconView(imagePath, planetPos.get(4).getX() + jupiter.getWidth() / 2.0f + jupiterSize / 2.0f, planetPos.get(4).getY() + jupiter.getHeight() / 2.0f - jupiterSize / 4.0f, false);
                friendIconAnimation(jupiterUserFriend, 0.7f);
            }
            break;
            case 5: {
                Group marsUserFriend = getUserFriendiconView(imagePath, planetPos.get(3).getX() + mars.getWidth() / 2.0f + marsSize / 2.0f, planetPos.get(3).getY() + mars.getHeight() / 2.0f - marsSize / 2.5f, false);
                friendIconAnimation(marsUserFriend, 0.6f);
            }
            break;
            case 6: {
                Group earthUserFriend = getUserFriendiconView(imagePath, planetPos.get(2).getX() + earth.getWidth() / 2.0f - earthSize / 2.0f, planetPos.get(2).getY() + earth.getHeight() / 2.0f - earthSize / 4.0f, true);
                friendIconAnimation(earthUserFriend, 0.5f);
            }
            break;
            case 7: {
                Group venusUserFriend = getUserFriendiconView(imagePath, planetPos.get(1).getX() + venus.getWidth() / 2.0f + venusSize / 2.0f, planetPos.get(1).getY() + venus.getHeight() / 2.0f - venusSize / 2.7f, false);
                friendIconAnimation(venusUserFriend, 0.4f);
            }
            break;
            case 8: {
                Group mercuryUserFriend = getUserFriendiconView(imagePath, planetPos.get(0).getX() + mercury.getWidth() / 2.0f - mercurySize / 2.0f, planetPos.get(0).getY() + mercury.getHeight() / 2.0f - mercurySize / 1.5f, true);
                friendIconAnimation(mercuryUserFriend, 0.3f);
            }
            break;
        }
    }

    /**
     * Wraps the stack in a VerticalGroup whose origin is its centre, so the Tween.from animation,
     * started with the same delay as the show action, grows it out of the middle with a Back.OUT
     * overshoot. The group stays hidden until the delay ends.
     */
    private void initPlanetShowAnimation(Stack planet, float x, float y, float delay) {
        VerticalGroup group = new VerticalGroup();
        group.addActor(planet);
        group.setPosition(x, y);
        group.setSize(planet.getWidth(), planet.getHeight());
        group.setOrigin(group.getWidth() / 2, group.getHeight() / 2);
        group.setVisible(false);
        group.addAction(Actions.delay(delay, Actions.show()));
        Tween.from(group, 3, 0.8f).delay(delay).target(0, 0).ease(Back.OUT).start(tweenManager);
        stage.addActor(group);
    }

    /**
     * Picks the texture, label text, orbit size, button size and friend bucket for the planet.
     * Saturn alone goes through the overload with a separate width and height. A PlanetEnum
     * outside these cases would return null.
     */
    private Stack initPlanetLayers(int planetID, PlanetEnum planet, boolean isLocked) {
        Stack group = null;
        switch (planet) {
            case MERCURY: {
                group = getPlanetStack(planetID, res.getDrawableOfAtlas("mercury_texture"), "Mercury", Calibrate.Vx(94), mercurySize, isLocked, mercuryUserList);
            }
            break;
            case VENUS: {
                group = getPlanetStack(planetID, res.getDrawableOfAtlas("venus_texture"), "Venus", Calibrate.Vx(198), venusSize, isLocked, venusUserList);
            }
            break;
            case EARTH: {
                group = getPlanetStack(planetID, res.getDrawableOfAtlas("earth_texture"), "Earth", Calibrate.Vx(180), earthSize, isLocked, earthUserList);
            }
            break;
            case MARS: {
                group = getPlanetStack(planetID, res.getDrawableOfAtlas("mars_texture"), "Mars", Calibrate.Vx(192), marsSize, isLocked, marsUserList);
            }
            break;
            case JUPITER: {
                group = getPlanetStack(planetID, res.getDrawableOfAtlas("jupiter_texture"), "Jupiter", Calibrate.Vx(272), jupiterSize, isLocked, jupiterUserList);
            }
            break;
            case SATURN: {
                group = getPlanetStack(planetID, res.getDrawableOfAtlas("saturn_texture"), "Saturn", Calibrate.Vx(229), saturnSize, Calibrate.Vy(89), isLocked, saturnUserList);
            }
            break;
            case URANUS: {
                group = getPlanetStack(planetID, res.getDrawableOfAtlas("uranus_texture"), "Uranus", Calibrate.Vx(212), uranSize, isLocked, uranUserList);
            }
            break;
            case NEPTUNE: {
                group = getPlanetStack(planetID, res.getDrawableOfAtlas("neptune_texture"), "Neptune", Calibrate.Vx(227), neptuneSize, isLocked, neptuneUserList);
            }
            break;
        }
        return group;
    }

    /**
     * Layers four tables in one Stack sized to the orbit: orbit ring, planet button, name label
     * and lock overlay, drawn in that order so the lock covers the planet. Unlocked planets get a
     * click listener and have their lock overlay hidden; locked planets get neither, so tapping
     * them does nothing.
     */
    private Stack getPlanetStack(int planetID, Drawable planetDrawable, String planetName, float orbitSize, float planetSize, boolean isLocked, List<LocalUserFriendModel> userFriendList) {
        Table orbitTable = new Table();
        orbitTable.align(Align.center);
        orbitTable.setSize(orbitSize, orbitSize);
        Image orbitImage = new Image();
        orbitImage.setDrawable(planetOrbitDrawable);
        orbitTable.add(orbitImage).size(orbitSize, orbitSize);
        Table tablePlanet = new Table();
        tablePlanet.align(Align.center);
        tablePlanet.setSize(planetSize, planetSize);
        Button.ButtonStyle planetButtonStyle = new Button.ButtonStyle();
        planetButtonStyle.up = planetDrawable;
        Button planetButton = new Button(planetButtonStyle);
        if (isLocked == false) {
            // A new image is made for each unlocked planet and assigned to the shared field, so
            // after all planets are built the field holds the one from the last unlocked planet
            // built; every click handler sets its drawable on whatever image the field holds at
            // click time.
            tempLevelBGImage = new Image();
            tempLevelBGImage.setSize(DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
            tempLevelBGImage.setPosition(0, 0);
            planetButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // These assignments only record the choice; the zoom itself runs in render()
                    // on the following frames, driven by isClickedPlanet.
                    tempPlanetID = planetID;
                    tempUserFriendList = userFriendList;
                    tempLevelBGImage.setDrawable(res.getDrawableByID(planetID + 210));
                    isClickedPlanet = true;
                }
            });
            planetButton.addListener(new ActorGestureListener() {
                @Override
                public boolean longPress(Actor actor, float x, float y) {
                    return super.longPress(actor, x, y);
                }
            });
        }
        tablePlanet.add(planetButton).size(planetSize, planetSize).align(Align.center);
        Table tablePlanetName = new Table();
        tablePlanetName.setSize(orbitSize, orbitSize);
        Label planetNameLabel = new Label(planetName, planetNameLabelStyle);
        // Pads the label up and right from the stack centre by half the orbit plus half the
        // planet, less fixed offsets, so the name sits beside the planet rather than over it.
        tablePlanetName.add(planetNameLabel).size(Calibrate.Vx(60), Calibrate.Vy(11)).padLeft(orbitSize / 2 + planetSize / 2 - Calibrate.Vx(10)).padBottom(orbitSize / 2 + planetSize / 2 - Calibrate.Vy(15));
        Table tableLocked = new Table();
        tablePlanet.align(Align.center);
        // The lock image is half a unit larger than the planet in each direction, so it fully
        // covers the planet button's edges.
        tableLocked.setSize(0.5f + planetSize, 0.5f + planetSize);
        Image lockeImage = new Image();
        lockeImage.setDrawable(planetLockedDrawable);
        tableLocked.add(lockeImage).size(0.5f + planetSize, 0.5f + planetSize).align(Align.center);
        Stack planetStack = new Stack();
        planetStack.setSize(orbitSize, orbitSize);
        if (isLocked == false) {
            tableLocked.setVisible(false);
        }
        planetStack.addActor(orbitTable);
        planetStack.addActor(tablePlanet);
        planetStack.addActor(tablePlanetName);
        planetStack.addActor(tableLocked);
        return planetStack;
    }

    /**
     * Variant for a planet whose button is not square. The lock overlay is sized from the height
     * alone, and the name label uses fixed padding instead of padding derived from the planet
     * size.
     */
    private Stack getPlanetStack(int planetID, Drawable planetDrawable, String planetName, float orbitSize, float planetWidth, float planetHeight, boolean isLocked, List<LocalUserFriendModel> userFriendList) {
        Table orbitTable = new Table();
        orbitTable.align(Align.center);
        orbitTable.setSize(orbitSize, orbitSize);
        Image orbitImage = new Image();
        orbitImage.setDrawable(planetOrbitDrawable);
        orbitTable.add(orbitImage).size(orbitSize, orbitSize);
        Table tablePlanet = new Table();
        tablePlanet.align(Align.center);
        tablePlanet.setSize(planetWidth, planetHeight);
        Button.ButtonStyle planetButtonStyle = new Button.ButtonStyle();
        planetButtonStyle.up = planetDrawable;
        Button planetButton = new Button(planetButtonStyle);
        if (isLocked == false)
        planetButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                tempPlanetID = planetID;
                tempUserFriendList = userFriendList;
                // Uses the shared tempLevelBGImage field; this overload creates no image of its
                // own.
                tempLevelBGImage.setDrawable(res.getDrawableByID(planetID + 210));
                isClickedPlanet = true;
            }
        });
        tablePlanet.add(planetButton).size(planetWidth, planetHeight);
        Table tablePlanetName = new Table();
        tablePlanetName.setSize(orbitSize, orbitSize);
        Label planetNameLabel = new Label(planetName, planetNameLabelStyle);
        tablePlanetName.add(planetNameLabel).size(Calibrate.Vx(60), Calibrate.Vy(11)).padLeft(orbitSize / 2 + Calibrate.Vx(40)).padBottom(Calibrate.Vy(75));
        Table tableLocked = new Table();
        tablePlanet.align(Align.center);
        // Square lock sized from planetHeight, so on a wide planet it covers only the middle part
        // of the button.
        tableLocked.setSize(planetHeight, planetHeight);
        Image lockeImage = new Image();
        lockeImage.setDrawable(planetLockedDrawable);
        tableLocked.add(lockeImage).size(planetHeight, planetHeight);
        Stack planetStack = new Stack();
        planetStack.setSize(orbitSize, orbitSize);
        if (isLocked == false)
            tableLocked.setVisible(false);
        planetStack.addActor(orbitTable);
        planetStack.addActor(tablePlanet);
        planetStack.addActor(tablePlanetName);
        planetStack.addActor(tableLocked);
        return planetStack;
    }

    /**
     * Also assigns the eight planet sizes as a side effect, so it has to run before any planet
     * stack or friend icon is built. The negative y values and Neptune's negative x put those
     * planets partly off screen.
     */
    private List<PosXY> getPlanetsPosintionList() {
        mercurySize = Calibrate.Vx(35);
        venusSize = Calibrate.Vx(61);
        earthSize = Calibrate.Vx(86);
        marsSize = Calibrate.Vx(58);
        jupiterSize = Calibrate.Vx(126);
        saturnSize = Calibrate.Vx(198);
        uranSize = Calibrate.Vx(80);
        neptuneSize = Calibrate.Vx(88);
        List<PosXY> posXY = new ArrayList<>();
        // Positions ordered from Mercury (index 0) to Neptune (index 7)
        posXY.add(new PosXY(Calibrate.Vx(680), Calibrate.Vy(137)));
        posXY.add(new PosXY(Calibrate.Vx(459), Calibrate.Vy(-5)));
        posXY.add(new PosXY(Calibrate.Vx(612), Calibrate.Vy(233)));
        posXY.add(new PosXY(Calibrate.Vx(381), Calibrate.Vy(179)));
        posXY.add(new PosXY(Calibrate.Vx(181), Calibrate.Vy(-50)));
        posXY.add(new PosXY(Calibrate.Vx(239), Calibrate.Vy(286)));
        posXY.add(new PosXY(Calibrate.Vx(73), Calibrate.Vy(189)));
        posXY.add(new PosXY(Calibrate.Vx(-65), Calibrate.Vy(-10)));
        return posXY;
    }

    /**
     * The particle is placed near the bottom-right corner on top of the sun button and started
     * here; render() then updates it, draws it and restarts it whenever it completes. The sun
     * button's click listener only calls the superclass.
     */
    private void setupSunButton() {
        sunParticle = new ParticleEffect();
        // The second argument is the folder the effect's images are loaded from.
        sunParticle.load(res.HomePageSunParticlePath, Gdx.files.internal("particle/home_page"));
        sunParticle.setPosition(DisplayUtils.WIDTH - Calibrate.Vx(161) + Calibrate.Vx(161) / 1.4f, Calibrate.Vy(168) / 1.8f);
        sunParticle.start();

        Button.ButtonStyle sunBtnStyle = new Button.ButtonStyle();
        sunBtnStyle.up = res.getDrawableOfAtlas("sun_texture");
        Button sunBtn = new Button(sunBtnStyle);
        sunBtn.setSize(Calibrate.Vx(165), Calibrate.Vx(165));
        sunBtn.setPosition(DisplayUtils.WIDTH - Calibrate.Vx(165), 0);
        sunBtn.setTouchable(Touchable.enabled);
        sunBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });
        stage.addActor(sunBtn);
    }

    /**
     * Builds a back frame, the friend picture and a front frame in one Stack, so the picture is
     * framed between the two. The picture starts as the default icon and imagesDownloaderManager
     * is asked to load the URL into it. When isFlip is true, the group is rotated -180 degrees
     * about its bottom centre and the picture is rotated 180 degrees against it; the position is
     * moved by (-width, +height) before that, so the rotated box covers x - width to x and y to y
     * + height, to the left of the anchor.
     */
    private Group getUserFriendiconView(String friendImagePath, float x, float y, boolean isFlip) {
        Group group = new Group();
        group.setSize(Calibrate.Vx(56), Calibrate.Vy(46));
        Stack iconStack = new Stack();
        iconStack.setSize(Calibrate.Vx(56), Calibrate.Vy(46));
        Image backImage = new Image();
        backImage.setDrawable(res.getDrawableOfAtlas("world_back"));
        backImage.setSize(Calibrate.Vx(56), Calibrate.Vy(46));
        iconStack.addActor(backImage);
        Table friendImageTable = new Table();
        friendImageTable.setSize(Calibrate.Vx(56), Calibrate.Vy(46));
        Image friendImage = new Image();
        friendImage.setDrawable(res.getDrawableOfAtlas("def_user_icon"));
        imagesDownloaderManager.downloadImageByUrl(friendImagePath, friendImage);
        friendImage.setAlign(Align.center);
        if (isFlip) {
            // The flipped layout needs larger padding because the table is drawn rotated inside
            // the group.
            friendImageTable.add(friendImage).size(Calibrate.Vx(32), Calibrate.Vx(32)).padLeft(Calibrate.Vx(76)).padBottom(Calibrate.Vy(68)).align(Align.center);
        } else {
            friendImageTable.add(friendImage).size(Calibrate.Vx(32), Calibrate.Vx(32)).padLeft(Calibrate.Vx(10)).align(Align.center);
        }
        iconStack.addActor(friendImageTable);
        Image frontImage = new Image();
        frontImage.setDrawable(res.getDrawableOfAtlas("world_front"));
        frontImage.setSize(Calibrate.Vx(56), Calibrate.Vy(46));
        iconStack.addActor(frontImage);
        group.addActor(iconStack);
        if (isFlip) {
            group.setPosition(x - group.getWidth(), group.getHeight() + y);
        } else {
            group.setPosition(x, y);
        }
        // Hidden until friendIconAnimation's delayed show action fires, so the icon does not flash
        // before its pop-in tween starts.
        group.setVisible(false);
        if (isFlip) {
            friendImage.setRotation(180.0f);
            group.setOrigin(group.getWidth() / 2, 0);
            group.setRotation(-180.0f);
        }
        return group;
    }

    /**
     * Same pattern as initPlanetShowAnimation but shorter (0.5 s); the group's origin is left at
     * its default unless getUserFriendiconView set it for a flipped icon.
     */
    private void friendIconAnimation(Group icon, float delay) {
        icon.addAction(Actions.delay(delay, Actions.show()));
        Tween.from(icon, 3, 0.5f).delay(delay).target(0, 0).ease(Back.OUT).start(tweenManager);
        stage.addActor(icon);
    }

    /**
     * Order matters: the stage must exist before the progress layout and back button are attached
     * and before it becomes the input processor; the accessor must be registered before any Tween
     * on an Actor starts; and planetPos and the planet sizes must be set before the request, whose
     * handler uses them.
     */
    private void init() {
        imagesDownloaderManager = new ImagesDownloaderManager();
        planetLockedDrawable = res.getDrawableOfAtlas("locked_layer_texture");
        planetOrbitDrawable = res.getDrawableOfAtlas("planet_orbit_texture");
        stage = new Stage();
        progressLayout.show(stage);
        spriteBatch = new SpriteBatch();
        Gdx.input.setInputProcessor(stage);
        initUiElements();
        actorAccessor = new ActorAccessor();
        Tween.registerAccessor(Actor.class, actorAccessor);
        planetPos = getPlanetsPosintionList();
        getPlanetsRequest();
    }

    /**
     * Builds a one-step guide whose target area is worked out from Neptune's position and size.
     * Following it records game_world_ftu_state = 1, so the guide is not shown again, disposes
     * this screen and opens GameLevel 0 (Neptune) with the full friend list.
     */
    private void showFTULayout() {
        List<FTUObjectModel> ftuObjectModelList = new ArrayList<>();
        ftuObjectModelList.add(0, new FTUObjectModel(Calibrate.Vx(820), Gdx.graphics.getHeight() / 2, Calibrate.Vx(25), Calibrate.Vx(25), 0, 0, planetPos.get(7).getX() + neptuneSize / 1.26f, planetPos.get(7).getY() + neptuneSize / 1.3f, neptuneSize, neptuneSize, "Select the\nunlocked world.", 0, Calibrate.Vx(380), Calibrate.Vy(180), false, true, false, false, true));
        firstTimeUserLayout = new FirstTimeUserLayout(ftuObjectModelList);
        firstTimeUserLayout.addFTUNavigationListener(new FTUNavigationListener() {
            @Override
            public void navigateListener() {
                SharedPreferanceHelper.storeIntInPreferance("game_world_ftu_state", 1);
                dispose();
                ((Game) Gdx.app.getApplicationListener()).setScreen(new GameLevel(0, userFriendModelList));
            }
        });
        firstTimeUserLayout.show(stage);
    }

    /**
     * libGDX delivers Net responses off the render thread, so all stage changes are wrapped in
     * postRunnable. The friend grouping runs directly in the callback, before the runnable is
     * posted. If CheckResponse rejects the status code, nothing is built.
     */
    private void getPlanetsRequest() {
        Factory.getInstance().getPlanets(new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                PlanetResponseObject<List<PlanetModel>> response = ParserManager.getPlanets(httpResponse.getResultAsString());
                // Read before the status check and before setupUserFriendList, which builds its
                // keys from this value.
                worldStageID = response.getStage();
                int statusCode = response.getStatusCode();
                if (CheckResponse.checkStatus(statusCode, stage)) {
                    setupUserFriendList();
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            setupSunButton();
                            setupOrbits();
                            setupPlanets(response.getData());
                            drawUserFriendView();
                            IScreen.progressLayout.hide();
                        }
                    });
                    // Waits 0.35 s before checking the guide flags; the guide is shown only if
                    // neither the global skip flag nor this screen's done flag is 1.
                    Timer timer = new Timer();
                    timer.schedule(new Timer.Task() {
                        @Override
                        public void run() {
                            if (SharedPreferanceHelper.loadIntInPreferance("ftu_skip") != 1 && SharedPreferanceHelper.loadIntInPreferance("game_world_ftu_state") != 1) {
                                showFTULayout();
                            }
                        }
                    }, 0.35f);
                }
            }

            @Override
            public void failed(Throwable t) {
                // Failure and cancellation are passed to TestUtils; no planets are built, so the
                // screen keeps only what init() attached to the stage.
                TestUtils.failed(t);
            }

            @Override
            public void cancelled() {
                TestUtils.cancelled();
            }
        }, stage);
    }

    /**
     * Adds the shared back button, which logs an analytics click and then leaves via backScreen().
     */
    private void initUiElements() {
        ClickListener backScreenBtnClickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                track("back_screen", "click", "back_btn");
                backScreen();
            }
        };
        UiUtility uiUtility = new UiUtility();
        uiUtility.addBackButton(stage, backScreenBtnClickListener);
    }

    /**
     * Per frame: clear, advance tweens, update the sun at one 7.5th of real time and restart it
     * when it completes so it loops, draw the background and sun with the sprite batch, run the
     * zoom sequence, then act and draw the stage.
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL30.GL_COLOR_BUFFER_BIT);
        tweenManager.update(delta);
        if (sunParticle != null) {
            sunParticle.update(delta / 7.5f);
            if (sunParticle.isComplete()) {
                sunParticle.start();
            }
        }
        spriteBatch.begin();
        gameWorldBackground.draw(spriteBatch, 0, 0, DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
        if (sunParticle != null)
            sunParticle.draw(spriteBatch);
        // The sun is dropped on the first frame after a click: flush sends pending batched draws
        // before its resources are freed, and the field is nulled so later frames and dispose()
        // skip it. tempFlag is set again every frame while isClickedPlanet holds, and the next
        // block clears it only once the zoom is no longer above zero.
        if (isClickedPlanet) {
            if (sunParticle != null) {
                spriteBatch.flush();
                sunParticle.dispose();
                sunParticle = null;
            }
            rendPlanetAnim(tempPlanetID);
            tempFlag = true;
        }
        if (tempFlag) {
            // With zoom 1 and speed 0.05 (Mars) this takes 20 frames; the last step can go
            // slightly below zero before the else branch stops it.
            if (((OrthographicCamera) stage.getCamera()).zoom > 0) {
                ((OrthographicCamera) stage.getCamera()).zoom = ((OrthographicCamera) stage.getCamera()).zoom - zoomSpeed;
            } else {
                tempFlag = false;
            }
        }
        // Runs on the same frame the zoom-in ends: the planet background is added, the camera is
        // re-centred on the screen and zoom is set to exactly 0 before zooming back out.
        if (isClickedPlanet && !tempFlag) {
            isClickedPlanet = false;
            stage.addActor(tempLevelBGImage);
            ((OrthographicCamera) stage.getCamera()).position.x = Gdx.graphics.getWidth() / 2;
            ((OrthographicCamera) stage.getCamera()).position.y = Gdx.graphics.getHeight() / 2;
            ((OrthographicCamera) stage.getCamera()).zoom = 0.0f;
            zoomOutFlag = true;
        }
        if (zoomOutFlag) {
            // 0.05 per frame from 0 means about 20 frames until zoom reaches 1.0 and the screen
            // change happens.
            if (((OrthographicCamera) stage.getCamera()).zoom < 1.0f) {
                ((OrthographicCamera) stage.getCamera()).zoom = ((OrthographicCamera) stage.getCamera()).zoom + 0.05f;
            } else {
                zoomOutFlag = false;
                // The batch is ended and the screen disposed before switching, and the method
                // returns at once so stage.act and stage.draw never run on the disposed stage.
                spriteBatch.end();
                dispose();
                planetTrack(tempPlanetID);
                ((Game) Gdx.app.getApplicationListener()).setScreen(new GameLevel(tempPlanetID, tempUserFriendList));
                return;
            }
        }
        spriteBatch.end();
        stage.act();
        stage.draw();
    }

    /**
     * Maps planet IDs in the Neptune 0 to Mercury 7 order to analytics labels; an ID outside 0..7
     * is sent with an empty label.
     */
    private void planetTrack(int planetID) {
        String planetName = "";
        switch (planetID) {
            case 0:
                planetName = "Neptune";
                break;
            case 1:
                planetName = "Uranus";
                break;
            case 2:
                planetName = "Saturn";
                break;
            case 3:
                planetName = "Jupiter";
                break;
            case 4:
                planetName = "Mars";
                break;
            case 5:
                planetName = "Earth";
                break;
            case 6:
                planetName = "Venus";
                break;
            case 7:
                planetName = "Mercury";
                break;
        }
        track("planet_btn", "click", planetName);
    }

    /**
     * Each zoom-in frame: chooses the mirrored planetPos index, the stack size and a per-planet
     * zoom speed for the clicked ID, then moves the camera to the next point toward the planet's
     * centre. Unknown IDs fall back to Neptune's index and size and keep the current zoom speed.
     */
    private void rendPlanetAnim(int planetID) {
        int planetIndex = 7;
        float planetWidth = neptune.getWidth();
        float planetHeight = neptune.getHeight();
        switch (planetID) {
            //Neptune == 0, Uran == 1, Saturn == 2, Jupiter == 3, Mars == 4, Earth == 5 Venus == 6, Mercury == 7
            case 0:
                planetIndex = 7;
                planetWidth = neptune.getWidth();
                planetHeight = neptune.getHeight();
                zoomSpeed = 0.013f;
                break;
            case 1:
                planetIndex = 6;
                planetWidth = uran.getWidth();
                planetHeight = uran.getHeight();
                zoomSpeed = 0.02f;
                break;
            case 2:
                planetIndex = 5;
                planetWidth = saturn.getWidth();
                planetHeight = saturn.getHeight();
                zoomSpeed = 0.03f;
                break;
            case 3:
                planetIndex = 4;
                planetWidth = jupiter.getWidth();
                planetHeight = jupiter.getHeight();
                zoomSpeed = 0.03f;
                break;
            case 4:
                planetIndex = 3;
                planetWidth = mars.getWidth();
                planetHeight = mars.getHeight();
                zoomSpeed = 0.05f;
                break;
            case 5:
                planetIndex = 2;
                planetWidth = earth.getWidth();
                planetHeight = earth.getHeight();
                zoomSpeed = 0.015f;
                break;
            case 6:
                planetIndex = 1;
                planetWidth = venus.getWidth();
                planetHeight = venus.getHeight();
                zoomSpeed = 0.025f;
                break;
            case 7:
                planetIndex = 0;
                planetWidth = mercury.getWidth();
                planetHeight = mercury.getHeight();
                zoomSpeed = 0.013f;
                break;
        }
        // The target is the stack centre, e.g. planetPos x plus half the stack width. The camera
        // follows the returned point only while the stored result's b flag is true; otherwise the
        // camera keeps its last position while the zoom continues.
        if (pointAndBoolean.b) {
            pointAndBoolean = lineNextPositionUtils.getLineNextPositionByDistance(planetWidth / 2 + planetPos.get(planetIndex).getX(), planetPos.get(planetIndex).getY() + planetHeight / 2, Calibrate.Vy(5));
            ((OrthographicCamera) stage.getCamera()).position.x = pointAndBoolean.x;
            ((OrthographicCamera) stage.getCamera()).position.y = pointAndBoolean.y;
        }
    }

    @Override
    public void show() {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    /**
     * sunParticle may already be disposed and nulled by render() after a planet click, hence the
     * null check. The stage and sprite batch are disposed unconditionally, so this must run only
     * once per screen instance.
     */
    @Override
    public void dispose() {
        spriteBatch.dispose();
        if (sunParticle != null)
            sunParticle.dispose();
        stage.dispose();
    }

    @Override
    public void closeProgressLayout() {

    }

    @Override
    public void closeProgressLayout(Button btn) {

    }

    /**
     * Disposes before changing screen, so nothing on this screen is used after the HomePage
     * replaces it.
     */
    @Override
    public void backScreen() {
        dispose();
        ((Game) Gdx.app.getApplicationListener()).setScreen(new HomePage());
    }

    /**
     * Prefixes every event with SCREEN_NAME before handing it to the inherited sendTrack.
     */
    private void track(String category, String action, String label) {
        sendTrack(SCREEN_NAME, category, action, label);
    }

    /**
     * Mutable float pair used for planet positions and for the orbit sizes and positions; as a
     * non-static inner class each instance also holds a reference to the screen.
     */
    private class PosXY {
        private float x, y;

        public PosXY(float x, float y) {
            this.x = x;
            this.y = y;
        }


        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }
    }
}

package world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import assets.ResourceManager;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.google.gson.JsonObject;

import dialog.gameplay.LevelCompletedDialog;

import game.ScreenController;

import gameobject.drone.DefaultDrone;
import gameobject.drone.TankDrone;
import gameobject.enemy.Enemy;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Phone;
import server.StandInServer;

import skill.SkillActor;

import utils.SharedPreferanceHelper;

/** Planets, levels and play (jobs 7-14 of the notes), each from the start with the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayJobsTest {
    // Where a drone lands when dragged from the menu to (471,316): the centre (400,240) that all
    // three enemies of level 1 cross.
    private static final int PATH_X = 471, PATH_Y = 316;
    private StandInServer server;
    private Phone phone;

    /** The game keeps its singletons in statics: each test starts the app afresh in this JVM. */
    @Before
    public void freshApp() throws Exception {
        server = StandInServer.start(0);
        restart();
    }

    private void restart() throws Exception {
        for (Field f : new Field[]{ScreenController.class.getDeclaredField("instance"), ResourceManager.class.getDeclaredField("instance"),
                SharedPreferanceHelper.class.getDeclaredField("preferences"), LevelCompletedDialog.class.getDeclaredField("isOpened")}) {
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
        phone = new Phone(server);
    }

    private String screen() {
        return phone.screen().getClass().getSimpleName();
    }

    private void waitScreen(String name) {
        for (int i = 0; i < 150 && !screen().equals(name); i++) phone.waitSeconds(0.2f);
        assertEquals(name, screen());
    }

    private void toWorld() {
        phone.toHome(false);
        phone.tapText("skip");
        // play hands on the friends list, which comes after the home page shows
        phone.waitSeconds(3);
        for (int i = 0; i < 10 && !screen().equals("GameWorld"); i++) {
            phone.tap(733, 407);
            phone.waitSeconds(1);
        }
        waitScreen("GameWorld");
        phone.waitFor("Neptune", 20);
        phone.waitSeconds(1.5f);
    }

    /** Home with the tour skipped, the sun, Neptune, level 1: the level's game screen. */
    private void toLevel() {
        toWorld();
        phone.tap(48, 377);
        waitScreen("GameLevel");
        phone.waitFor("1", 20);
        phone.tap(48, 438);
        waitScreen("MainGame");
        phone.waitFor("Alpha", 20);
        phone.waitSeconds(3);
    }

    /** Alpha onto the enemies' path, then Start: a session with Alpha. */
    private JsonObject start() {
        slowDrag(720, 159, PATH_X, PATH_Y);
        phone.tap(400, 39);
        // the session's answer removes the enemy panel; then enemies come
        for (int i = 0; i < 100 && (enemies() == 0 || phone.find("A plain rock.") != null); i++) phone.waitSeconds(0.2f);
        return session();
    }

    private JsonObject session() {
        JsonObject sessions = server.user(null).getAsJsonObject("Sessions");
        return sessions.size() == 0 ? null : sessions.getAsJsonObject(sessions.keySet().iterator().next());
    }

    private JsonObject level(int planet, int level) {
        return server.user(null).getAsJsonArray("Levels").get(planet).getAsJsonArray().get(level).getAsJsonObject();
    }

    /** The screen centre of the first actor of the kind on the game screen. */
    private int[] centre(Class<?> kind) {
        Actor actor = actor(kind);
        if (actor == null) return null;
        Vector2 c = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        return new int[]{Math.round(c.x), Math.round(c.y)};
    }

    private Actor actor(Class<?> kind) {
        for (Stage stage : phone.stages()) {
            Actor actor = find(stage.getRoot(), kind);
            if (actor != null) return actor;
        }
        return null;
    }

    private Actor find(Actor actor, Class<?> kind) {
        if (kind.isInstance(actor) && actor.isVisible()) return actor;
        if (actor instanceof Group && actor.isVisible()) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = find(child, kind);
                if (found != null) return found;
            }
        }
        return null;
    }

    private int enemies() {
        int n = 0;
        for (Stage stage : phone.stages()) n += count(stage.getRoot(), Enemy.class);
        return n;
    }

    private int count(Actor actor, Class<?> kind) {
        int n = kind.isInstance(actor) ? 1 : 0;
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) n += count(child, kind);
        }
        return n;
    }

    /** A drag as a finger makes it, over half a second (libGDX drops only after 250 ms). */
    private void slowDrag(float x1, float y1, float x2, float y2) {
        View view = ((AndroidGraphics) phone.activity().getGraphics()).getView();
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 10; i++) touch(view, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        touch(view, MotionEvent.ACTION_UP, x2, y2);
        phone.waitSeconds(1);
    }

    private void touch(View view, int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        phone.waitSeconds(0.05f);
    }

    @Test
    public void pickPlanet() {
        toWorld();
        for (String planet : new String[]{"Mercury", "Venus", "Earth", "Mars", "Jupiter", "Saturn", "Uranus", "Neptune"}) {
            assertNotNull(planet, phone.find(planet));
        }
        // locked Uranus, and the ring of locked Saturn beside its lock, take no tap
        phone.tap(179, 185);
        phone.tap(430, 79);
        phone.waitSeconds(3);
        assertEquals("GameWorld", screen());
        phone.tap(48, 377);
        waitScreen("GameLevel");
        assertNotNull(phone.waitFor("1", 20));
    }

    @Test
    public void pickLevel() {
        toWorld();
        phone.tap(48, 377);
        waitScreen("GameLevel");
        phone.waitFor("1", 20);
        // level 2 is locked: no number, no tap
        assertNull(phone.find("2"));
        phone.tap(209, 420);
        phone.waitSeconds(2);
        assertEquals("GameLevel", screen());
        phone.tap(48, 438);
        waitScreen("MainGame");
        phone.waitFor("LEVEL 1", 20);
        assertNotNull(phone.waitFor("A plain rock.", 20));
    }

    @Test
    public void placeDronesAndStart() {
        toLevel();
        assertNotNull(phone.find("Bulwark"));
        phone.tap(400, 39);
        phone.tapText("OK");
        assertNull(phone.find("Please add drones in game area"));
        assertNull(session());
        slowDrag(720, 159, PATH_X, PATH_Y);
        assertNull(phone.find("Alpha"));
        // Bulwark onto Alpha, then above the field: back to the menu each time
        slowDrag(720, 237, PATH_X, PATH_Y);
        slowDrag(720, 237, 300, 60);
        assertNotNull(phone.find("Bulwark"));
        slowDrag(720, 237, 200, 330);
        assertNull(phone.find("Bulwark"));
        phone.tap(400, 39);
        for (int i = 0; i < 100 && enemies() == 0; i++) phone.waitSeconds(0.2f);
        assertTrue(enemies() > 0);
        assertEquals("[1,2]", session().get("Drones").toString());
        assertNull(phone.find("A plain rock."));
    }

    @Test
    public void pauseResumeAndQuit() {
        toLevel();
        // not started: the menu's quit goes home
        phone.tap(43, 54);
        phone.tap(400, 314);
        waitScreen("HomePage");
        phone.waitSeconds(2);
        phone.tap(733, 407);
        waitScreen("GameWorld");
        phone.waitFor("Neptune", 20);
        phone.waitSeconds(1.5f);
        phone.tap(48, 377);
        phone.waitFor("1", 30);
        phone.tap(48, 438);
        phone.waitFor("Alpha", 30);
        phone.waitSeconds(3);
        assertNotNull(start());
        // Android pause shows the menu; resume drops the stored session end; continue plays on
        phone.pause();
        phone.resume();
        phone.waitSeconds(1);
        assertTrue(phone.describe().contains("MainMenuDialog"));
        assertEquals("", SharedPreferanceHelper.loadStringInPreferance("game_session_end_complex_data"));
        phone.tap(400, 166);
        phone.waitSeconds(1);
        assertFalse(phone.describe().contains("MainMenuDialog"));
        // quit asks; no plays on, yes ends the session as failed
        phone.tap(43, 54);
        phone.tap(400, 314);
        phone.tapText("no");
        assertFalse(session().get("Closed").getAsBoolean());
        phone.tap(43, 54);
        phone.tap(400, 314);
        assertNotNull(phone.find("Quit game?"));
        phone.tapText("yes");
        phone.waitFor("LEVEL 1 FAILED", 30);
        assertTrue(session().get("Closed").getAsBoolean());
        assertEquals(1, level(0, 0).get("AvailabilityState").getAsInt());
        // at 0 stars next does nothing
        phone.tapText("next");
        assertNotNull(phone.find("LEVEL 1 FAILED"));
        phone.tapText("menu");
        waitScreen("HomePage");
    }

    @Test
    public void finishLevel() {
        toLevel();
        start();
        phone.waitFor("LEVEL 1 COMPLETED", 90);
        assertTrue(session().get("Closed").getAsBoolean());
        assertEquals(0, level(0, 0).get("AvailabilityState").getAsInt());
        assertTrue(level(0, 0).get("Rating").getAsInt() > 0);
        assertEquals(1, level(0, 1).get("AvailabilityState").getAsInt());
        // the dropped item of level 1 went to the inventory
        assertEquals(1, server.user(null).getAsJsonArray("Inventory").size());
        phone.tapText("next");
        phone.waitFor("LEVEL 2", 30);
        assertNotNull(phone.waitFor("Alpha", 30));
    }

    @Test
    public void playWithBoosters() throws Exception {
        while (server.user(null) == null) phone.waitSeconds(0.2f);
        server.change(u -> {
            for (int type = 1; type <= 2; type++) {
                JsonObject booster = new JsonObject();
                booster.addProperty("ItemTypeID", type);
                booster.addProperty("Modifier", 0);
                booster.addProperty("Value", 2);
                booster.addProperty("ResourceID", 600 + type);
                u.getAsJsonArray("Boosters").add(booster);
            }
        });
        toLevel();
        start();
        // XP x2 and gold x2 show
        assertEquals(3, phone.describe().split("\" x 2\"").length);
        // a drag of 10 px or less from Alpha aims nothing; a longer one shows the arrow
        Field arrow = DefaultDrone.class.getDeclaredField("droneArrowImage");
        arrow.setAccessible(true);
        int[] alpha = centre(DefaultDrone.class);
        slowDrag(alpha[0], alpha[1], alpha[0] + 6, alpha[1] + 6);
        assertFalse(((Actor) arrow.get(actor(DefaultDrone.class))).hasParent());
        slowDrag(alpha[0], alpha[1], alpha[0] + 60, alpha[1]);
        assertTrue(((Actor) arrow.get(actor(DefaultDrone.class))).hasParent());
        phone.waitFor("LEVEL 1 COMPLETED", 90);
        JsonObject user = server.user(null);
        int gold = user.get("Gold").getAsInt() - 1000;
        assertTrue(gold > 0 && gold % 2 == 0);
        assertNotNull(phone.find("+ " + gold));
        assertTrue(user.getAsJsonArray("Drones").get(0).getAsJsonObject().get("Experience").getAsFloat() > 0);
    }

    @Test
    public void useSkill() {
        toLevel();
        slowDrag(720, 159, PATH_X, PATH_Y);
        slowDrag(720, 237, 200, 330);
        // Bulwark's Red Cross before the start: the ring shows, the skill does not fire
        int[] bulwark = centre(TankDrone.class);
        phone.tap(bulwark[0], bulwark[1]);
        phone.waitSeconds(1);
        int[] skill = centre(SkillActor.class);
        assertNotNull(skill);
        phone.tap(skill[0], skill[1]);
        phone.waitSeconds(1.5f);
        assertNull(phone.find("59s"));
        phone.tap(400, 39);
        for (int i = 0; i < 100 && enemies() == 0; i++) phone.waitSeconds(0.2f);
        phone.tap(bulwark[0], bulwark[1]);
        phone.waitSeconds(1);
        skill = centre(SkillActor.class);
        phone.tap(skill[0], skill[1]);
        phone.waitFor("58s", 5);
        // in cooldown a second tap does not restart it
        phone.waitSeconds(1);
        phone.tap(skill[0], skill[1]);
        phone.waitFor("56s", 5);
        phone.waitFor("LEVEL 1 COMPLETED", 90);
        JsonObject redCross = server.user(null).getAsJsonArray("Drones").get(1).getAsJsonObject().getAsJsonArray("Skills").get(0).getAsJsonObject();
        assertTrue(redCross.get("UseDate").getAsString().length() > 0);
    }

    @Test
    public void keepInterruptedSession() throws Exception {
        toLevel();
        start();
        String id = server.user(null).getAsJsonObject("Sessions").keySet().iterator().next();
        phone.pause();
        String stored = SharedPreferanceHelper.loadStringInPreferance("game_session_end_complex_data");
        assertTrue(stored.contains(id));
        // killed: the session's end is sent
        phone.quit();
        for (int i = 0; i < 50 && !session().get("Closed").getAsBoolean(); i++) Thread.sleep(200);
        assertTrue(session().get("Closed").getAsBoolean());
        int gold = server.user(null).get("Gold").getAsInt();
        // the next start sends what a pause stored; the server credits it once
        SharedPreferanceHelper.storeStringInPreferance("game_session_end_complex_data", stored);
        restart();
        phone.toHome(false);
        for (int i = 0; i < 100 && !SharedPreferanceHelper.loadStringInPreferance("game_session_end_complex_data").isEmpty(); i++) phone.waitSeconds(0.2f);
        assertEquals("", SharedPreferanceHelper.loadStringInPreferance("game_session_end_complex_data"));
        assertEquals(gold, server.user(null).get("Gold").getAsInt());
    }
}

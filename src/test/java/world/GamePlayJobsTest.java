package world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.google.gson.JsonObject;

import com.meltevel.game.dronify.MainGame;

import dialog.gameplay.LevelCompletedDialog;

import gameobject.drone.DefaultDrone;
import gameobject.drone.TankDrone;
import gameobject.enemy.Enemy;
import gameobject.skill.Hunter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Phone;
import server.StandInServer;

import skill.SkillActor;

import utils.SharedPreferanceHelper;

/** Planets, levels and play, each from the start with the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayJobsTest {
    // Where a drone lands when dragged from the menu to (471,316): the centre (400,240) that all
    // three enemies of level 1 cross.
    private static final int PATH_X = 471, PATH_Y = 316;
    private static final String STORED_END = "game_session_end_complex_data";
    private StandInServer server;
    private Phone phone;

    @Before
    public void freshApp() throws Exception {
        server = StandInServer.start(0);
        restart();
    }

    /** A new app process: Phone resets the singletons; the dialog's static flag it does not reset yet. */
    private void restart() throws Exception {
        Field opened = LevelCompletedDialog.class.getDeclaredField("isOpened");
        opened.setAccessible(true);
        opened.set(null, false);
        phone = new Phone(server);
    }

    private String screen() {
        return phone.screen().getClass().getSimpleName();
    }

    private void waitScreen(String name) {
        phone.until(name, () -> screen().equals(name), 30);
    }

    /** A field of the screen now showing. */
    private Object field(String name) {
        try {
            Field f = phone.screen().getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(phone.screen());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private void tapButton(int x, int y) {
        tapStill(x, y, ClickListener.class);
    }

    private void tapStill(int x, int y, Class<?> listener) {
        still(x, y, listener);
        phone.tap(x, y);
    }

    /** Waits until what is under the point stands still (planets grow in) and has the kind of listener (Object: none needed). */
    private void still(int x, int y, Class<?> listener) {
        String[] last = {""};
        phone.until("still " + listener.getSimpleName() + " at " + x + "," + y, () -> {
            for (Stage stage : phone.stages()) {
                Vector2 p = stage.screenToStageCoordinates(new Vector2(x, y));
                Actor hit = stage.hit(p.x, p.y, true);
                if (hit == null) continue;
                boolean listens = listener == Object.class;
                for (Actor a = hit; a != null; a = a.getParent()) {
                    for (EventListener l : a.getListeners()) listens |= listener.isInstance(l);
                    for (EventListener l : a.getCaptureListeners()) listens |= listener.isInstance(l);
                }
                String now = hit + " " + hit.localToStageCoordinates(new Vector2(0, 0)) + hit.localToStageCoordinates(new Vector2(hit.getWidth(), hit.getHeight()));
                boolean still = now.equals(last[0]);
                last[0] = now;
                return listens && still;
            }
            return false;
        }, 30);
    }

    /** Home's play, once the friends list it hands on has come (until then GameWorld gets null and draws no planets). */
    private void play() {
        phone.until("friends list", () -> "HomePage".equals(screen()) && field("localUserFriendList") != null, 30);
        tapButton(733, 407);
        waitScreen("GameWorld");
        phone.waitFor("Neptune", 20);
    }

    /** Home with the tour skipped, then the sun: the planets. */
    private void toWorld() {
        phone.toHome(true);
        play();
    }

    /** Neptune's first planet: its levels. */
    private void toPlanet() {
        tapButton(48, 377);
        waitScreen("GameLevel");
        phone.waitFor("1", 20);
    }

    /** Level 1: the level's game screen, once its level banner has gone. */
    private void level1() {
        toPlanet();
        tapButton(48, 438);
        waitScreen("MainGame");
        phone.waitFor("Alpha", 30);
        phone.until("level banner gone", () -> phone.find("LEVEL 1") == null, 20);
    }

    private void toLevel() {
        toWorld();
        level1();
    }

    /** Alpha onto the enemies' path, then Start: a session with Alpha. */
    private JsonObject start() {
        drop(720, 159, PATH_X, PATH_Y, "Alpha", false);
        phone.tap(400, 39);
        // the session's answer removes the enemy panel; then enemies come
        phone.until("enemies", () -> enemies() > 0 && phone.find("A plain rock.") == null, 30);
        return session();
    }

    /** A drag of the menu drone, once it can be dragged; then its name shows in the menu again or not. */
    private void drop(int x1, int y1, int x2, int y2, String name, boolean inMenu) {
        still(x1, y1, DragListener.class);
        phone.drag(x1, y1, x2, y2);
        phone.until(name + (inMenu ? " in" : " out of") + " the menu", () -> (phone.find(name) != null) == inMenu, 10);
    }

    private JsonObject session() {
        JsonObject sessions = server.user(null).getAsJsonObject("Sessions");
        return sessions.size() == 0 ? null : sessions.getAsJsonObject(sessions.keySet().iterator().next());
    }

    private JsonObject level(int planet, int level) {
        return server.user(null).getAsJsonArray("Levels").get(planet).getAsJsonArray().get(level).getAsJsonObject();
    }

    /** The screen centre of the first shown actor of the kind on the game screen. */
    private int[] centre(Class<?> kind) {
        List<Actor> shown = actors(kind, true);
        return shown.isEmpty() ? null : centre(shown.get(0));
    }

    private int[] centre(Actor a) {
        Vector2 c = a.getStage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
        return new int[]{Math.round(c.x), Math.round(c.y)};
    }

    private int enemies() {
        return actors(Enemy.class, false).size();
    }

    /** The actors of the kind on the game screen, the shown ones or all. */
    private List<Actor> actors(Class<?> kind, boolean shown) {
        List<Actor> found = new ArrayList<Actor>();
        for (Stage stage : phone.stages()) collect(stage.getRoot(), kind, shown, found);
        return found;
    }

    private void collect(Actor actor, Class<?> kind, boolean shown, List<Actor> found) {
        if (shown && !actor.isVisible()) return;
        if (kind.isInstance(actor)) found.add(actor);
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) collect(child, kind, shown, found);
        }
    }

    @Test
    public void pickPlanet() throws Exception {
        toWorld();
        for (String planet : new String[]{"Mercury", "Venus", "Earth", "Mars", "Jupiter", "Saturn", "Uranus", "Neptune"}) {
            assertNotNull(planet, phone.find(planet));
        }
        // locked Uranus, and the ring of locked Saturn beside its lock, take no tap
        tapStill(179, 185, Object.class);
        tapStill(430, 79, Object.class);
        assertFalse((Boolean) field("isClickedPlanet"));
        toPlanet();
    }

    @Test
    public void pickLevel() {
        toWorld();
        toPlanet();
        // level 2 is locked: no number, no tap
        assertNull(phone.find("2"));
        tapStill(209, 420, Object.class);
        assertEquals("GameLevel", screen());
        tapButton(48, 438);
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
        phone.until("hint gone", () -> phone.find("Please add drones in game area") == null, 10);
        assertNull(session());
        drop(720, 159, PATH_X, PATH_Y, "Alpha", false);
        // Bulwark onto Alpha, then above the field: back to the menu each time
        drop(720, 237, PATH_X, PATH_Y, "Bulwark", true);
        drop(720, 237, 300, 60, "Bulwark", true);
        drop(720, 237, 200, 330, "Bulwark", false);
        phone.tap(400, 39);
        phone.until("enemies", () -> enemies() > 0, 30);
        assertEquals("[1,2]", session().get("Drones").toString());
        assertNull(phone.find("A plain rock."));
    }

    @Test
    public void pauseResumeAndQuit() {
        toLevel();
        // not started: the menu's quit goes home
        tapButton(43, 54);
        tapButton(400, 314);
        waitScreen("HomePage");
        play();
        level1();
        assertNotNull(start());
        // Android pause shows the menu; resume drops the stored session end; continue plays on
        phone.pause();
        phone.resume();
        assertTrue(phone.describe().contains("MainMenuDialog"));
        assertEquals("", SharedPreferanceHelper.loadStringInPreferance(STORED_END));
        tapButton(400, 166);
        phone.until("menu gone", () -> !phone.describe().contains("MainMenuDialog"), 5);
        // BACK and the menu's quit ask; no plays on, yes ends the session as failed
        phone.back();
        phone.tapText("no");
        assertFalse(session().get("Closed").getAsBoolean());
        tapButton(43, 54);
        // the menu shown a second time stays after BACK's no, as the first time
        tapButton(400, 166);
        tapButton(43, 54);
        phone.back();
        phone.tapText("no");
        assertTrue(phone.describe().contains("MainMenuDialog"));
        tapButton(400, 314);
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
        phone.until("user", () -> server.user(null) != null, 60);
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
        phone.drag(alpha[0], alpha[1], alpha[0] + 6, alpha[1] + 6);
        assertFalse(((Actor) arrow.get(actors(DefaultDrone.class, true).get(0))).hasParent());
        phone.drag(alpha[0], alpha[1], alpha[0] + 60, alpha[1]);
        assertTrue(((Actor) arrow.get(actors(DefaultDrone.class, true).get(0))).hasParent());
        phone.waitFor("LEVEL 1 COMPLETED", 90);
        JsonObject user = server.user(null);
        int gold = user.get("Gold").getAsInt() - 1000;
        assertTrue(gold > 0 && gold % 2 == 0);
        assertNotNull(phone.find("+ " + gold));
        assertTrue(user.getAsJsonArray("Drones").get(0).getAsJsonObject().get("Experience").getAsFloat() > 0);
    }

    @Test
    public void useSkill() {
        phone.until("user", () -> server.user(null) != null, 60);
        server.change(u -> {
            JsonObject hunters = u.getAsJsonArray("Drones").get(1).getAsJsonObject().getAsJsonArray("Skills").get(0).getAsJsonObject().deepCopy();
            hunters.addProperty("SkillID", 9);
            hunters.addProperty("SkillLevelID", 91);
            hunters.addProperty("SkillLevelProp1", 2);
            hunters.addProperty("SkillLevelProp2", 10);
            u.getAsJsonArray("Drones").get(0).getAsJsonObject().getAsJsonArray("Skills").add(hunters);
        });
        toLevel();
        drop(720, 159, PATH_X, PATH_Y, "Alpha", false);
        drop(720, 237, 200, 330, "Bulwark", false);
        // Bulwark's Red Cross before the start: the ring shows, the skill does not fire
        int[] bulwark = centre(TankDrone.class);
        phone.tap(bulwark[0], bulwark[1]);
        phone.until("skill ring", () -> centre(SkillActor.class) != null, 5);
        int[] skill = centre(SkillActor.class);
        tapButton(skill[0], skill[1]);
        assertNull(((SkillActor) actors(SkillActor.class, true).get(0)).getDroneSkillModel().getUseDate());
        phone.tap(400, 39);
        phone.until("enemies", () -> enemies() > 0, 30);
        phone.tap(bulwark[0], bulwark[1]);
        phone.until("skill ring", () -> centre(SkillActor.class) != null, 5);
        skill = centre(SkillActor.class);
        tapButton(skill[0], skill[1]);
        phone.waitFor("58s", 5);
        // in cooldown a second tap does not restart it
        phone.tap(skill[0], skill[1]);
        phone.waitFor("56s", 5);
        // Alpha's Hunters: each hunter has one body, the sized one
        int[] alpha = centre(DefaultDrone.class);
        phone.tap(alpha[0], alpha[1]);
        List<Actor> hunting = new ArrayList<Actor>();
        phone.until("Hunters in the ring", () -> {
            for (Actor a : actors(SkillActor.class, true)) {
                if (((SkillActor) a).getDroneSkillModel().getSkillID() == 9) hunting.add(a);
            }
            return !hunting.isEmpty();
        }, 5);
        skill = centre(hunting.get(0));
        tapButton(skill[0], skill[1]);
        phone.until("hunters", () -> !actors(Hunter.class, false).isEmpty(), 5);
        phone.waitSeconds(0.5f);
        Array<Body> bodies = new Array<Body>();
        MainGame.world.getBodies(bodies);
        for (Body body : bodies) {
            if (body.getUserData() instanceof Hunter) assertSame(((Hunter) body.getUserData()).body, body);
        }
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
        phone.until("stored end", () -> SharedPreferanceHelper.loadStringInPreferance(STORED_END).contains(id), 10);
        String stored = SharedPreferanceHelper.loadStringInPreferance(STORED_END);
        // killed: the session's end is sent
        phone.quit();
        for (int i = 0; i < 50 && !session().get("Closed").getAsBoolean(); i++) Thread.sleep(200);
        assertTrue(session().get("Closed").getAsBoolean());
        int gold = server.user(null).get("Gold").getAsInt();
        // the next start sends what a pause stored; the server credits it once
        SharedPreferanceHelper.storeStringInPreferance(STORED_END, stored);
        restart();
        phone.toHome(false);
        phone.until("stored end sent", () -> SharedPreferanceHelper.loadStringInPreferance(STORED_END).isEmpty(), 20);
        assertEquals(gold, server.user(null).get("Gold").getAsInt());
    }
}

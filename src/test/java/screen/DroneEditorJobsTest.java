package screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import assets.ResourceManager;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.gson.JsonObject;

import game.ScreenController;

import java.lang.reflect.Field;

import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Phone;
import server.StandInServer;

import utils.SharedPreferanceHelper;

@RunWith(RobolectricTestRunner.class)
public class DroneEditorJobsTest {
    private final StandInServer server = StandInServer.start(0);
    private Phone phone;

    /** The game keeps its singletons in statics: each test starts the app afresh in this JVM. */
    @Before
    public void freshApp() throws Exception {
        for (Field f : new Field[]{ScreenController.class.getDeclaredField("instance"),
                ResourceManager.class.getDeclaredField("instance"), SharedPreferanceHelper.class.getDeclaredField("preferences")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void inspectDronesAndTheDestroyedLayer() {
        open(new Consumer<JsonObject>() {
            public void accept(JsonObject u) {
                die(drone(u, 1), 300);
            }
        });
        phone.waitFor(" / 100", 10);
        assertFalse(phone.describe().contains("size 572x314"));
        phone.tapText("Bulwark");
        phone.waitFor(" / 200", 10);
        assertTrue(phone.describe().contains("size 572x314"));
        page();
        phone.waitFor("Red Cross", 10);
        page();
        phone.waitFor("I N V E N T O R Y", 10);
    }

    @Test
    public void spendAttributePoints() {
        open(null);
        phone.tap(274, 361);
        phone.waitFor(" / 110", 10);
        assertEquals("2", textAt(726, 109));
        phone.tap(486, 361);
        phone.waitFor("65", 10);
        phone.tap(707, 361);
        phone.waitFor("6", 10);
        assertEquals("0", textAt(726, 109));
        phone.tap(274, 361);
        phone.waitSeconds(2);
        assertEquals("2", textAt(243, 361));
        JsonObject alpha = drone(server.user(null), 0);
        assertEquals(0, alpha.get("AddAttributeCount").getAsInt());
        assertEquals(2, alpha.get("Strength").getAsInt());
        phone.tapText("Bulwark");
        phone.waitFor(" / 200", 10);
        phone.tap(274, 361);
        phone.waitFor(" / 210", 10);
        assertEquals("3", textAt(243, 361));
    }

    @Test
    public void addSkill() {
        open(null);
        page();
        phone.tapText("ADD");
        phone.waitFor("ADD SKILL", 10);
        assertTrue(phone.describe().contains("Image at 504,244 size 46x46"));
        phone.tapText("add");
        phone.waitFor("Enemies Number", 10);
        assertNull(phone.find("ADD SKILL"));
        assertEquals("0", textAt(721, 109));
        phone.tapText("ADD");
        assertNull(phone.find("ADD SKILL"));
        JsonObject alpha = drone(server.user(null), 0);
        assertEquals(0, alpha.get("AddSkillCount").getAsInt());
        assertEquals(1, alpha.getAsJsonArray("Skills").get(0).getAsJsonObject().get("SkillID").getAsInt());
    }

    @Test
    public void upgradeSkill() {
        open(null);
        phone.tapText("Bulwark");
        page();
        phone.tap(266, 269);
        phone.waitFor("Level 2", 10);
        assertNotNull(phone.find("Level 1"));
        phone.tapText("up");
        phone.waitFor("Red Cross", 10);
        assertEquals("2", textAt(286, 355));
        assertEquals("0", textAt(721, 109));
        phone.tap(266, 269);
        phone.waitFor("Level 3", 10);
        phone.tapText("up");
        JsonObject skill = drone(server.user(null), 1).getAsJsonArray("Skills").get(0).getAsJsonObject();
        assertEquals(2, skill.get("Level").getAsInt());
    }

    @Test
    public void resetSkillCooldown() {
        open(new Consumer<JsonObject>() {
            public void accept(JsonObject u) {
                JsonObject bulwark = drone(u, 1);
                bulwark.getAsJsonArray("Skills").get(0).getAsJsonObject().add("UseDate", bulwark.getAsJsonObject("Characteristic").get("HealthLastUpdate"));
                u.addProperty("Gem", 0);
            }
        });
        phone.tapText("Bulwark");
        page();
        phone.tap(266, 269);
        phone.tapText("Reset");
        phone.waitFor("Not enough Gem. Buy Gems.", 10);
        assertTrue(drone(server.user(null), 1).getAsJsonArray("Skills").get(0).getAsJsonObject().has("UseDate"));
    }

    @Test
    public void reviveDrone() {
        open(new Consumer<JsonObject>() {
            public void accept(JsonObject u) {
                die(drone(u, 0), 8);
                die(drone(u, 1), 300);
            }
        });
        assertTrue(phone.describe().contains("size 572x314"));
        phone.tapText("Bulwark");
        phone.tap(91, 241);
        phone.waitFor("BuyBack", 10);
        phone.tapText("BuyBack");
        phone.waitSeconds(2);
        assertFalse(phone.describe().contains("size 572x314"));
        assertEquals(15, server.user(null).get("Gem").getAsInt());
        phone.tap(92, 50);
        phone.waitSeconds(8);
        assertFalse(phone.describe().contains("size 572x314"));
    }

    @Test
    public void hireDrone() {
        open(null);
        phone.tapText("Bulwark");
        phone.tap(91, 421);
        phone.waitFor("H I R E  D R O N E", 10);
        phone.tapText("select");
        phone.waitFor("500", 10);
        hire("Z");
        assertEquals(2, server.user(null).getAsJsonArray("Drones").size());
        phone.type("ed");
        phone.tapText("hire");
        phone.waitFor("Zed", 10);
        phone.waitSeconds(2);
        JsonObject u = server.user(null);
        assertEquals(3, u.getAsJsonArray("Drones").size());
        assertEquals(500, u.get("Gold").getAsInt());
        phone.tap(91, 421);
        phone.tapText("select");
        phone.waitFor("1.0K", 10);
        hire("Max");
        assertTrue(phone.describe().contains("Not enough Gold"));
    }

    private void hire(String name) {
        int[] field = phone.waitFor("", 10);
        phone.tap(field[0], field[1]);
        phone.type(name);
        phone.tapText("hire");
    }

    private void open(Consumer<JsonObject> setUp) {
        phone = new Phone(server);
        phone.toHome(false);
        phone.tapText("skip");
        if (setUp != null) server.change(setUp);
        phone.tapText("drone\\nmanagement");
        phone.waitFor("P R O P E R T Y", 30);
        phone.waitSeconds(2);
    }

    /** Swipes the drone's pages one page on. */
    private void page() {
        View view = ((AndroidGraphics) phone.activity().getGraphics()).getView();
        for (int i = 0; i <= 6; i++) {
            long t = SystemClock.uptimeMillis();
            MotionEvent e = MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : i < 6 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 550 - i * 50, 250, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
            phone.waitSeconds(0.1f);
        }
        phone.waitSeconds(1.5f);
    }

    private String textAt(int x, int y) {
        Matcher m = Pattern.compile("\"([^\"]*)\" at " + x + "," + y + "\n").matcher(phone.describe());
        return m.find() ? m.group(1) : null;
    }

    private static JsonObject drone(JsonObject u, int index) {
        return u.getAsJsonArray("Drones").get(index).getAsJsonObject();
    }

    private static void die(JsonObject d, int seconds) {
        JsonObject c = d.getAsJsonObject("Characteristic");
        d.addProperty("IsDead", true);
        d.add("DeathTime", c.get("HealthLastUpdate"));
        c.addProperty("RenesansTime", seconds);
        c.addProperty("CurrentHealth", 0);
    }
}

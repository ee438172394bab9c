/*
 * Robolectric tests of the drone management screen. open() takes a new Phone to the home page,
 * optionally edits the server's user JSON through a callback, and then enters the screen. Each
 * test then taps at screen positions, swipes pages with page(), and checks both the text the Phone
 * describes and the user record the server now holds. die, give, drone and item read or edit that
 * record, so each setup reads as a user state: dead drones, items in an inventory, or gem and gold
 * balances.
 */
package screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Phone;
import dialog.droneeditor.ReviveDialog;
import listener.BuyBackListener;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DroneEditorJobsTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts with its own server
     * and user record.
     */
    private final StandInServer server = StandInServer.start(0);
    private Phone phone;

    @Test
    public void inspectDronesAndTheDestroyedLayer() {
        open(new Consumer<JsonObject>() {
            public void accept(JsonObject u) {
                die(drone(u, 1), 300);
            }
        });
        phone.waitFor(" / 100", 10);
        // The 572x314 actor shows only for a dead drone: it is absent on the first drone and
        // present after Bulwark is tapped.
        assertFalse(phone.describe().contains("size 572x314"));
        phone.tapText("Bulwark");
        phone.waitFor(" / 200", 10);
        assertTrue(phone.describe().contains("size 572x314"));
        // A dead drone's health does not regenerate: it keeps the server's 0.
        phone.waitSeconds(2);
        assertEquals("0", textAt(234, 273));
        // The first swipe shows the page listing Red Cross, and the second shows the inventory.
        page();
        phone.waitFor("Red Cross", 10);
        page();
        phone.waitFor("I N V E N T O R Y", 10);
    }

    @Test
    public void spendAttributePoints() {
        open(null);
        // Each tap spends one point, so the counter at 726,109 reads 2 after the first tap and 0
        // after the third. The strength tap raises the maximum after the slash by 10.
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
        // Bulwark has points of its own: its maximum goes from 200 to 210 and its strength to 3.
        phone.tap(274, 361);
        phone.waitFor(" / 210", 10);
        assertEquals("3", textAt(243, 361));
    }

    @Test
    public void spendAttributePointsWithOneDrone() {
        open(new Consumer<JsonObject>() {
            public void accept(JsonObject u) {
                // Removing the second drone leaves a user with a single drone, whose screen must
                // still finish loading.
                u.getAsJsonArray("Drones").remove(1);
            }
        });
        phone.tap(274, 361);
        phone.waitFor(" / 110", 10);
        // the loading overlay is gone once the one drone's panels are built
        assertFalse(phone.describe().contains("ProgressBarLayout"));
        assertEquals(2, drone(server.user(null), 0).get("Strength").getAsInt());
    }

    @Test
    public void addSkill() {
        open(null);
        page();
        phone.tapText("ADD");
        phone.waitFor("ADD SKILL", 10);
        assertTrue(phone.describe().contains("Image at 504,244 size 46x46"));
        // Adding the skill closes the picker and uses the last skill point, so the counter reads 0
        // and the next tap on ADD opens nothing.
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
        // The tap opens the dialog for the skill at that spot, which shows both Level 2 and Level
        // 1.
        phone.tap(266, 269);
        phone.waitFor("Level 2", 10);
        assertNotNull(phone.find("Level 1"));
        phone.tapText("up");
        phone.waitFor("Red Cross", 10);
        assertEquals("2", textAt(286, 355));
        // The upgrade used the only skill point, so the second upgrade below leaves the server at
        // level 2.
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
                JsonObject skill = bulwark.getAsJsonArray("Skills").get(0).getAsJsonObject();
                // UseDate is copied from HealthLastUpdate, so the use is dated at a time the
                // record already holds. A 170 s cooldown then shows as 2 minutes and some seconds.
                skill.add("UseDate", bulwark.getAsJsonObject("Characteristic").get("HealthLastUpdate"));
                skill.addProperty("CoolDown", 170);
                u.addProperty("Gem", 0);
            }
        });
        phone.tapText("Bulwark");
        page();
        phone.tap(266, 269);
        phone.tapText("Reset");
        // With 0 gems the reset is refused and the skill keeps its UseDate.
        phone.waitFor("Not enough Gem. Buy Gems.", 10);
        assertTrue(drone(server.user(null), 1).getAsJsonArray("Skills").get(0).getAsJsonObject().has("UseDate"));
        phone.tapText("CANCEL");
        server.change(new Consumer<JsonObject>() {
            public void accept(JsonObject u) {
                u.addProperty("Gem", 20);
            }
        });
        phone.tap(266, 269);
        phone.waitSeconds(1.5f);
        // Two whole minutes remain, so the price at 430,316 is 2 + 1 = 3 gems under the rule
        // checked in revivePriceRule.
        assertTrue(textAt(357, 249).matches("2m \\d+s"));
        assertEquals("3", textAt(430, 316));
        phone.tapText("Reset");
        phone.waitSeconds(1);
        assertNull(phone.find("Reset"));
        assertNull(textAt(265, 269));
        JsonObject u = server.user(null);
        // Paying for the reset takes 20 gems down to 17 and clears the skill's UseDate.
        assertEquals(17, u.get("Gem").getAsInt());
        assertFalse(drone(u, 1).getAsJsonArray("Skills").get(0).getAsJsonObject().has("UseDate"));
    }

    /** The gem price of ending a wait: whole minutes plus one; at 0 s the dialog tells its listener and closes. */
    @Test
    public void revivePriceRule() {
        open(null);
        final boolean[] told = {false};
        // The dialog is built directly on the phone's first stage, so setTime can be driven
        // without any dead drone.
        ReviveDialog dialog = new ReviveDialog(0, 0, "Alpha", true, phone.stages().get(0));
        dialog.addBuyBackListener(new BuyBackListener() {
            public void buyBackListener(boolean isRevive) {
                told[0] = isRevive;
            }
        });
        phone.waitSeconds(1);
        // Each pair is the milliseconds left and the expected price. 59000 ms is 0 whole minutes,
        // so 1 gem; 125000 ms is 2 minutes, so 3 gems.
        long[][] cases = {{1000, 1}, {59000, 1}, {60000, 2}, {125000, 3}};
        for (long[] c : cases) {
            dialog.setTime(c[0]);
            assertEquals("" + c[1], textAt(430, 316));
        }
        // The last time set, 125000 ms, shows as 2m 5s: only the two largest parts.
        assertEquals("2m 5s", textAt(357, 249));
        dialog.setTime(0);
        assertTrue(told[0]);
        assertNull(phone.find("BuyBack"));
    }

    @Test
    public void reviveDrone() {
        open(new Consumer<JsonObject>() {
            public void accept(JsonObject u) {
                // Alpha waits 20 s and Bulwark 300 s, so Alpha comes back on its own during the
                // test while Bulwark must be bought back.
                die(drone(u, 0), 20);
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
        // Polls in up to 30 one-second steps until Alpha's 20 s wait runs out and the 572x314
        // actor goes away.
        for (int i = 0; i < 30 && phone.describe().contains("size 572x314"); i++) phone.waitSeconds(1);
        assertFalse(phone.describe().contains("size 572x314"));
    }

    @Test
    public void buyInventorySlot() {
        open(new Consumer<JsonObject>() {
            public void accept(JsonObject u) {
                u.addProperty("Gem", 4);
            }
        });
        page();
        page();
        // The tap on the inventory page opens the dialog for buying a slot, priced at 5 gems.
        phone.tap(471, 213);
        phone.waitFor("ADD SLOT", 10);
        assertEquals("5", textAt(384, 298));
        phone.tapText("add");
        phone.waitFor("Not enough Gem. Buy Gems.", 10);
        phone.tapText("CANCEL");
        server.change(new Consumer<JsonObject>() {
            public void accept(JsonObject u) {
                u.addProperty("Gem", 20);
            }
        });
        // With 20 gems the slot is bought at once: 5 gems are spent and the drone's item limit
        // becomes 3.
        phone.tapText("add");
        assertNull(phone.find("ADD SLOT"));
        assertTrue(phone.describe().contains("Image at 581,213 size 96x96"));
        JsonObject u = server.user(null);
        assertEquals(15, u.get("Gem").getAsInt());
        assertEquals(3, drone(u, 0).get("ItemLimit").getAsInt());
    }

    @Test
    public void useMoveAndSellAnItem() {
        open(new Consumer<JsonObject>() {
            public void accept(JsonObject u) {
                // Repair kit can be used three times and has a Health effect. Data core has no
                // uses left and no effect.
                give(drone(u, 0), 901, "{Name:'Repair kit',Description:'',UsageCount:3,Value:50,SellPriceGold:75,ResourceID:605,Effect:Health}");
                give(drone(u, 0), 902, "{Name:'Data core',Description:'',UsageCount:0,Value:100,SellPriceGold:150,ResourceID:606}");
            }
        });
        page();
        page();
        phone.tapText("Data core");
        // Using Data core does nothing: the item menu stays open, still offers move, and shows no
        // confirmation.
        phone.tapText("use");
        assertNotNull(phone.find("move"));
        assertNull(phone.find("OK"));
        phone.tap(634, 184);
        phone.tapText("Repair kit");
        phone.tapText("use");
        assertNull(phone.find("move"));
        // Using Repair kit closes the menu and takes its count from 3 to 2.
        assertEquals(2, item(drone(server.user(null), 0), 0).get("UsageCount").getAsInt());
        page();
        page();
        phone.tapText("Repair kit");
        phone.tapText("move");
        phone.tapText("add");
        JsonObject u = server.user(null);
        assertEquals(901, drone(u, 1).getAsJsonArray("Inventories").get(0).getAsJsonObject().get("ID").getAsInt());
        phone.tapText("Data core");
        phone.tapText("sell");
        phone.tapText("Do you want to sell the item by 150 gold?");
        phone.tapText("yes");
        assertNull(phone.find("Data core"));
        u = server.user(null);
        assertEquals(0, drone(u, 0).getAsJsonArray("Inventories").size());
        // Selling Data core for 150 gold leaves Alpha's inventory empty and the gold at 1150.
        assertEquals(1150, u.get("Gold").getAsInt());
        // Used on Bulwark, the screen is built again on Alpha, and Alpha's Strength+ goes to Alpha.
        phone.tapText("Bulwark");
        page();
        page();
        phone.tapText("Repair kit");
        phone.tapText("use");
        phone.waitSeconds(2);
        phone.tap(274, 361);
        phone.waitFor(" / 110", 10);
        u = server.user(null);
        assertEquals(2, drone(u, 0).get("Strength").getAsInt());
        assertEquals(2, drone(u, 1).get("Strength").getAsInt());
    }

    @Test
    public void hireDrone() {
        open(null);
        phone.tapText("Bulwark");
        phone.tap(91, 421);
        phone.waitFor("H I R E  D R O N E", 10);
        phone.tapText("select");
        phone.waitFor("500", 10);
        // A one-letter name is not hired, so the drone count is still 2. The Z left in the field
        // becomes Zed after typing ed.
        hire("Z");
        assertEquals(2, server.user(null).getAsJsonArray("Drones").size());
        phone.type("ed");
        phone.tapText("hire");
        phone.waitFor("Zed", 10);
        phone.waitSeconds(2);
        JsonObject u = server.user(null);
        assertEquals(3, u.getAsJsonArray("Drones").size());
        // The first hire costs 500 gold. The next is priced at 1.0K, more than the 500 left, so it
        // is refused.
        assertEquals(500, u.get("Gold").getAsInt());
        phone.tap(91, 421);
        phone.tapText("select");
        phone.waitFor("1.0K", 10);
        hire("Max");
        assertTrue(phone.describe().contains("Not enough Gold"));
    }

    private static void give(JsonObject d, int id, String item) {
        // Gson's JsonParser reads leniently, so the item text may use bare keys and single quotes.
        // DroneID ties the entry to its drone.
        JsonObject e = JsonParser.parseString("{ID:" + id + ",Item:" + item + "}").getAsJsonObject();
        e.add("DroneID", d.get("ID"));
        d.getAsJsonArray("Inventories").add(e);
    }

    private void hire(String name) {
        // The position waitFor returns for the empty text is where the name field is tapped before
        // typing.
        int[] field = phone.waitFor("", 10);
        phone.tap(field[0], field[1]);
        phone.type(name);
        phone.tapText("hire");
    }

    private void open(Consumer<JsonObject> setUp) {
        phone = new Phone(server);
        phone.toHome(true);
        // The record is changed after home is reached and before the screen opens, so the screen
        // shows the changed data.
        if (setUp != null) server.change(setUp);
        phone.tapText("drone\\nmanagement");
        phone.waitFor("P R O P E R T Y", 30);
        phone.waitSeconds(2);
    }

    /** Swipes the drone's pages one page on. */
    private void page() {
        View view = ((AndroidGraphics) phone.activity().getGraphics()).getView();
        // Sends seven events 0.1 s apart at y 250: a down at x 550, five moves, and an up at x
        // 250, which makes a 300-unit drag to the left.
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
        // describe() lists each text as the quoted text, "at", x,y and a newline. The first match
        // is returned, or null when no text is at that spot.
        Matcher m = Pattern.compile("\"([^\"]*)\" at " + x + "," + y + "\n").matcher(phone.describe());
        return m.find() ? m.group(1) : null;
    }

    private static JsonObject drone(JsonObject u, int index) {
        return u.getAsJsonArray("Drones").get(index).getAsJsonObject();
    }

    private static JsonObject item(JsonObject d, int index) {
        return d.getAsJsonArray("Inventories").get(index).getAsJsonObject().getAsJsonObject("Item");
    }

    /**
     * DeathTime reuses HealthLastUpdate, so the death is dated at a time the record already holds.
     * RenesansTime is the wait in seconds.
     */
    private static void die(JsonObject d, int seconds) {
        JsonObject c = d.getAsJsonObject("Characteristic");
        d.addProperty("IsDead", true);
        d.add("DeathTime", c.get("HealthLastUpdate"));
        c.addProperty("RenesansTime", seconds);
        c.addProperty("CurrentHealth", 0);
    }
}

/*
 * Covers shop browsing, buying with gold and gems, Play Billing gem packs, coupons and the
 * inventory's use, sell, move and ordering, each test on its own server and a phone built by
 * home(). home() can add copies of the seed file's shop items to the user's inventory through
 * server.change after the app reaches home. Assertions read the server's user record through
 * user() and the app's preference counters. PlayBillingService is driven from the test: paid and
 * answer() decide when and how a gem purchase completes.
 */
package screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Phone;
import device.PlayBillingService;
import server.StandInServer;
import utils.SharedPreferanceHelper;

@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    private final StandInServer server = StandInServer.start(0);
    /**
     * Built by home(), so every test calls home() or shop() before touching it.
     */
    private Phone phone;

    @Test
    public void browseShop() throws Exception {
        shop();
        phone.waitFor("1.0K", 10);
        assertNotNull(phone.find("20"));
        assertNotNull(phone.find("200"));
        phone.tapText("Exchange");
        phone.waitFor("50", 5);
        assertNull(phone.find("200"));
        phone.drag(600, 280, 100, 280);
        phone.waitFor("150", 5);
        assertNull(phone.find("50"));
        // BACK leaves the shop for the home page
        phone.back();
        // until polls the check for up to 10 seconds.
        phone.until("home page", () -> phone.screen() instanceof HomePage, 10);
    }

    @Test
    public void buyItem() throws Exception {
        shop();
        // Prices against the wallet: 50 gems with 20 is refused and leaves the wallet; 200 gold with 1000 is paid.
        phone.tapText("Exchange");
        phone.tapText("50");
        phone.tapText("buy");
        phone.waitFor("Not enough Gem. Buy Gems.", 10);
        phone.tapText("buy");
        phone.waitFor("ADD GEMS", 5);
        // 674,41 closes the ADD GEMS window; the refused purchase leaves gems at 20.
        phone.tap(674, 41);
        phone.waitSeconds(1);
        assertEquals(20, user().get("Gem").getAsInt());
        buy("Boosters", "200");
        // 1000 gold minus the 200 price leaves 800, with one entry in the user's inventory.
        phone.waitFor("800", 10);
        assertEquals(800, user().get("Gold").getAsInt());
        assertEquals(1, user().getAsJsonArray("Inventory").size());
        // The new-item counters: a user item counts on the user tab, a drone item on the drone tab.
        assertEquals(1, SharedPreferanceHelper.loadIntInPreferance("inventory_new_items_quantity"));
        assertEquals(0, SharedPreferanceHelper.loadIntInPreferance("inventory_drone_new_items_quantity"));
        phone.tap(538, 156);
        phone.waitSeconds(1);
        buy("Drone items", "150");
        // The drone item raises only the drone counter, from 0 to 1.
        assertEquals(1, SharedPreferanceHelper.loadIntInPreferance("inventory_drone_new_items_quantity"));
        phone.tapText("go to Inventory");
        phone.waitFor("Restores 50 health.", 10);
    }

    @Test
    public void buyGems() throws Exception {
        shop();
        // 542,68 opens the gem packs; 627,143 is the first pack's buy button.
        phone.tap(542, 68);
        phone.waitFor("STACK OF GEMS", 5);
        phone.tap(627, 143);
        // Until billing answers, touches miss the buy button; answer() without paid makes it
        // touchable again and leaves gems at 20.
        assertFalse(buyTouchable());
        PlayBillingService.answer(phone.activity());
        phone.waitSeconds(1);
        assertTrue(buyTouchable());
        assertEquals(20, user().get("Gem").getAsInt());
        // With paid set, the next answer adds 50 gems, 20 to 70, and closes the pack window.
        PlayBillingService.paid = true;
        phone.tap(627, 143);
        PlayBillingService.answer(phone.activity());
        phone.waitFor("70", 10);
        phone.waitSeconds(1);
        assertNull(phone.find("STACK OF GEMS"));
        assertEquals(70, user().get("Gem").getAsInt());
    }

    @Test
    public void redeemCoupon() throws Exception {
        shop();
        // Holding the gem button for 1.5 seconds opens the coupon dialog; 405,232 is its field and
        // 400,286 its submit.
        phone.hold(542, 68, 1.5f);
        phone.waitSeconds(1);
        phone.tap(405, 232);
        phone.type("WELC");
        phone.tap(400, 286);
        phone.waitSeconds(1);
        phone.type("OME");
        phone.tap(400, 286);
        // The field ends up holding WELCOME, which the server refuses, recording no coupon.
        phone.waitFor(" Not allowed action", 10);
        assertEquals(0, user().getAsJsonArray("Coupons").size());
        phone.tapText("OK");
        assertNotNull(phone.find("WELCOME"));
        // The refused text stays in the field, so typing 50 makes WELCOME50, which adds 50 gems,
        // 20 to 70, and clears the field.
        phone.type("50");
        phone.tap(400, 286);
        phone.waitFor("50 gems was added to wallet.", 10);
        phone.tapText("OK");
        assertNotNull(phone.find("70"));
        assertNull(phone.find("WELCOME50"));
        assertEquals(70, user().get("Gem").getAsInt());
    }

    @Test
    public void inventory() throws Exception {
        // Shop items 5, 6 and 1 become inventory entries 900, 901 and 902.
        home(5, 6, 1);
        // The counters are set after home() so the inventory shows badges 2 and 1; opening each
        // tab clears its own.
        SharedPreferanceHelper.storeIntInPreferance("inventory_drone_new_items_quantity", 2);
        SharedPreferanceHelper.storeIntInPreferance("inventory_new_items_quantity", 1);
        phone.tapText("inventory");
        phone.waitFor("Restores 50 health.", 10);
        assertNotNull(phone.find("2"));
        assertNotNull(phone.find("1"));
        phone.tapText("user items");
        phone.waitFor("Doubles the gold of your next game.", 5);
        assertNull(phone.find("1"));
        phone.tapText("drone items");
        assertNull(phone.find("2"));
        assertEquals(0, SharedPreferanceHelper.loadIntInPreferance("inventory_drone_new_items_quantity"));
        phone.tap(463, 221);
        phone.waitFor("Gives 100 experience.", 5);
        // Dragged onto the first place, the data core comes first, now and when the inventory opens again.
        phone.drag(463, 221, 300, 221);
        // Entry 901 (shop item 6) now comes before 900 (shop item 5).
        assertEquals("[901,900]", SharedPreferanceHelper.loadStringInPreferance("drone_id_list"));
        phone.back();
        phone.tapText("inventory");
        phone.waitFor("Gives 100 experience.", 10);
    }

    @Test
    public void useSellMove() throws Exception {
        // Entries 900 to 904 hold shop items 1, 6, 5, 5 and 5.
        home(1, 6, 5, 5, 5);
        phone.tapText("inventory");
        phone.tapText("user items");
        phone.tapText("use");
        phone.waitFor("Do you want to use item ?", 5);
        phone.tapText("yes");
        phone.waitSeconds(1);
        assertEquals(1, user().getAsJsonArray("Boosters").size());
        phone.tapText("drone items");
        phone.tapText("sell");
        phone.waitFor("Do you want to sell the item by 150 gold?", 5);
        phone.tapText("yes");
        phone.waitFor("Restores 50 health.", 5);
        // The sale takes gold from 1000 to 1150; with one item used and one sold, 3 of the 5
        // entries remain.
        assertEquals(1150, user().get("Gold").getAsInt());
        assertEquals(3, user().getAsJsonArray("Inventory").size());
        // Three moves to Alpha: the third is refused as Alpha's inventory is full, so Alpha holds
        // 2 and the user keeps 1.
        for (int i = 1; i <= 3; i++) {
            phone.tapText("move");
            phone.tapText("Alpha");
            phone.tapText("add");
            phone.waitSeconds(1);
        }
        phone.waitFor("Inventory is full. Add slots for new items.", 5);
        assertEquals(2, user().getAsJsonArray("Drones").get(0).getAsJsonObject().getAsJsonArray("Inventories").size());
        assertEquals(1, user().getAsJsonArray("Inventory").size());
    }

    /** From the start to the home page, the user's inventory holding the given shop items (entry ids 900 on). */
    private void home(final int... itemIds) throws Exception {
        // Read before the app starts, so the copied items come from the seed file as it is on
        // disk.
        final JsonObject seed = JsonParser.parseReader(new FileReader("stubs/server/seed.json")).getAsJsonObject();
        phone = new Phone(server);
        phone.toHome(true);
        // For each requested id in order, every matching shop item in any category is copied in as
        // an entry with ID 900 plus that id's position; an id that matches nothing adds nothing,
        // and a repeated id adds a new entry each time.
        server.change(new Consumer<JsonObject>() {
            public void accept(JsonObject u) {
                for (int i = 0; i < itemIds.length; i++) {
                    for (JsonElement c : seed.getAsJsonArray("Shop")) {
                        for (JsonElement item : c.getAsJsonObject().getAsJsonArray("Items")) {
                            if (item.getAsJsonObject().get("ID").getAsInt() != itemIds[i]) continue;
                            JsonObject entry = new JsonObject();
                            entry.addProperty("ID", 900 + i);
                            entry.add("Item", item.deepCopy());
                            u.getAsJsonArray("Inventory").add(entry);
                        }
                    }
                }
            }
        });
    }

    private void shop() throws Exception {
        // With no ids, the inventory stays as the seed leaves it.
        home();
        phone.tapText("shop");
        phone.waitFor("Boosters", 30);
    }

    private void buy(String tab, String price) {
        phone.tapText(tab);
        phone.tapText(price);
        phone.tapText("buy");
        // Every buy must end with this message before the test goes on.
        phone.waitFor("Item is sent to inventory.", 10);
    }

    private JsonObject user() {
        return server.user(null);
    }

    /** Whether a touch on the first pack's buy button reaches it. */
    private boolean buyTouchable() {
        // Converts the screen point into the first stage's coordinates and hit-tests only
        // touchable actors; a TextButton, or any actor inside one, counts as the button.
        Stage stage = phone.stages().get(0);
        Vector2 at = stage.screenToStageCoordinates(new Vector2(627, 143));
        Actor hit = stage.hit(at.x, at.y, true);
        return hit != null && (hit instanceof TextButton || hit.firstAscendant(TextButton.class) != null);
    }
}

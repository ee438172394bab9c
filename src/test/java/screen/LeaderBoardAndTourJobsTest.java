/*
 * Checks the leader board, Facebook sign-in and the first-time tour, each test running on the new
 * server and Phone that its fields create. Phone.toHome(true) is used where the tour isn't needed,
 * while toHome(false) leaves it running, as the "Press play" hint waited for afterwards shows. The
 * tour tests go through toGameplayHints and toLevel, tap hints through last() and tapHinted(),
 * which read phone.describe() text, and check finished tour stages through the *_ftu_state
 * preferences. skipOnAGameplayHintEndsTheTourForGood swaps in a second Phone on the same server to
 * check what lasts across a restart.
 */
package screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Phone;
import server.StandInServer;
import utils.AccessTokenUtils;
import utils.SharedPreferanceHelper;

@RunWith(RobolectricTestRunner.class)
public class LeaderBoardAndTourJobsTest {
    /**
     * Field initializers run once per test instance, so every test starts its own server and
     * phone.
     */
    private final StandInServer server = StandInServer.start(0);
    private Phone phone = new Phone(server);

    @Test
    public void leaderBoardShowsTournamentLeadersFriendsAndPrizes() {
        phone.toHome(true);
        phone.tapText("leader board");
        // Waits for the tournament list to load before looking for its other labels.
        phone.waitFor("Nova", 20);
        assertNotNull(phone.find("Comet"));
        assertNotNull(phone.find("Day"));
        assertNotNull(phone.find("Min"));
        // no Facebook sign-in: the profile panel offers it
        assertNotNull(phone.find("For joining to \\n the tournament connect \\n to facebook"));
        phone.tap(501, 149);
        phone.waitFor("Gold crate", 10);
        phone.waitFor("6000 gold.", 10);
        // The tap lands 180 units right of the Gold crate label on the same row.
        phone.tap(phone.find("Gold crate")[0] + 180, phone.find("Gold crate")[1]);
        phone.waitSeconds(1);
        phone.tapText("Friends");
        phone.waitFor("You", 10);
        assertNull(phone.find("Comet"));
        // A 300-unit drag to the right scrolls the friends list until Comet shows.
        phone.drag(150, 300, 450, 300);
        phone.waitFor("Comet", 10);
    }

    @Test
    public void facebookSignInCancelledThenFromLeaderBoardThenLogOut() {
        phone.toHome(true);
        // cancelNext makes the next sign-in cancel, so the connect label stays and the server has
        // no fb: user.
        LoginManager.cancelNext = true;
        phone.tapText("connect\\nfacebook");
        assertNotNull(phone.find("connect\\nfacebook"));
        assertNull(server.user("fb:" + LoginManager.TOKEN));
        phone.tapText("leader board");
        phone.waitFor("For joining to \\n the tournament connect \\n to facebook", 20);
        // 680,343 is the panel's connect action; this time sign-in succeeds, the panel shows
        // position 6 and score 0, and the client's token is the new fb: user's.
        phone.tap(680, 343);
        phone.waitFor("position 6", 20);
        assertNotNull(phone.find("score 0"));
        assertNull(phone.find("For joining to \\n the tournament connect \\n to facebook"));
        assertEquals(server.user("fb:" + LoginManager.TOKEN).get("Token").getAsString(),
                AccessTokenUtils.getAccessToken().getAccessToken());
        // 764,41 opens the menu with log out; logging out empties the activity's Facebook token,
        // and connecting again brings back the log out label.
        phone.tap(764, 41);
        phone.tapText("log out\\nfacebook");
        phone.waitFor("connect\\nfacebook", 10);
        assertEquals("", phone.activity().getFacebookToken());
        phone.tapText("connect\\nfacebook");
        phone.waitFor("log out\\nfacebook", 10);
    }

    @Test
    public void tourFromHomeThroughGameplayDroneEditorShopAndInventory() {
        toGameplayHints();
        // Ends the placement hint left open by toGameplayHints; the next hint asks for Start,
        // tapped at 400,39.
        phone.drag(720, 237, 500, 200);
        phone.waitFor("Press Start button.", 10);
        phone.waitSeconds(1);
        phone.tap(400, 39);
        // Bulwark meets the first rock, Alpha catches the second: each pauses the game for its hint
        ok("Drone will get full XP from enemy \\n regardless the way it killed the enemy.");
        ok("Enemy will be consumed by the drone. For more\\ndetails see the Consumption speed in the bottom left.");
        phone.waitFor("Your Drone has been level up. \\nGo to Drone Management to improve drone.", 60);
        phone.waitSeconds(1);
        // Tapping the level-up hint's button records the gameplay tour stage as 1.
        tap(last("go to DroneManagement"));
        assertEquals(1, SharedPreferanceHelper.loadIntInPreferance("game_play_ftu_state"));
        ok("Here are drones\\nfor improvement");
        ok("You can spend gold\\nto hire new drone");
        ok("Health is the life value of drone.\\n Regeneration is the healing speed of drone.\\n Power is life of enemy that can \\nbe caught by the drone.Consumption\\n is the speed of enemy destroying.");
        ok("You have earned point. Add one of attributes.\\n Strength increases the Health and \\n Regen. Voltage increases the \\n Power. Intelligence increases \\n the Consumption speed.'");
        tapHinted("Your drone's level is upped.\\nYou can choose skill for it.");
        // the ADD SKILL window of a destroyer, without a close button
        phone.waitFor("ADD SKILL", 10);
        phone.tapText("add");
        tapHinted("Here should be drone's items.\\nGet items from shop.");
        assertEquals(1, SharedPreferanceHelper.loadIntInPreferance("drone_management_ftu_state_1"));
        tapHinted("Select item to buy it");
        phone.tapText("buy");
        assertEquals(1, SharedPreferanceHelper.loadIntInPreferance("shop_ftu_state"));
        ok("All bought items\\nare filtered here");
        phone.waitFor("Here are drones items,\\nmove those to other drones or sell.", 10);
        phone.tapText("move");
        phone.waitFor("CHOOSE DRONE", 10);
        phone.tapText("add");
        phone.waitFor("D R O N E  E D I T O R", 20);
        assertEquals(1, SharedPreferanceHelper.loadIntInPreferance("inventory_ftu_state"));
        // The tour's steps show on the server's first drone: AddAttributeCount of 2, one skill and
        // one moved inventory item.
        JsonObject alpha = server.user(null).getAsJsonArray("Drones").get(0).getAsJsonObject();
        assertEquals(2, alpha.get("AddAttributeCount").getAsInt());
        assertEquals(1, alpha.getAsJsonArray("Skills").size());
        assertEquals(1, alpha.getAsJsonArray("Inventories").size());
        phone.waitSeconds(3);
        // Three seconds on, no skip is shown, so the tour has ended.
        assertNull(phone.find("skip"));
    }

    @Test
    public void skipOnAGameplayHintEndsTheTourForGood() {
        toGameplayHints();
        phone.waitSeconds(1);
        // skip on the newest hint sets ftu_skip to 1, and the next gameplay hint never appears.
        tap(last("skip"));
        phone.waitSeconds(1);
        assertEquals(1, SharedPreferanceHelper.loadIntInPreferance("ftu_skip"));
        assertNull(phone.find("You can choose drones with\\nany profession and any quantity."));
        // A new Phone on the same server shows the skip lasting: no "Press play" on home and no
        // placement hint in level 1.
        phone.quit();
        phone = new Phone(server);
        phone.toHome(false);
        assertNull(phone.find("Press play"));
        phone.tap(733, 407);
        toLevel(false);
        phone.waitFor("Alpha", 20);
        phone.waitSeconds(2);
        assertNull(phone.find("Drag the drone from menu."));
    }

    /** A fresh install from "Press play" to level 1, its first drone dropped on the spot the tour shows. */
    private void toGameplayHints() {
        phone.toHome(false);
        phone.waitFor("Press play", 10);
        phone.waitSeconds(1);
        // 733,407 is where the "Press play" hint points, the way into the world list.
        phone.tap(733, 407);
        toLevel(true);
        phone.waitFor("Drag the drone from menu.", 20);
        phone.waitSeconds(2);
        // Drops the first drone at 650,280; the level's tour stage becomes 1.
        phone.drag(720, 158, 650, 280);
        phone.waitFor("You can choose drones with\\nany profession and any quantity.", 10);
        assertEquals(1, SharedPreferanceHelper.loadIntInPreferance("game_level_ftu_state"));
    }

    /** GameWorld (Neptune), then GameLevel (level 1); with the tour, each shows its hint first. */
    private void toLevel(boolean tour) {
        phone.waitFor("Neptune", 20);
        if (tour) phone.waitFor("Select the\\nunlocked world.", 10);
        phone.waitSeconds(2);
        // 48,377 picks the first world, then 48,438 picks level 1.
        phone.tap(48, 377);
        phone.waitFor("1", 20);
        if (tour) phone.waitFor("Select the unlocked level \\n to start the game", 10);
        phone.waitSeconds(1);
        phone.tap(48, 438);
    }

    /** Waits for the hint and taps its "ok" (earlier hints stay behind it, shrunk to a point). */
    private void ok(String hint) {
        // The 60-second wait allows for hints that only come after gameplay events.
        phone.waitFor(hint, 60);
        phone.waitSeconds(1);
        // Older hints keep their ok in describe(), so last() picks the newest one.
        tap(last("ok"));
    }

    /** Waits for the hint and taps what it points at: the image listed just before its text. */
    private void tapHinted(String hint) {
        phone.waitFor(hint, 30);
        phone.waitSeconds(2.5f);
        String shown = phone.describe();
        // Cuts describe() at the start of the line holding the quoted hint, then reads the
        // position from the last remaining line; for example "Image at 300,120" followed by the
        // hint's line gives a tap at 300,120.
        String before = shown.substring(0, shown.lastIndexOf('\n', shown.lastIndexOf("\"" + hint + "\"")));
        Matcher at = Pattern.compile("at (\\d+),(\\d+)").matcher(before.substring(before.lastIndexOf('\n')));
        at.find();
        tap(new int[]{Integer.parseInt(at.group(1)), Integer.parseInt(at.group(2))});
    }

    /** The centre of the text's last showing, the newest hint's. */
    private int[] last(String text) {
        // Pattern.quote keeps the text literal, including its \\n pairs; each match overwrites the
        // last, so the final one in describe() order wins, and null means no match.
        Matcher m = Pattern.compile("\"" + Pattern.quote(text) + "\" at (\\d+),(\\d+)").matcher(phone.describe());
        int[] at = null;
        while (m.find()) at = new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
        return at;
    }

    private void tap(int[] at) {
        phone.tap(at[0], at[1]);
        // A second's pause after each tap lets the screen respond before the next step.
        phone.waitSeconds(1);
    }
}

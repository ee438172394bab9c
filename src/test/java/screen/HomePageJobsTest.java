/*
 * Drives the app through a Robolectric-run Phone against a server started anew by each test,
 * covering the first launch under changing connectivity, the gem bonus, feedback, options, the
 * back key and the token refresh after a 401. Each test begins with start() or home(), which store
 * the server in the shared field that later assertions read through server.user(null); home() also
 * clears the opening notice and the tour. Screen positions come from parsing phone.describe()
 * text, so button(), timer() and tapGem() depend on its "Button at x,y size WxH" and "Label ... at
 * x,y" lines.
 */
package screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import device.Phone;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.StandInServer;

import utils.AccessTokenUtils;
import utils.GameUtils;
import utils.SharedPreferanceHelper;

/** The start and home page jobs, each from the start, and the token refresh they rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomePageJobsTest {
    /**
     * The \\n pairs are a backslash and an n in the Java string, the same form the other searched
     * texts in these tests use for line breaks.
     */
    private static final String SENT = "\\n \\n Your message has been sent.";
    /**
     * Set by start(), so each test gets its own server; waitGems and the assertions read user
     * records from it.
     */
    private StandInServer server;

    @Test
    public void startOfflineThenOnMobileDataReachesHomePageAndShowsEachNotification() throws Exception {
        // a second notice from the server
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")))).getAsJsonObject();
        // deepCopy lets the Content change apply to a second entry only, so the seed's first
        // notice is untouched and still shown first.
        JsonObject notice = seed.getAsJsonArray("Notifications").get(0).getAsJsonObject().deepCopy();
        notice.addProperty("Content", "New planets soon.");
        seed.getAsJsonArray("Notifications").add(notice);
        // The edited seed goes to a temp file named by the standin.seed property, which is in
        // place while start() runs and cleared once it returns, so later tests don't see it.
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes("UTF-8"));
        System.setProperty("standin.seed", file.getPath());
        // offline when the activity starts (Phone sets Wi-Fi before it builds the activity)
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                network(false, false);
            }
        });
        Phone phone = start();
        System.clearProperty("standin.seed");
        // Retry while offline gives the no-internet message and must not create a user, so
        // server.user(null) is still null.
        phone.tapText("retry");
        phone.waitFor("No internet connection.", 10);
        assertNull(server.user(null));
        // Mobile data only: the app names 3G, and after ok the start job runs on to the first
        // notice, allowed up to 90 seconds.
        network(false, true);
        phone.tapText("retry");
        phone.waitFor("you are connected with 3G.", 10);
        phone.tapText("ok");
        phone.waitFor("Welcome, pilot! Defend the planets.", 90);
        assertEquals("HomePage", phone.screen().getClass().getSimpleName());
        // Each ok closes one notice and shows the next, first the seed's own and then the copied
        // "New planets soon."; after the last, no ok is left and the shop button is reachable.
        phone.tapText("ok");
        phone.waitFor("New planets soon.", 10);
        phone.tapText("ok");
        assertNull(phone.find("ok"));
        assertNotNull(phone.find("shop"));
        // The user is keyed by the md5 of Phone.ANDROID_ID; the server must have marked the
        // notifications as sent, and the client must hold the token the server issued.
        JsonObject user = server.user(GameUtils.md5(Phone.ANDROID_ID));
        assertTrue(user.get("NotificationsSent").getAsBoolean());
        assertEquals(user.get("Token").getAsString(), AccessTokenUtils.getAccessToken().getAccessToken());
        // The start job also leaves local data: a non-empty drone_level_list preference and files
        // under R&H/.
        assertFalse(SharedPreferanceHelper.loadStringInPreferance("drone_level_list").isEmpty());
        assertTrue(Gdx.files.local("R&H/").list().length > 0);
    }

    @Test
    public void collectGemBonus() {
        Phone phone = home();
        int gems = server.user(null).get("Gem").getAsInt();
        phone.waitFor("hour", 10);
        // All six digits read 0 before the first collection.
        assertEquals("000000", timer(phone));
        tapGem(phone);
        // Collecting adds 5 gems on the server; two seconds later the countdown has restarted, so
        // its digits begin 1159, that is 11:59:xx.
        waitGems(phone, gems + 5);
        phone.waitSeconds(2);
        assertTrue(timer(phone), timer(phone).startsWith("1159"));
        assertNotNull(phone.find("5"));
        // A second tap during the countdown must neither bring the " Not allowed action" message
        // nor change the server's gem count.
        tapGem(phone);
        phone.waitSeconds(2);
        assertNull(phone.find(" Not allowed action"));
        assertEquals(gems + 5, server.user(null).get("Gem").getAsInt());
    }

    @Test
    public void sendFeedback() {
        Phone phone = home();
        // "ok?" alone does not reach the server, as the empty Feedback array shows, and it stays
        // in the field, so the typed words extend it into the full message.
        feedback(phone, "ok?");
        phone.waitSeconds(1);
        assertEquals(0, server.user(null).getAsJsonArray("Feedback").size());
        phone.type(" Great game & more planets, please!");
        tapSubmit(phone);
        // The confirmation repeats the message followed by SENT and is gone within about two
        // seconds; the server stores the message without SENT.
        phone.waitFor("ok? Great game & more planets, please!" + SENT, 20);
        phone.waitSeconds(2);
        assertNull(phone.find("ok? Great game & more planets, please!" + SENT));
        assertEquals("ok? Great game & more planets, please!", server.user(null).getAsJsonArray("Feedback").get(0).getAsString());
    }

    @Test
    public void openAndCloseOptions() {
        Phone phone = home();
        phone.tapText("options");
        phone.waitFor("O P T I O N S", 10);
        // The options close button has no label, so it is found by its 32x32 size.
        int[] close = button(phone, 32, 32);
        phone.tap(close[0], close[1]);
        phone.waitSeconds(1);
        assertNull(phone.find("O P T I O N S"));
    }

    @Test
    public void backSendsTheAppToTheHomeScreen() {
        Phone phone = home();
        phone.back();
        // Back on the home page starts the launcher intent (ACTION_MAIN with CATEGORY_HOME) and
        // leaves the activity unfinished.
        Intent home = shadowOf(phone.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(phone.activity().isFinishing());
    }

    /** A request answered 401 refreshes the token (General/GetRefreshToken) and is sent once more. */
    @Test
    public void expiredTokenIsRefreshedAndTheRequestSentOnceMore() {
        Phone phone = home();
        String token = server.user(null).get("Token").getAsString();
        int gems = server.user(null).get("Gem").getAsInt();
        // With false the old token answers 401 but can still be renewed, so the gem request
        // succeeds after one refresh and the client ends with the server's new token.
        server.expire(token, false);
        tapGem(phone);
        waitGems(phone, gems + 5);
        String renewed = server.user(null).get("Token").getAsString();
        assertNotEquals(token, renewed);
        assertEquals(renewed, AccessTokenUtils.getAccessToken().getAccessToken());
        // a revoked token cannot be renewed: the second 401 reaches the page, which reports it
        server.expire(renewed, true);
        feedback(phone, "Hello");
        // The feedback never reaches the server: the page shows the validation error and the
        // Feedback array stays empty.
        phone.waitFor("Validation error.", 20);
        assertEquals(0, server.user(null).getAsJsonArray("Feedback").size());
    }

    private Phone start() {
        // A new server per call, with a Phone that builds the activity against it.
        server = StandInServer.start(0);
        return new Phone(server);
    }

    /** To the home page: ok on the notice, then skip the tour. */
    private Phone home() {
        Phone phone = start();
        phone.waitFor("Welcome, pilot! Defend the planets.", 90);
        phone.tapText("ok");
        phone.tapText("skip");
        return phone;
    }

    private void waitGems(Phone phone, int gems) {
        // Polls every 0.2 seconds for at most 100 rounds, about 20 seconds, while the server's
        // count differs; the final assert then fails with both values if it never matched.
        for (int i = 0; i < 100 && server.user(null).get("Gem").getAsInt() != gems; i++) phone.waitSeconds(0.2f);
        assertEquals(gems, server.user(null).get("Gem").getAsInt());
    }

    /** The gem under the bonus countdown. */
    private static void tapGem(Phone phone) {
        // The bonus amount label "5" is the anchor; the gem is tapped 45 units lower in y than the
        // label's centre.
        int[] value = phone.find("5");
        phone.tap(value[0], value[1] - 45);
        phone.waitSeconds(1);
    }

    /** Opens the feedback tab on the right edge, types the text and taps Submit. */
    private static void feedback(Phone phone, String text) {
        // 790,240 opens the tab; the empty-text entry found next is the message field.
        phone.tap(790, 240);
        phone.waitSeconds(1);
        int[] field = phone.find("");
        phone.tap(field[0], field[1]);
        phone.type(text);
        tapSubmit(phone);
    }

    private static void tapSubmit(Phone phone) {
        // Submit is the unlabelled 154x51 button.
        int[] submit = button(phone, 154, 51);
        phone.tap(submit[0], submit[1]);
    }

    /** The centre of the button (without text) of that size. */
    private static int[] button(Phone phone, int width, int height) {
        // The first button of that size in describe() order is used; the assert fails the test
        // when none matches.
        Matcher m = Pattern.compile("Button at (\\d+),(\\d+) size " + width + "x" + height).matcher(phone.describe());
        assertTrue(m.find());
        return new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
    }

    /** The countdown's six digits (hh mm ss). */
    private static String timer(Phone phone) {
        // Collects one-digit labels on the row at y 28 in describe() order, for example labels
        // 1,1,5,9,5,8 give "115958"; no such labels give "".
        Matcher m = Pattern.compile("Label \"(\\d)\" at \\d+,28\n").matcher(phone.describe());
        String digits = "";
        while (m.find()) digits += m.group(1);
        return digits;
    }

    private static void network(boolean wifi, boolean mobile) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi and mobile are set separately, so (false, false) is offline and (false, true) is
        // mobile data only.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, mobile));
    }

    private static NetworkInfo info(int type, boolean on) {
        // Both the detailed and the plain state follow on; the 0 is the subtype and true marks the
        // network as available.
        return ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }
}

/*
 * Robolectric tests of AndroidLauncher in two modes. Tests that need the running game use a Phone
 * over a StandInServer, go to the home page, and then check the launcher's fields or the user
 * record the server ends up holding. Tests that need only the activity build it with launcher(),
 * which draws no frames. Network state per type is set through network() and info(), and the
 * dialog, tracking and activity-start checks read Robolectric shadows.
 */
package com.meltevel.game.dronify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.meltevel.game.dronify.video.VideoPlayerActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import constants.Constants;
import device.Phone;
import device.PlayBillingService;
import game.ScreenController;
import listener.NoInternetConnectionListener;
import server.StandInServer;
import utils.GameUtils;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void onCreateHandsCallbackAndDeviceIdToGame() {
        StandInServer server = StandInServer.start(0);
        Phone phone = new Phone(server);
        // The created activity itself is handed to the game as its callback, so the game calls
        // back into this same launcher.
        assertSame(phone.activity(), ScreenController.getInstance().getAndroidGameCallback());
        // The game holds the MD5 of Phone.ANDROID_ID, not the raw ID.
        assertEquals(GameUtils.md5(Phone.ANDROID_ID), ScreenController.getInstance().getAndroidDeviceID());
        assertEquals("SplashScreen", phone.screen().getClass().getSimpleName());
        // Passing false keeps the tour, unlike home(). The server record is read only after home
        // is reached, and by then it holds the hashed ID.
        phone.toHome(false);
        assertEquals(GameUtils.md5(Phone.ANDROID_ID), server.user(null).get("DeviceId").getAsString());
    }

    @Test
    public void onBuyItemDisablesButtonUntilResultAndUnpaidAddsNoGems() {
        StandInServer server = StandInServer.start(0);
        Phone phone = home(server);
        AndroidLauncher launcher = phone.activity();
        phone.tapText("shop");
        phone.waitFor("S H O P", 10);
        phone.tap(542, 68);
        // Gems are read just before buying, so the last check can show that the unpaid purchase
        // changed nothing.
        long gems = server.user(null).get("Gem").getAsLong();
        phone.tapText("buy");
        // While the purchase is pending, the buy button ignores touches, so a second purchase
        // cannot be started.
        assertEquals(Touchable.disabled, launcher.buyButton.getTouchable());
        // A non-null intent sender request shows that the launcher opened a billing flow.
        assertNotNull(shadowOf(launcher).getLastIntentSenderRequest());
        PlayBillingService.answer(launcher);
        assertEquals(Touchable.enabled, launcher.buyButton.getTouchable());
        // The wait gives any gem update time to reach the server before the count is compared.
        phone.waitSeconds(1);
        assertEquals(gems, server.user(null).get("Gem").getAsLong());
    }

    @Test
    public void onDestroyReportsAppKill() throws InterruptedException {
        StandInServer server = StandInServer.start(0);
        Phone phone = home(server);
        // These taps and waits take the game past home to a screen showing Alpha, so quit() runs
        // from well inside the game.
        phone.tap(733, 407);
        phone.waitFor("Neptune", 10);
        phone.tap(48, 377);
        phone.tapText("1");
        phone.waitFor("Alpha", 20);
        phone.quit();
        // The log reaches the server asynchronously, so this polls up to 100 times every 100 ms,
        // about ten seconds, and stops as soon as one entry exists.
        for (int i = 0; i < 100 && server.user(null).getAsJsonArray("Logs").size() == 0; i++) Thread.sleep(100);
        assertEquals("app killed = AppKill", server.user(null).getAsJsonArray("Logs").get(0).getAsString());
    }

    @Test
    public void connectionIsWifiMobileOrNone() {
        AndroidLauncher launcher = launcher();
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Each call sets both types. Wifi alone makes both checks true. Mobile alone gives a
        // connection whose type check is false. Neither makes both checks false.
        network(connectivity, true, false);
        assertTrue(launcher.checkConnection() && launcher.checkConnectionType());
        network(connectivity, false, true);
        assertTrue(launcher.checkConnection() && !launcher.checkConnectionType());
        network(connectivity, false, false);
        assertFalse(launcher.checkConnection() || launcher.checkConnectionType());
    }

    @Test
    public void noInetDialogRetriesUntilOnline() {
        AndroidLauncher launcher = launcher();
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE));
        // A one-element array lets the anonymous listener count calls, since a captured local must
        // be effectively final.
        final int[] told = {0};
        launcher.addConnectionListener(new NoInternetConnectionListener() {
            @Override
            public void internetConnectionListener() {
                told[0]++;
            }
        });
        network(connectivity, false, false);
        launcher.showNoInetDialog();
        // Idling the main looper runs whatever the launcher posted to show the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Constants.CHECK_INTERNET_CONNECTION_MSG, shadowOf(dialog).getMessage().toString());
        assertEquals(0, told[0]);
        // Going online before the positive button is pressed lets the retry succeed, and the
        // listener is told exactly once.
        network(connectivity, true, false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, told[0]);
    }

    @Test
    public void sendTrackFillsEmptyFields() {
        AndroidLauncher launcher = launcher();
        // The null screen and the empty action are replaced by the LibGDX_Screen and LibGDX_Action
        // defaults. The category and the label pass through unchanged.
        launcher.sendTrack(null, "shop", "", "gem_btn");
        Map<String, String> hit = AndroidLauncher.tracker.hits.get(AndroidLauncher.tracker.hits.size() - 1);
        assertEquals("event", hit.get("&t"));
        assertEquals("LibGDX_Screen", hit.get("&cd"));
        assertEquals("shop", hit.get("&ec"));
        assertEquals("LibGDX_Action", hit.get("&ea"));
        assertEquals("gem_btn", hit.get("&el"));
    }

    @Test
    public void versionCodeAndVideoActivity() {
        AndroidLauncher launcher = launcher();
        assertEquals(1, launcher.getVersionCode());
        launcher.showVideoActivity();
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /** The game started to the home page, its tour skipped. */
    private static Phone home(StandInServer server) {
        Phone phone = new Phone(server);
        phone.toHome(true);
        return phone;
    }

    /** The launcher created without the game started (no frames drawn). */
    private static AndroidLauncher launcher() {
        // The ID is written before the activity is built, so the launcher reads the same value
        // that Phone.ANDROID_ID holds.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, Phone.ANDROID_ID);
        // setup() drives the activity through create, start and resume, so its onCreate work is
        // done when this returns.
        return Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    private static void network(ShadowConnectivityManager connectivity, boolean wifi, boolean mobile) {
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, mobile));
    }

    private static NetworkInfo info(int type, boolean connected) {
        // The detailed and coarse states follow the same flag, so a network is either fully
        // connected or fully disconnected.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, connected, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }
}

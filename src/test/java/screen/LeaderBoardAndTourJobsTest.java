package screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.facebook.login.LoginManager;
import com.meltevel.game.dronify.fb.FbActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import device.Phone;
import game.ScreenController;
import server.StandInServer;
import utils.AccessTokenUtils;
import utils.SharedPreferanceHelper;

@RunWith(RobolectricTestRunner.class)
public class LeaderBoardAndTourJobsTest {
    private final StandInServer server = StandInServer.start(0);
    private Phone phone = start();

    /** The app starts as in a new process: without the ScreenController (its cached splash) and preferences of a last run. */
    private Phone start() {
        try {
            for (Field f : new Field[]{ScreenController.class.getDeclaredField("instance"),
                    SharedPreferanceHelper.class.getDeclaredField("preferences")}) {
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return new Phone(server);
    }

    @Test
    public void leaderBoardShowsTournamentLeadersFriendsAndPrizes() {
        phone.toHome(false);
        phone.tapText("skip");
        phone.tapText("leader board");
        phone.waitFor("Nova", 20);
        assertNotNull(phone.find("Comet"));
        assertNotNull(phone.find("Day"));
        assertNotNull(phone.find("Min"));
        // no Facebook sign-in: the profile panel offers it
        assertNotNull(phone.find("For joining to \\n the tournament connect \\n to facebook"));
        phone.tap(501, 149);
        phone.waitFor("Gold crate", 10);
        phone.waitFor("6000 gold.", 10);
        phone.tap(phone.find("Gold crate")[0] + 180, phone.find("Gold crate")[1]);
        phone.waitSeconds(1);
        phone.tapText("Friends");
        phone.waitFor("You", 10);
        assertNull(phone.find("Comet"));
        phone.drag(150, 300, 450, 300);
        phone.waitFor("Comet", 10);
    }

    @Test
    public void facebookSignInCancelledThenFromLeaderBoard() {
        phone.toHome(false);
        phone.tapText("skip");
        LoginManager.cancelNext = true;
        phone.tapText("connect\\nfacebook");
        signInActivity();
        phone.waitSeconds(1);
        assertNotNull(phone.find("connect\\nfacebook"));
        assertNull(server.user("fb:" + LoginManager.TOKEN));
        phone.tapText("leader board");
        phone.waitFor("For joining to \\n the tournament connect \\n to facebook", 20);
        phone.tap(680, 343);
        signInActivity();
        phone.waitFor("position 6", 20);
        assertNotNull(phone.find("score 0"));
        assertNull(phone.find("For joining to \\n the tournament connect \\n to facebook"));
        assertEquals(server.user("fb:" + LoginManager.TOKEN).get("Token").getAsString(),
                AccessTokenUtils.getAccessToken().getAccessToken());
        phone.tap(764, 41);
        phone.waitFor("log out\\nfacebook", 20);
    }

    @Test
    public void tourFromHomeToGameplayHintsAndSkipStaysAfterRestart() {
        phone.toHome(false);
        phone.waitFor("Press play", 10);
        phone.tap(733, 407);
        toLevel(true);
        phone.waitFor("Drag the drone from menu.", 20);
        phone.waitSeconds(2);
        slowDrag(720, 158, 650, 280);
        int[] hint = phone.waitFor("You can choose drones with\\nany profession and any quantity.", 10);
        assertEquals(1, SharedPreferanceHelper.loadIntInPreferance("game_level_ftu_state"));
        phone.waitSeconds(1);
        phone.tap(hint[0], hint[1] + 52); // its "skip", under the hint
        phone.waitSeconds(1);
        assertEquals(1, SharedPreferanceHelper.loadIntInPreferance("ftu_skip"));
        phone.quit();
        phone = start();
        phone.toHome(false);
        assertNull(phone.find("Press play"));
        phone.tap(733, 407);
        toLevel(false);
        phone.waitFor("Alpha", 20);
        phone.waitSeconds(2);
        assertNull(phone.find("Drag the drone from menu."));
    }

    /** GameWorld (Neptune), then GameLevel (level 1); with the tour, each shows its hint first. */
    private void toLevel(boolean tour) {
        phone.waitFor("Neptune", 20);
        if (tour) phone.waitFor("Select the\\nunlocked world.", 10);
        phone.waitSeconds(2);
        phone.tap(48, 377);
        phone.waitFor("1", 20);
        if (tour) phone.waitFor("Select the unlocked level \\n to start the game", 10);
        phone.waitSeconds(1);
        phone.tap(48, 438);
    }

    /** Runs the Facebook sign-in the game started, as Android would. */
    private void signInActivity() {
        Intent intent = shadowOf(phone.activity()).getNextStartedActivity();
        assertEquals(FbActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(FbActivity.class, intent).setup();
    }

    /** A drag as a finger makes it, over half a second (libGDX drops only after 250 ms). */
    private void slowDrag(float x1, float y1, float x2, float y2) {
        View view = ((AndroidGraphics) phone.activity().getGraphics()).getView();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, 10) / 10f;
            long time = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(time, time, action, x1 + (x2 - x1) * f, y1 + (y2 - y1) * f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
            phone.waitSeconds(0.05f);
        }
    }
}

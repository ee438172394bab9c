package screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Phone;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    @Test
    public void startReachesHomePageAndShowsNotifications() {
        StandInServer server = StandInServer.start(0);
        Phone phone = new Phone(server);
        phone.waitFor("Welcome, pilot! Defend the planets.", 90);
        assertEquals("HomePage", phone.screen().getClass().getSimpleName());
        phone.tapText("ok");
        assertNotNull(phone.find("shop"));
        assertTrue(server.user(null).get("NotificationsSent").getAsBoolean());
    }
}

package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;

import constants.Constants;
import constants.StatusCode;

import java.lang.reflect.Proxy;

import org.junit.BeforeClass;
import org.junit.Test;

// With a null stage no dialog is built (building one needs GL), so only the answers and messages are checked.
public class CheckResponseTest {

    // Constants sizes objects from the screen when it loads; an 800x480 screen is enough here.
    @BeforeClass
    public static void screen() {
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[]{Graphics.class},
                (proxy, method, args) -> method.getName().equals("getWidth") ? 800 : 480);
    }

    @Test
    public void okPassesFromCodeAndBody() {
        assertTrue(CheckResponse.checkStatus(StatusCode.OK, null));
        assertTrue(CheckResponse.checkStatus("{\"StatusCode\":1000,\"Data\":\"t\"}", null));
    }

    @Test
    public void shortageFailsWithItsMessage() {
        assertFalse(CheckResponse.checkStatus("{\"StatusCode\":3002}", null));
        assertEquals(Constants.GEM_IS_LOW_MSG, CheckResponse.getMessage(StatusCode.LessGem));
        assertEquals(Constants.GOLD_And_GEM_IS_LOW_MSG, CheckResponse.getMessage(StatusCode.LessGoldGem));
    }

    @Test
    public void errorFailsWithItsMessage() {
        assertFalse(CheckResponse.checkStatus(StatusCode.Exception, null));
        assertEquals(Constants.SERVER_ERROR, CheckResponse.getMessage(StatusCode.DbError));
        assertEquals(Constants.NOT_ALLOWED_ACTION, CheckResponse.getMessage(StatusCode.InvalidOperation));
        assertEquals(Constants.SESSION_ERROR, CheckResponse.getMessage(StatusCode.ActiveSession));
    }
}

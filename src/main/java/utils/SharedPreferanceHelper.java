/*
 * Wraps one libGDX Preferences store, named by PREFS_NAME and fetched on first use, behind static
 * typed load and store calls. Every store and clear flushes at once so the change persists. Loads
 * of missing keys return the libGDX defaults of an empty string, 0 or false.
 */
package utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class SharedPreferanceHelper
{
    protected static Preferences getPrefs()
    {
        // Caches the store after the first call, and Gdx.app must already exist by then.
        return (preferences != null) ? preferences : (preferences = Gdx.app.getPreferences(PREFS_NAME));
    }

    public static void storeStringInPreferance(String key, String value)
    {
        getPrefs().putString(key, value);
        getPrefs().flush();
    }

    public static String loadStringInPreferance(String key)
    {
        return getPrefs().getString(key);
    }

    public static void storeIntInPreferance(String key, int value)
    {
        getPrefs().putInteger(key, value);
        getPrefs().flush();
    }

    public static int loadIntInPreferance(String key)
    {
        return getPrefs().getInteger(key);
    }

    public static void storeLongInPreferance(String key, long value)
    {
        getPrefs().putLong(key, value);
        getPrefs().flush();
    }

    public static long loadLongInPreferance(String key)
    {
        return getPrefs().getLong(key);
    }

    public static void storeBooleanInPreferance(String key, Boolean value)
    {
        getPrefs().putBoolean(key, value);
        getPrefs().flush();
    }

    public static boolean loadBooleanInPreferance(String key)
    {
        return getPrefs().getBoolean(key);
    }

    public static void clear()
    {
        getPrefs().clear();
        getPrefs().flush();
    }
    /**
     * Shared by every method and null until getPrefs first runs.
     */
    private static Preferences preferences;
    private static String PREFS_NAME = "PREFERANCE";

}

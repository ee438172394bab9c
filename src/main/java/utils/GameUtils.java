/*
 * Links gameplay code, the libGDX network layer and stored preferences. syncDateDifference pings
 * the server through Factory, and its listener hands the response Date header to
 * storeServerTimeDifference. That method saves device seconds minus server seconds under
 * server_time_difference, and getDateTimeNow subtracts the saved value from device time.
 * checkDroneBounds takes screen size from DisplayUtils and object sizes from GameObjectsSizes.
 * calcEnemyExperience appends each result to the shared msg text and logs it through TestUtils.
 */
package utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;

import config.Calibrate;

import constants.GameObjectsSizes;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import model.PointAndID;
import model.gameplay.EnemyModel;

import repository.Factory;

/**
 * Static helpers for hashing, drone placement, server clock offset and enemy experience. The date
 * formatters are shared static SimpleDateFormat instances, which are not thread-safe: every network
 * thread stores the server clock offset, so that method is synchronized; use the others from one
 * thread only.
 */
public class GameUtils
{

    /**
     * Extra margin, in the same units as DisplayUtils sizes. It is added to three of the
     * screen-edge checks and doubled in the drone-to-drone check.
     */
    private static float delta = 10;
    private static java.text.SimpleDateFormat simpleDateFormat;
    /**
     * Matches the day-name, date and time part of an HTTP Date header. Parsing stops after the
     * seconds, so a trailing zone name is ignored and the UTC zone set before each use applies.
     */
    private static SimpleDateFormat EEDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
    /**
     * Shared by getTimeFromDate and getDateTimeNow, and each of them sets it to UTC before use.
     */
    private static SimpleDateFormat YYDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

    /**
     * Returns the digest as 32 lowercase hex characters, or an empty string if the platform has no
     * MD5. The input is encoded with the platform default charset.
     */
    public static final String md5(final String s)
    {
        final String MD5 = "MD5";
        String hexString = "";
        try
        {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexStringBuilder = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0 to 255, so byte -1 becomes "ff".
                // The loop pads single digits, so 10 becomes "0a" and every byte gives exactly two
                // characters.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexStringBuilder.append(h);
            }
            hexString = hexStringBuilder.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hexString;
    }

    /**
     * Returns true only if the drone centre keeps a clearance of its own radius plus one enemy
     * diameter from the edges and from every other drone. Example: radius 20, enemy radius 10 and
     * WIDTH 480 give a diameter of 20, so x must lie between 50 and 430 inclusive. The lower y
     * limit starts from target height minus Calibrate.Vy(45) and uses no delta. An empty list
     * passes once the edge checks pass.
     */
    public static boolean checkDroneBounds(PointAndID iObstacleUtils, List<PointAndID> droneBoundsList)
    {
        boolean b = true;
        float x = iObstacleUtils.x;
        float y = iObstacleUtils.y;
        int id = iObstacleUtils.id;
        float droneRadius = iObstacleUtils.R;
        float enemyDiameter = 2 * GameObjectsSizes.getEnemyRadius();
        if (y < GameObjectsSizes.getTargetHeight() - Calibrate.Vy(45) + droneRadius + enemyDiameter)
        {
            b = false;
            TestUtils.logTest("case 1");
        } else if (y > DisplayUtils.HEIGHT - droneRadius - enemyDiameter - delta)
        {
            b = false;
            TestUtils.logTest("case 1");
        } else if (x < droneRadius + enemyDiameter + delta)
        {
            b = false;
            TestUtils.logTest("case 2");
        } else if (x > DisplayUtils.WIDTH - droneRadius - enemyDiameter - delta)
        {
            b = false;
            TestUtils.logTest("case 2");
        } else
            for (PointAndID obstanleUtils : droneBoundsList)
            {
                // Entries with the same id are skipped so the drone is not tested against itself.
                // The radius handed to inRound is the other R plus this R, one enemy diameter and
                // twice delta, e.g. 20 + 20 + 20 + 20 = 80.
                if (obstanleUtils.id != id && CircleFormula.inRound(x, y,
                        obstanleUtils.x, obstanleUtils.y, obstanleUtils.R + droneRadius + enemyDiameter + delta * 2))
                {
                    b = false;
                    TestUtils.logTest("case 3");
                    break;
                } else {
                    // Resetting to true does no harm, because the break above leaves the loop on
                    // the first hit and a false result is never overwritten.
                    b = true;
                }
            }
        return b;
    }

    public static boolean checkFTURadius(PointR circleCenterPos, PointR droneCenterPos, float circleRadius)
    {
        return CircleFormula.inRound(circleCenterPos.x, circleCenterPos.y, droneCenterPos.x, droneCenterPos.y, circleRadius);
    }

    /**
     * Returns one UTC formatter with the same pattern as YYDateFormat. The lazy creation is not
     * synchronized.
     */
    public static SimpleDateFormat getServerDateFormater()
    {
        if (simpleDateFormat == null)
        {
            simpleDateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return simpleDateFormat;
    }

    /**
     * Parses a yyyy-MM-dd'T'HH:mm:ss string as UTC and returns epoch seconds, or 0 if parsing
     * fails. The format-and-reparse step keeps the same instant, since the pattern already holds
     * whole seconds.
     */
    public static long getTimeFromDate(String dateString)
    {
        long timeInSeconds = 0;
        TimeZone buddyZone = TimeZone.getTimeZone("UTC");
        YYDateFormat.setTimeZone(buddyZone);
        try {
            // server date parsed as UTC
            Date convertedServerDate = YYDateFormat.parse(dateString);
            String serverDateGTM = YYDateFormat.format(convertedServerDate); //GTM
            Date convertedDate = YYDateFormat.parse(serverDateGTM);
            timeInSeconds = convertedDate.getTime() / 1000;
            Gdx.app.log("delta time", "");
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return timeInSeconds;
    }

    public static boolean checkBackBtnClicked()
    {
        return Gdx.input.isKeyJustPressed(Input.Keys.BACK);
    }

    /**
     * Device time in epoch seconds minus the stored server offset. The offset is read once for the
     * log and once for the result.
     */
    public static long getDateTimeNow()
    {
        Gdx.app.log("delta time", "" + SharedPreferanceHelper.loadIntInPreferance("server_time_difference"));
        TimeZone buddyZone = TimeZone.getTimeZone("UTC");
        YYDateFormat.setTimeZone(buddyZone);
        Date dateNow = new Date();
        //Converting current time to GMT
        String dateNowGTM = YYDateFormat.format(dateNow); //GTM
        Date convertedDate = null;
        long dateNowFromMilliseconds = 0;
        try {
            convertedDate = YYDateFormat.parse(dateNowGTM);
            // Formatting and reparsing drops the milliseconds, so dividing by 1000 gives whole
            // epoch seconds.
            dateNowFromMilliseconds = convertedDate.getTime() / 1000;
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // Example: device time 1000 and a stored offset of 30 give 970. If no offset was ever
        // stored, libGDX returns 0 and device time is used unchanged.
        return dateNowFromMilliseconds - SharedPreferanceHelper.loadIntInPreferance("server_time_difference");
    }

    /**
     * Stores device seconds minus server seconds, both truncated to whole seconds. Example: server
     * 970 and device 1000 store 30, and a device behind the server stores a negative value. On a
     * ParseException nothing is written, so the previous offset stays.
     */
    public static synchronized void storeServerTimeDifference(String dateNowStr)
    {
        try
        {
            EEDateFormat.setTimeZone(TimeZone.getTimeZone("UTC")); // Use utc time zone as start time zone when converting server date.
            Date serverDate = EEDateFormat.parse(dateNowStr);

            String serverDateGTM = EEDateFormat.format(serverDate); //GTM
            Date convertedServerDate = EEDateFormat.parse(serverDateGTM);
            long serverDateFromMilliseconds = convertedServerDate.getTime() / 1000;

            Date dateNow = new Date();
            //Converting current time to GMT
            String dateNowGTM = EEDateFormat.format(dateNow); //GTM
            Date convertedDate = EEDateFormat.parse(dateNowGTM);
            long dateNowFromMilliseconds = convertedDate.getTime() / 1000;

            int difference = (int) (dateNowFromMilliseconds - serverDateFromMilliseconds);
            SharedPreferanceHelper.storeIntInPreferance("server_time_difference", difference);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once, and the offset is updated later in the network callback. Until then
     * getDateTimeNow uses the older stored value. Failure and cancellation are only logged.
     */
    public static void syncDateDifference()
    {
        Factory.getInstance().ping(new Net.HttpResponseListener()
        {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse)
            {
                storeServerTimeDifference(httpResponse.getHeader("Date"));
            }

            @Override
            public void failed(Throwable t)
            {
                TestUtils.failed(t);
            }

            @Override
            public void cancelled()
            {
                TestUtils.cancelled();
            }
        });
    }

    /**
     * Grows by one line on every calcEnemyExperience call, and the whole accumulated text is
     * logged each time.
     */
    public static String msg = "";

    /**
     * Experience is damage share times experience per health point times bonusModifier. The share
     * is consumtionSpeedFloat over enemiesSize (0 counts as 1), capped at current health. A max
     * health of 0 counts as 1 in the rate. Example: speed 30 over 3 enemies gives 10, under a
     * health of 50. Experience 200 over max health 100 gives 2 per point, and bonus 1.5 yields 30.
     * A null enemy yields 0.
     */
    public static float calcEnemyExperience(EnemyModel enemyModel, float consumtionSpeedFloat, float enemiesSize, float bonusModifier)
    {
        float exp = 0, deltaHealth_Enemy = 0;
        if (enemyModel == null)
            return 0;
        float deltaCentury = (enemiesSize == 0) ? 1 : enemiesSize;
        deltaHealth_Enemy = consumtionSpeedFloat / deltaCentury;
        if (deltaHealth_Enemy > enemyModel.getEnemyHealth())
            deltaHealth_Enemy = enemyModel.getEnemyHealth();

        float EXP_PER_ONE_PERCENT_HEALTH = enemyModel.getExperience() / ((enemyModel.getEnemyMaxHealth() != 0) ? enemyModel.getEnemyMaxHealth() : 1);
        exp = (deltaHealth_Enemy * EXP_PER_ONE_PERCENT_HEALTH) * bonusModifier;
        Gdx.app.log("XP", "calcEnemyExperience ---" + exp + " deltaHealth_Enemy ---- " + deltaHealth_Enemy + "EnemyHealth --- " + enemyModel.getEnemyHealth());
        msg += "ID = " + enemyModel.getID() + "--- XP = " + exp + " E HEALTH = " + enemyModel.getEnemyHealth() + "---C / size " + deltaHealth_Enemy + "\n";
        TestUtils.logTest(msg);
        return exp;
    }

    /**
     * Passes max health as the consumption and a size of 1, so the share is capped at current
     * health. Example: health 40, max 100 and experience 200 give 40 times 2 times bonusModifier.
     */
    public static float calcEnemyExperience(EnemyModel enemyModel, float bonusModifier)
    {
        return calcEnemyExperience(enemyModel, enemyModel.getEnemyMaxHealth(), 1, bonusModifier);
    }
}

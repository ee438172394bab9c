/*
 * Implements ICallRepository by turning each game-server call into an HTTP request, a fixed base
 * URL plus query parameters, whose outcome reaches the caller only through the
 * Net.HttpResponseListener passed in. Nearly every call goes through sendGetRequest, which on
 * Android checks connectivity first and, when offline with a non-null Stage, shows a retry dialog
 * instead of sending. endGameSession and both shopAddGemAndroid overloads build a JSON body and go
 * through sendPostRequest, which does no connectivity check. downloadImages, getResources and both
 * getBasicAccessToken overloads build a plain Net.HttpRequest and send it through Gdx.net
 * directly. No responses are parsed here, and the single Gson instance is the only state held
 * across calls.
 */
package repository;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.google.gson.Gson;

import constants.Constants;

import dialog.AlertDialog;

import game.ScreenController;

import java.net.URLEncoder;

import model.sessionend.request.ComplexDataModel;
import model.shop.AndroidTransactionDataModel;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AccessTokenUtils;
import utils.TestUtils;

/**
 * Holds no per-request state, so one instance can serve any number of calls; each public method
 * only formats a URL or body and delegates to one of the private send helpers or Gdx.net.
 */
public class Repository implements ICallRepository {

    /**
     * Log tag used by sendGetRequest when it logs the path of each GET it sends; package-visible
     * and not final.
     */
    static String LOG = "repository";
    /**
     * Reused for every JSON body this class builds from a model object, in endGameSession and the
     * model-based shopAddGemAndroid overload.
     */
    private Gson gson = new Gson();

    @Override
    public void testRequest(Net.HttpResponseListener listener) {
        // Passing a null stage means the offline retry dialog can never appear, so on Android this
        // request is sent even when checkConnection reports no connection.
        sendGetRequest("http://192.168.88.17:8060/areas/images/480x800/1.jpg", listener, null);
    }

    @Override
    public void ping(Net.HttpResponseListener listener) {
        sendGetRequest("http://service.game.example/api/", listener, null);
    }

    /**
     * Builds the image URL from resPath plus a fixed ".png" suffix, e.g. resPath "2" ends the URL
     * in "/images/2.png"; like the other test call it passes a null stage.
     */
    public void testRequest(String resPath, Net.HttpResponseListener listener) {
        sendGetRequest("http://192.168.88.17:8060/areas/images/" + resPath + ".png", listener, null);
    }

    @Override
    public void downloadImages(String path, Net.HttpResponseListener listener) {
        // The caller's path is used verbatim as the whole URL, with no headers and no connectivity
        // check, so the listener sees whatever Gdx.net reports.
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl(path);
        Gdx.net.sendHttpRequest(httpRequest, listener);
    }

    @Override
    public void getResources(String resolutionID, String date, Net.HttpResponseListener listener) {
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        // The date is URL-encoded so characters such as spaces or colons survive in the query
        // string, while resolutionID is appended exactly as given.
        httpRequest.setUrl("http://service.game.example/api/General/UpDateResource?resolutionId=" + resolutionID + "&lastUpDate=" + URLEncoder.encode(date));
        // The platform header uses the name in Constants.PLATFORM and the literal value "Android",
        // whatever the actual application type is.
        httpRequest.setHeader(Constants.PLATFORM, "Android");
        Gdx.net.sendHttpRequest(httpRequest, listener);
        // Logs the full URL, query included, through TestUtils after the request has been handed
        // to Gdx.net.
        TestUtils.logTest("getResources ------  http://service.game.example/api/General/UpDateResource?resolutionId=" + resolutionID + "&lastUpDate=" + URLEncoder.encode(date));

    }

    @Override
    public void getBasicAccessToken(Net.HttpResponseListener listener) {
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        // Reads the device ID from the ScreenController singleton and URL-encodes it, so the
        // singleton must already hold an Android device ID when this runs.
        httpRequest.setUrl("http://service.game.example/api/General/GetTokenByDeviceId?deviceId=" + URLEncoder.encode(ScreenController.getInstance().getAndroidDeviceID()));
        httpRequest.setHeader(Constants.PLATFORM, "Android");
        Gdx.net.sendHttpRequest(httpRequest, listener);

        TestUtils.logTest("getBasicAccessToken------ http://service.game.example/api/General/GetTokenByDeviceId?deviceId=" + URLEncoder.encode(ScreenController.getInstance().getAndroidDeviceID()));
    }

    /**
     * Unlike the no-argument overload, sends the given string as the deviceId value exactly as
     * passed, without encoding it.
     */
    public void getBasicAccessToken(String token, Net.HttpResponseListener listener) {
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl("http://service.game.example/api/General/GetTokenByDeviceId?deviceId=" + token);
        httpRequest.setHeader(Constants.PLATFORM, "Android");
        Gdx.net.sendHttpRequest(httpRequest, listener);
        TestUtils.logTest("getBasicAccessToken------ http://service.game.example/api/General/GetTokenByDeviceId?deviceId=" + URLEncoder.encode(ScreenController.getInstance().getAndroidDeviceID()));
    }

    public void refreshAccessToken(Net.HttpResponseListener listener, Stage stage) {
        // Requires AccessTokenUtils.getAccessToken() to return a stored token at call time; its
        // access-token string is URL-encoded into the token parameter.
        sendGetRequest("http://service.game.example/api/General/GetRefreshToken?token=" + URLEncoder.encode(AccessTokenUtils.getAccessToken().getAccessToken()), listener, stage);
    }

    @Override
    public void getTokenByFacebookToken(String token, Net.HttpResponseListener listener, Stage stage) {
        // The Facebook token is appended as passed; the stage lets an offline Android device show
        // the retry dialog instead of sending.
        sendGetRequest("http://service.game.example/api/General/GetTokenByFacebookToken?facebookToken=" + token, listener, stage);
    }

    @Override
    public void getLeaderBoardWeeklyData(Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/General/GetLbWeekly", listener, stage);
    }

    @Override
    public void getLeaderBoardTotalData(Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/General/GetLbTotal", listener, stage);
    }

    @Override
    public void getLeaderBoardFriendsData(Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/General/GetLbFriend", listener, stage);
    }


    @Override
    public void getCurrentUserData(Net.HttpResponseListener listener, Stage stage) {
        // Parameterless endpoints like this one differ only in path; all share the connectivity
        // check and retry behaviour of sendGetRequest.
        sendGetRequest("http://service.game.example/api/General/GetUser", listener, stage);
    }

    @Override
    public void resetUser(Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/General/ResetUser", listener, stage);
    }

    @Override
    public void getEnemies(int planetId, int levelId, Net.HttpResponseListener listener, Stage stage) {
        // Ints are concatenated as decimal text, e.g. planetId 3 and levelId 7 give
        // "?planet=3&level=7".
        sendGetRequest("http://service.game.example/api/GamePlay/GetEnemies?planet=" + planetId + "&level=" + levelId, listener, stage);
    }

    @Override
    public void sendFeedBack(String message, Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/General/SendFeedback?message=" + message, listener, stage);
    }

    @Override
    public void getNotifications(Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/General/GetNotifications", listener, stage);
    }

    @Override
    public void getUserFriends(Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/General/GetUserFriends", listener, stage);
    }

    @Override
    public void getCollectBonus(Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/General/GetBonus", listener, stage);
    }

    @Override
    public void gemCollect(Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/General/CollectBonus", listener, stage);
    }

    @Override
    public void applyCoupon(String code, Net.HttpResponseListener listener, Stage stage) {
        // The coupon code is URL-encoded, so codes with spaces or symbols reach the server intact.
        sendGetRequest("http://service.game.example/api/General/ApplyCoupone?couponeNumber=" + URLEncoder.encode(code), listener, stage);
    }

    @Override
    public void checkFBtokenExpired(String token, Net.HttpResponseListener listener, Stage stage) {
        // Queries the Facebook Graph "me" endpoint with the token; it still goes through
        // sendGetRequest, so the offline dialog applies here too.
        sendGetRequest("https://graph.facebook.com/me?access_token=" + token, listener, stage);
    }

    @Override
    public void getGetGameSession(int planetID, int levelID, String drones, Net.HttpResponseListener listener, Stage stage) {
        // drones is appended directly after the level value with no separator, so the caller must
        // supply any leading "&name=value" text itself, e.g. drones "&drones=4" with level 2
        // yields "...&level=2&drones=4".
        sendGetRequest("http://service.game.example/api/GamePlay/StartGameSession?planet=" + planetID + "&level=" + levelID + drones, listener, stage);
    }

    @Override
    public void endGameSession(ComplexDataModel data, Net.HttpResponseListener listener, Stage stage) {
        // The whole ComplexDataModel becomes the JSON body; the stage parameter is not used, so
        // the end-of-session POST never shows the offline retry dialog.
        String jsonData = gson.toJson(data);
        sendPostRequest("http://service.game.example/api/GamePlay/EndGameSession", jsonData, listener);
    }

    @Override
    public void getPlanets(Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/GamePlay/GetPlanets", listener, stage);
    }

    @Override
    public void getPlanetLevels(int planetId, Net.HttpResponseListener listener, Stage stage) {
        // planetId is written as decimal text, e.g. 5 gives "?planetId=5".
        sendGetRequest("http://service.game.example/api/GamePlay/GetPlanetLevels?planetId=" + planetId, listener, stage);
    }

    @Override
    public void getUserLevelByScore(Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/GamePlay/GetPassedLevelsByScore", listener, stage);
    }

    @Override
    public void getUserLevelByDate(Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/GamePlay/GetPassedLevelsByDate", listener, stage);
    }

    @Override
    public void getDrones(Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/DroneManagement/GetDrones", listener, stage);
    }

    @Override
    public void getDroneById(String droneId, Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/DroneManagement/GetDroneById?id=" + droneId, listener, stage);
    }

    @Override
    public void GetDroneLevelList(Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/DroneManagement/GetDroneLevelList", listener, stage);
    }

    @Override
    public void addSkill(String skillId, String droneId, Net.HttpResponseListener listener, Stage stage) {
        // skillId comes before droneId in the query; both strings are appended as passed.
        sendGetRequest("http://service.game.example/api/DroneManagement/AddSkill?skillId=" + skillId + "&droneId=" + droneId, listener, stage);
    }

    @Override
    public void upSkillLevel(String skillId, String droneId, Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/DroneManagement/AddSkilllevel?skillId=" + skillId + "&droneId=" + droneId, listener, stage);
    }

    @Override
    public void addAttribute(String attributeNumber, String droneId, Net.HttpResponseListener listener, Stage stage) {
        // attributeNumber is sent under the query name "attribute" next to the droneId.
        sendGetRequest("http://service.game.example/api/DroneManagement/AddAttribute?attribute=" + attributeNumber + "&droneId=" + droneId, listener, stage);
    }


    @Override
    public void getSkillList(Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/DroneManagement/GetSkillList", listener, stage);
    }

    @Override
    public void getSkillLevels(String skillId, Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/DroneManagement/GetSkillLevels?skillId=" + skillId, listener, stage);
    }

    @Override
    public void getDroneSkills(String droneId, Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/DroneManagement/GetDroneSkills?droneId=" + droneId, listener, stage);
    }

    @Override
    public void getDroneInventory(String droneId, Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/DroneManagement/GetDroneInventory" + droneId, listener, stage);
    }

    @Override
    public void useDroneItem(String droneInventoryId, Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/DroneManagement/UseDroneItem?droneInventoryId=" + droneInventoryId, listener, stage);
    }

    @Override
    public void moveDroneItem(String droneInventoryId, String droneId, Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/DroneManagement/MoveDroneItemToOtherDrone?droneInventoryId=" + droneInventoryId + "&droneId=" + droneId, listener, stage);
    }

    @Override
    public void sellDroneItem(String droneInventoryId, Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/DroneManagement/SellDroneItem?droneInventoryId=" + droneInventoryId, listener, stage);
    }

    @Override
    public void addSlotDroneInventory(String droneId, Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/DroneManagement/BuyNextSlot?droneId=" + droneId, listener, stage);
    }

    @Override
    public void createDrone(String droneName, String professionID, String fullOrId, Net.HttpResponseListener listener, Stage stage) {
        // The three values go into droneName, professionId and fullOrId query parameters in that
        // order, each appended as passed.
        sendGetRequest("http://service.game.example/api/DroneManagement/BuyDroneAndGetIt?droneName=" + droneName + "&professionId=" + professionID + "&fullOrId=" + fullOrId, listener, stage);
    }

    @Override
    public void reviveDroneBuyBack(String droneId, Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/DroneManagement/ReviveDrone?droneId=" + droneId, listener, stage);
    }

    @Override
    public void resetSkillBuyBack(String droneId, String skillId, Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/DroneManagement/ResetSkill?droneId=" + droneId + "&skillId=" + skillId, listener, stage);
    }

    @Override
    public void sendProfessionID(int droneID, int professionID, Net.HttpResponseListener listener, Stage stage) {
        // Both IDs are ints here, so they always serialize as plain decimal digits.
        sendGetRequest("http://service.game.example/api/DroneManagement/SetDroneProfession?droneId=" + droneID + "&professionId=" + professionID, listener, stage);
    }

    @Override
    public void shopGetWallet(Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/Shop/GetWallet", listener, stage);
    }

    @Override
    public void shopGetAllItems(Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/Shop/GetAllItems", listener, stage);
    }

    @Override
    public void shopConvertGem(String gem, Net.HttpResponseListener listener, Stage stage) {
        // The gem amount is passed as a string and appended as given.
        sendGetRequest("http://service.game.example/api/Shop/ConvertGem?gem=" + gem, listener, stage);
    }

    @Override
    public void shopGetItem(String item, Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/Shop/GetItem?itemId=" + item, listener, stage);
    }

    @Override
    public void shopGetUserInventory(Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/Shop/GetUserInventory", listener, stage);
    }

    @Override
    public void shopBuyItem(String itemID, Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/Shop/BuyItem?itemId=" + itemID, listener, stage);
    }

    @Override
    public void shopBuyDrone(String droneID, Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/Shop/BuyDrone" + droneID, listener, stage);
    }

    @Override
    public void shopUseItem(String userInventoryID, Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/Shop/UseItem?userInventoryId=" + userInventoryID, listener, stage);
    }

    @Override
    public void shopMoveItemToDrone(String userInventoryID, int droneID, Net.HttpResponseListener listener, Stage stage) {
        // Mixes a string inventory ID with an int drone ID, e.g. "12" and 4 give
        // "?userInventoryId=12&droneId=4".
        sendGetRequest("http://service.game.example/api/Shop/MoveItemToDrone?userInventoryId=" + userInventoryID + "&droneId=" + droneID, listener, stage);
    }

    @Override
    public void shopSellItem(String userInventoryID, Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/Shop/SellItem?userInventoryId=" + userInventoryID, listener, stage);
    }

    @Override
    public void shopAddGemAndroid(AndroidTransactionDataModel data, Net.HttpResponseListener listener, Stage stage) {
        // Starts empty so that, if Gson throws, the exception is printed and the POST is still
        // sent, with an empty body.
        String sendedData = "";
        try {
            sendedData = gson.toJson(data);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Uses the same endpoint as the string-based overload below; only the way the body is
        // built differs.
        sendPostRequest("http://service.game.example/api/Shop/AddGemAndroid", sendedData, listener);
    }

    @Override
    public void shopAddGemAndroid(String data, String signature, Net.HttpResponseListener listener, Stage stage) {
        // Wraps the raw purchase data and its signature in a JSON object with the keys
        // transactionData and transactionDataSignature.
        JSONObject o = new JSONObject();
        try {
            o.put("transactionData", data);
            o.put("transactionDataSignature", signature);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If put throws, the stack trace is printed and the object is still sent with whichever
        // keys were set before the failure.
        sendPostRequest("http://service.game.example/api/Shop/AddGemAndroid", o.toString(), listener);
    }


    /**
     * Every POST carries a JSON content type and a fixed Host header naming the game service,
     * whatever host the url itself contains; there is no connectivity check and no stage, so
     * offline failures reach the listener only through CustomNetRequest.
     */
    private void sendPostRequest(String url, String data, Net.HttpResponseListener httpResponseListener) {
        CustomHttpRequest customHttpRequest = new CustomHttpRequest(Net.HttpMethods.POST, url);
        customHttpRequest.setHeader("Content-Type", "application/json");
        customHttpRequest.setHeader("Host", "service.game.example");
        customHttpRequest.setContent(data);
        // Logs the whole body, unlike sendGetRequest, which logs only the path.
        Gdx.app.log("POST DATA ----- ", data);
        CustomNetRequest.send(customHttpRequest, httpResponseListener);
    }

    /**
     * The parameters are final because the anonymous retry listener captures all three to resend
     * the identical request.
     */
    private void sendGetRequest(final String url, final Net.HttpResponseListener httpResponseListener, final Stage stage) {
        // The connectivity check runs only on Android; every other application type goes straight
        // to the send branch below.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            // Depends on ScreenController having an Android game callback set; checkConnection
            // decides between the dialog and sending.
            boolean isConnecton = ScreenController.getInstance().getAndroidGameCallback().checkConnection();
            // Both conditions are needed for the dialog: with a null stage there is nowhere to
            // show it, so the request goes out even while offline.
            if (!isConnecton && stage != null) {
                // offline: offer a retry dialog that resends the same request
                AlertDialog alertDialog = new AlertDialog("retry", "", Constants.CHECK_INTERNET_CONNECTION_MSG, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Retry re-enters this method rather than sending directly, so
                        // connectivity is checked again and, if still offline, another dialog is
                        // shown; the listener hears nothing until a send actually happens.
                        sendGetRequest(url, httpResponseListener, stage);
                    }
                });
                alertDialog.show(stage);

            } else {
                CustomHttpRequest customHttpRequest = new CustomHttpRequest(Net.HttpMethods.GET, url);
                // Only this branch and the non-Android branch send, so a request held by the
                // dialog costs no network call.
                CustomNetRequest.send(customHttpRequest, httpResponseListener);
                // query strings may carry tokens, so only the path is logged
                Gdx.app.log(LOG, url.split("\\?")[0]);
            }
        } else {
            // Same send and log as the online Android branch, without any connectivity check.
            CustomHttpRequest customHttpRequest = new CustomHttpRequest(Net.HttpMethods.GET, url);
            CustomNetRequest.send(customHttpRequest, httpResponseListener);
            Gdx.app.log(LOG, url.split("\\?")[0]);
        }
    }

    @Override
    public void ADD_DRONE_LEVEL(String droneId, String level, Net.HttpResponseListener listener, Stage stage) {
        // Calls on the /api/test/ path use the same GET path and offline handling as the game
        // calls; droneId and level are appended as passed.
        sendGetRequest("http://service.game.example/api/test/AddLevel?droneId=" + droneId + "&level=" + level, listener, stage);
    }

    @Override
    public void ADD_SKILL_POINT(String droneId, String skill, Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/test/AddSkill?droneId=" + droneId + "&skill=" + skill, listener, stage);
    }

    @Override
    public void ADD_ADD_ATTRIBUTE_POINT(String droneId, String atributr, Net.HttpResponseListener listener, Stage stage) {
        // The query name "atribute" is what this method sends; the value is the atributr argument
        // as passed.
        sendGetRequest("http://service.game.example/api/test/AddAttribute?droneId=" + droneId + "&atribute=" + atributr, listener, stage);
    }

    @Override
    public void ADD_GOLD(String gold, Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/test/AddGold?gold=" + gold, listener, stage);
    }

    @Override
    public void ADD_GEM(String gem, Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/test/AddGem?gem=" + gem, listener, stage);
    }

    @Override
    public void ADD_ITEM(int droneId, int itemid, Net.HttpResponseListener listener, Stage stage) {
        // Both IDs are ints, e.g. 2 and 15 give "?droneId=2&itemid=15".
        sendGetRequest("http://service.game.example/api/test/AddItem?droneId=" + droneId + "&itemid=" + itemid, listener, stage);
    }

    @Override
    public void ADD_EXPERIENCE(String droneId, String experiance, Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/test/AddExperience?droneId=" + droneId + "&experience=" + experiance, listener, stage);
    }

    @Override
    public void GET_TEST_WALLET(Net.HttpResponseListener listener, Stage stage) {
        sendGetRequest("http://service.game.example/api/test//GetWallet", listener, stage);
    }

    @Override
    public void SEND_LOG(String msg, String title, String type, String module, String funcName, Net.HttpResponseListener httpResponseListener) {
        // All five text values are URL-encoded and Os is fixed at 1; the null stage means the log
        // is sent even when the Android connection check fails.
        sendGetRequest("http://service.game.example/api/test/SendLog?Os=1&Message=" + URLEncoder.encode(msg) + "&title=" + URLEncoder.encode(title) + "&Type=" + URLEncoder.encode(type) + "&Module=" + URLEncoder.encode(module) + "&FuncName=" + URLEncoder.encode(funcName), httpResponseListener, null);
    }

    @Override
    public void SEND_LOG(String msg, Net.HttpResponseListener httpResponseListener) {
        // Shorter form that sends only the encoded message with Os fixed at 1, again with a null
        // stage so no retry dialog can appear.
        sendGetRequest("http://service.game.example/api/test/SendLog?Os=1&Message=" + URLEncoder.encode(msg), httpResponseListener, null);
    }


}

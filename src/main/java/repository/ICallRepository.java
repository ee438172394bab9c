/*
 * Declares request operations named for tokens, planets and levels, drones and their items,
 * skills, the shop and wallet, leaderboards, notifications, logs and image downloads. Every method
 * returns void and takes a libGDX Net.HttpResponseListener. All but seven also take a scene2d
 * Stage, and in each of those the Stage comes after the listener. Ids and amounts are mostly
 * passed as Strings, with a few int exceptions noted below.
 */
package repository;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.Stage;

import model.sessionend.request.ComplexDataModel;
import model.shop.AndroidTransactionDataModel;

public interface ICallRepository {

    /**
     * Takes the Facebook access token as a plain String alongside the listener and Stage.
     */
    void getTokenByFacebookToken(String facebookAccessToken, Net.HttpResponseListener responseListener, Stage stage);

    /**
     * One of the seven methods without a Stage; it takes only the listener.
     */
    void getBasicAccessToken(Net.HttpResponseListener accessTokenListener);

    void checkFBtokenExpired(String userId, Net.HttpResponseListener serverTime, Stage stage);

    /**
     * Takes a name and password as Strings and no Stage.
     */
    void getResources(String name, String password, Net.HttpResponseListener responseListener);

    void sendFeedBack(String feedBack, Net.HttpResponseListener responseListener, Stage stage);

    void getPlanets(Net.HttpResponseListener responseHandler, Stage stage);

    /**
     * Takes only the planet id as an int; getEnemies below takes the planet id and the level id.
     */
    void getPlanetLevels(int planetId, Net.HttpResponseListener responseHandler, Stage stage);

    void getEnemies(int planetId, int levelID, Net.HttpResponseListener responseHandler, Stage stage);

    /**
     * The amount is a String here and in ADD_GEM, not a number.
     */
    void ADD_GOLD(String value, Net.HttpResponseListener responseHandler, Stage stage);

    void ADD_GEM(String value, Net.HttpResponseListener responseHandler, Stage stage);

    /**
     * Unlike the other ADD_ methods, this takes the user and item ids as ints.
     */
    void ADD_ITEM(int userId, int itemId, Net.HttpResponseListener responseHandler, Stage stage);

    void getDrones(Net.HttpResponseListener droneInventoryListener, Stage stage);

    /**
     * ADD_EXPERIENCE, ADD_DRONE_LEVEL, ADD_ADD_ATTRIBUTE_POINT and ADD_SKILL_POINT share one
     * shape: user id and value as Strings, then listener and Stage.
     */
    void ADD_EXPERIENCE(String userId, String value, Net.HttpResponseListener responseHandler, Stage stage);

    void ADD_DRONE_LEVEL(String userId, String value, Net.HttpResponseListener responseHandler, Stage stage);

    void ADD_ADD_ATTRIBUTE_POINT(String userId, String value, Net.HttpResponseListener responseHandler, Stage stage);

    void ADD_SKILL_POINT(String userId, String value, Net.HttpResponseListener responseHandler, Stage stage);

    /**
     * The whole session result travels as one ComplexDataModel instead of separate fields.
     */
    void endGameSession(ComplexDataModel complexDataModel,
                        Net.HttpResponseListener httpResponseListener, Stage stage);


    void getCollectBonus(Net.HttpResponseListener httpResponseListener, Stage stage);

    /**
     * Takes only a listener, with no Stage and no arguments.
     */
    void ping(Net.HttpResponseListener serverTime);

    void applyCoupon(String couponCode, Net.HttpResponseListener responseHandler, Stage stage);

    /**
     * The slot count is passed as a String.
     */
    void addSlotDroneInventory(String slotCount, Net.HttpResponseListener responseHandler, Stage stage);

    void reviveDroneBuyBack(String droneINventoryID,
                            Net.HttpResponseListener reviveDroneBuyBackListener, Stage stage);

    /**
     * Planet and level ids are ints and the device id is a String.
     */
    void getGetGameSession(int currentPlanetId, int currentLevelId, String deviceId,
                           Net.HttpResponseListener gameSessionListener, Stage stage);

    /**
     * The cost is passed as a String together with the user id.
     */
    void resetSkillBuyBack(String userId, String cost,
                           Net.HttpResponseListener resetSkillBuyBackListener, Stage stage);

    void resetUser(Net.HttpResponseListener resetUserBuyBackListener, Stage stage);

    /**
     * Both the inventory id and the skill level id are Strings.
     */
    void upSkillLevel(String inventoryID, String skillLevelID, Net.HttpResponseListener responseHandler, Stage stage);

    void getDroneInventory(String droneId, Net.HttpResponseListener droneInventoryListener, Stage stage);

    void getDroneById(String droneInventoryId, Net.HttpResponseListener droneInventoryListener, Stage stage);

    /**
     * Takes both inventory ids as Strings; shopMoveItemToDrone further down takes the drone
     * inventory id as an int.
     */
    void moveDroneItem(String shopItemInventoryID, String droneInventoryID, Net.HttpResponseListener droneInventoryListener, Stage stage);

    void sellDroneItem(String shopItemInventoryID, Net.HttpResponseListener droneInventoryListener, Stage stage);

    void useDroneItem(String shopItemInventoryID, Net.HttpResponseListener useDroneItemListener, Stage stage);

    void getLeaderBoardFriendsData(Net.HttpResponseListener leaderBoardFriendsResponse, Stage stage);

    void getLeaderBoardTotalData(Net.HttpResponseListener leaderBoardTotalResponse, Stage stage);

    void getLeaderBoardWeeklyData(Net.HttpResponseListener leaderBoardWeeklyResponse, Stage stage);

    void getUserFriends(Net.HttpResponseListener leaderBoardFriendsResponse, Stage stage);

    void getCurrentUserData(Net.HttpResponseListener currentUserResponse, Stage stage);

    void getSkillList(Net.HttpResponseListener skillResponse, Stage stage);

    void getSkillLevels(String skillId, Net.HttpResponseListener skillLevelResponse, Stage stage);

    void getDroneSkills(String droneId, Net.HttpResponseListener skillResponse, Stage stage);

    void GetDroneLevelList(Net.HttpResponseListener droneLevelResponse, Stage stage);

    void getUserLevelByScore(Net.HttpResponseListener userInventoryResponse, Stage stage);

    void getUserLevelByDate(Net.HttpResponseListener userInventoryResponse, Stage stage);

    /**
     * Display name, drone type id and currency type id are all Strings.
     */
    void createDrone(String displayName, String droneTypeId, String currencyTypeId,
                     Net.HttpResponseListener droneInventoryListener, Stage stage);

    /**
     * Overloaded with a five-part version below; neither overload takes a Stage.
     */
    void SEND_LOG(String errLog, Net.HttpResponseListener errLogCallBack);

    /**
     * Splits the log text into five separate String parts instead of one.
     */
    void SEND_LOG(String logPart1, String logPart2, String logPart3, String logPart4, String logPart5,
                  Net.HttpResponseListener errLogCallBack);

    void GET_TEST_WALLET(Net.HttpResponseListener walletCallBack, Stage stage);

    void gemCollect(Net.HttpResponseListener collectResponse, Stage stage);

    /**
     * User id and profession id are both ints.
     */
    void sendProfessionID(int userId, int professionId, Net.HttpResponseListener listener, Stage stage);

    void shopGetWallet(Net.HttpResponseListener walletCallBack, Stage stage);

    void shopGetAllItems(Net.HttpResponseListener itemsCallBack, Stage stage);

    void shopGetItem(String id, Net.HttpResponseListener itemCallBack, Stage stage);

    void shopBuyItem(String shopItemId, Net.HttpResponseListener buyItemListener, Stage stage);

    void shopGetUserInventory(Net.HttpResponseListener userInventoryListener, Stage stage);

    void shopUseItem(String shopUserItemId, Net.HttpResponseListener useItemListener, Stage stage);

    /**
     * Takes only a listener and no Stage.
     */
    void testRequest(Net.HttpResponseListener testRequest);

    /**
     * Overloaded: this form takes the package name and Google token as raw Strings, the next takes
     * an AndroidTransactionDataModel; both name their Stage loadingStage.
     */
    void shopAddGemAndroid(String packageName, String googleToken, Net.HttpResponseListener responseHandler, Stage loadingStage);

    void shopAddGemAndroid(AndroidTransactionDataModel data, Net.HttpResponseListener responseHandler, Stage loadingStage);

    void shopBuyDrone(String droneId, Net.HttpResponseListener buyDroneListener, Stage stage);

    /**
     * addAttribute and addSkill share one shape, with the point count passed as a String.
     */
    void addAttribute(String droneInventoryID, String pointNumber, Net.HttpResponseListener responseHandler, Stage stage);

    void addSkill(String droneInventoryID, String pointNumber, Net.HttpResponseListener responseHandler, Stage stage);

    void getNotifications(Net.HttpResponseListener notificationResponse, Stage stage);

    /**
     * Takes a full URL and no Stage, unlike the shop and drone calls around it.
     */
    void downloadImages(String url, Net.HttpResponseListener httpResponseListener);

    /**
     * The drone inventory id is an int here while the shop item inventory id stays a String.
     */
    void shopMoveItemToDrone(String shopItemInventoryId, int droneInventoryId, Net.HttpResponseListener responseHandler, Stage stage);

    void shopSellItem(String shopItemInventoryId, Net.HttpResponseListener shopItemSellResponse, Stage stage);

    /**
     * Takes the currency type as a String and a listener named after item selling.
     */
    void shopConvertGem(String currencyType, Net.HttpResponseListener shopItemSellResponse, Stage stage);
}

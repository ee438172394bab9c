/*
 * Holds the client's server endpoints as string constants; interface fields are implicitly public
 * static final, so callers read them without an instance. Most endpoints end in a query parameter
 * name and '=', so a caller appends the value directly, and the fragment constants further down
 * add more parameters. The full endpoints spell out the host literally rather than building on
 * BASE_URL or HOST, so editing those two leaves every full endpoint unchanged.
 */
package repository;

public interface UrlConstants {

    String BASE_URL = "http://api.example/api/";
    // Base ROOTS
    String GAMEPLAY = "GamePlay/";
    String SHOP_ROOT = "Shop/";
    String DRONE_MANAGEMENT = "DroneManagement/";

    // Test
    String ADD_EXPERIENCE = "http://api.example/api/test/AddExperience?droneId=";
    /**
     * Each of these test endpoints takes the drone id appended right after "droneId=", with
     * nothing further required by the string.
     */
    String ADD_SKILL_POINT = "http://api.example/api/test/AddSkill?droneId=";
    String ADD_DRONE_LEVEL = "http://api.example/api/test/AddLevel?droneId=";
    String ADD_ITEM = "http://api.example/api/test/AddItem?droneId=";
    /**
     * Unlike the drone test endpoints, these two take their value in the gem or gold parameter.
     */
    String ADD_GEM = "http://api.example/api/test/AddGem?gem=";
    String ADD_GOLD = "http://api.example/api/test/AddGold?gold=";

    // General
    String HOST = "api.example";
    /**
     * HOST carries no scheme or path, while RESOURCE_URL is a folder path ending in a slash, so an
     * image file name is appended to it.
     */
    String RESOURCE_URL = "http://api.example/areas/images/";
    String UPDATE_RESOURCE_URL = "http://api.example/api/General/UpDateResource?resolutionId=";
    /**
     * Values are appended raw into a query string, so free text such as a feedback message needs
     * URL encoding first or a space or '&' would break the request.
     */
    String SEND_FEEDBACK = "http://api.example/api/General/SendFeedback?message=";
    String APPLY_COUPON = "http://api.example/api/General/ApplyCoupone?couponeNumber=";
    /**
     * These endpoints carry no query and are requested as they stand.
     */
    String RESET_USER = "http://api.example/api/General/ResetUser";
    String GEM_COLLECT = "http://api.example/api/General/CollectBonus";
    String GET_NOTIFICATIONS = "http://api.example/api/General/GetNotifications";
    String GET_COLLECT_BONUS = "http://api.example/api/General/GetBonus";
    String GET_USER_FRIENDS = "http://api.example/api/General/GetUserFriends";
    String GET_CURRENT_USER_DATA = "http://api.example/api/General/GetUser";

    //Leader Board
    String GET_LEADER_BOARD_FRIENDS_DATA = "http://api.example/api/General/GetLbFriend";
    String GET_LEADER_BOARD_WEEKLY_DATA = "http://api.example/api/General/GetLbWeekly";
    String GET_LEADER_BOARD_TOTAL_DATA = "http://api.example/api/General/GetLbTotal";
    // GamePlay
    String GET_PLANETS = "http://api.example/api/GamePlay/GetPlanets";
    String GET_PLANET_LEVELS = "http://api.example/api/GamePlay/GetPlanetLevels";
    String GET_USER_LEVEL_BY_DATE = "http://api.example/api/GamePlay/GetPassedLevelsByDate";
    String GET_USER_LEVEL_BY_SCORE = "http://api.example/api/GamePlay/GetPassedLevelsByScore";
    /**
     * These take the value under "planet=", a different parameter name from the "planetId=" in
     * PLANET_ID.
     */
    String GET_ENEMIES = "http://api.example/api/GamePlay/GetEnemies?planet=";
    String GET_GAME_SESSION = "http://api.example/api/GamePlay/StartGameSession?planet=";
    String END_GAME_SESSION = "http://api.example/api/GamePlay/EndGameSession";

    //Drone Management
    String GET_DRONES = "http://api.example/api/DroneManagement/GetDrones";
    String GET_DRONE_BY_ID = "http://api.example/api/DroneManagement/GetDroneById?id=";
    String ADD_ATTRIBUTE = "http://api.example/api/DroneManagement/AddAttribute";

    // Buy/Add Drone
    String CREATE_DRONE = "http://api.example/api/DroneManagement/BuyDroneAndGetIt?droneName=";
    /**
     * Starts with '&' because it follows the drone name, e.g. CREATE_DRONE + "Alpha" +
     * CREATE_DRONE_BOOL + "v" gives "...BuyDroneAndGetIt?droneName=Alpha&fullOrId=v".
     */
    String CREATE_DRONE_BOOL = "&fullOrId=";
    String BUY_DRONE = "http://api.example/api/Shop/BuyDrone";

    // Revive drone
    String REVIVE_BUY_BACK = "http://api.example/api/DroneManagement/ReviveDrone?droneId=";


    // Drone Attributes
    String ADD_ADD_ATTRIBUTE_POINT = "http://api.example/api/test/AddAttribute?droneId=";

    // Drone Skill
    String SET_DRONE_PROFESSION = "http://api.example/api/DroneManagement/SetDroneProfession?droneId=";
    String GET_DRONE_SKILLS = "http://api.example/api/DroneManagement/GetDroneSkills?droneId=";
    String GET_SKILL_LIST = "http://api.example/api/DroneManagement/GetSkillList";
    String GET_SKILL_LEVELS = "http://api.example/api/DroneManagement/GetSkillLevels?skillId=";
    String ADD_SKILL = "http://api.example/api/DroneManagement/AddSkill?skillId=";
    String UP_SKILL_LEVEL = "http://api.example/api/DroneManagement/AddSkilllevel?skillId=";
    String RESET_BUY_BACK = "http://api.example/api/DroneManagement/ResetSkill?droneId=";

    // Drone Inventory
    String GET_DRONE_INVENTORY = "http://api.example/api/DroneManagement/GetDroneInventory";
    /**
     * These carry no query of their own, so a fragment starting with '?', such as
     * DRONE_INVENTORY_ID, can open one here.
     */
    String USE_DRONE_ITEM = "http://api.example/api/DroneManagement/UseDroneItem";
    String MOVE_DRONE_ITEM = "http://api.example/api/DroneManagement/MoveDroneItemToOtherDrone";
    String SELL_DRONE_ITEM = "http://api.example/api/DroneManagement/SellDroneItem";
    String ADD_SLOT_DRONE_INVENTORY = "http://api.example/api/DroneManagement/BuyNextSlot?droneId=";
    String GET_DRONE_LEVEL_LIST = "http://api.example/api/DroneManagement/GetDroneLevelList";

    // Shop
    String GET_WALLET = "http://api.example/api/Shop/GetWallet";
    String TEST_WALLET = "http://api.example/api/test//GetWallet";
    String ADD_GEM_ANDROID = "http://api.example/api/Shop/AddGemAndroid";
    String CONVERT_GEM = "http://api.example/api/Shop/ConvertGem?gem=";
    String BUY_ITEM = "http://api.example/api/Shop/BuyItem?itemId=";
    String GET_ITEM = "http://api.example/api/Shop/GetItem?itemId=";
    String GET_USER_INVENTORY = "http://api.example/api/Shop/GetUserInventory";
    String GET_ALL_ITEMS = "http://api.example/api/Shop/GetAllItems";
    String USE_ITEM = "http://api.example/api/Shop/UseItem?userInventoryId=";
    String SELL_ITEM = "http://api.example/api/Shop/SellItem?userInventoryId=";
    String MOVE_ITEM_TO_DRONE = "http://api.example/api/Shop/MoveItemToDrone?userInventoryId=";

    // Url Constants
    String ATTRIBUTE_NUMBER = "?attribute=";
    String DRONE_INVENTORY_ID = "?droneInventoryId=";
    String DRONE_ID = "&droneId=";
    String PLANET_ID = "?planetId=";
    String PROFESSION_ID = "&professionId=";
    String SKILL_ID = "&skillId=";
    String SKILL_LEVEL_ID = "?skillLevelId=";


    //Facebook Url
    String FB_TOKEN_CHECK_EXPIRED_URL = "https://graph.facebook.com/me?access_token=";
    //Backend Facebook Url
    String GET_TOKEN_BYFACEBOOK_TOKEN_URL = "http://api.example/api/General/GetTokenByFacebookToken?facebookToken=";
    /**
     * The token is appended raw; the two endpoints name the parameter differently,
     * "facebookToken=" versus "token=".
     */
    String INSERT_USER_BY_FACEBOOKTOKEN = "http://api.example/api/General/InsertUserByFacebookToken?token=";

    //Refresh Access Token
    String REFRESH_ACCESSTOKEN_URL = "http://api.example/api/General/GetRefreshToken?token=";
    //Verify Access Token
    String VERIFY_ACCESSTOKEN_URL = "http://api.example/api/General/GetTokenByDeviceId?deviceId=";
    //Log
    String SEND_LOG = "http://api.example/api/test/SendLog?Os=1&Message=";

}

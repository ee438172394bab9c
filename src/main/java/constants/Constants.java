/*
 * Central store of game constants: two drone profession ids, a size-derived delta and an enemy
 * speed, identifier strings for purchasable items and other keys, and the English texts used for
 * buttons, dialogs and error messages.
 */
package constants;

public class Constants
{
	public static final int DRONE_PROFESSION_TANK = 1;
	public static final int DRONE_PROFESSION_DESTROYER = 2;
	
	/**
	 * Computed once at class initialization from GameObjectsSizes, which scales through Calibrate,
	 * so Gdx.graphics must be ready before Constants is first used.
	 */
	public static float deltaR = GameObjectsSizes.getDroneRadius();
 	public static float enemySpeed = 40f;
 			
    public static final String RETRY = "retry";
    public static final String PLEASE_ADD_DRONE = "Please add drones in game area";

    /**
     * From here most fields lack final, so any code can reassign them and every later reader sees
     * the new value.
     */
    public static String AUTHENTICATIONTOKEN = "AuthenticationToken";
    public static String PLATFORM = "Platform";
    public static String GOOGLE_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
    
    public static String IAP_TEST_CONSUMEABLE = "com.badlogic.gdx.tests.pay.consumeable";
    public static String IAP_TEST_NONCONSUMEABLE = "com.badlogic.gdx.tests.pay.nonconsumeable";    
    public static String TEST_ITEM = "android.test.purchased";    
    public static String STACK_OF_GEMS = "stack.of.gems1";    
    public static String PILE_OF_GEMS = "pile.of.gems";    
    public static String BAG_OF_GEMS = "bag.of.gems";
    public static String CHEST_OF_GEMS = "chest.of.gems";
    public static String CARRIAGE = "carriage";
    public static String OK = "OK";
    /**
     * AlertDialog compares its positive-button label with this exact text; on a match it uses a
     * 15-unit font and a 150-wide button instead of the usual 100.
     */
    public static final String GO_TO_INVENTORY = "go to Inventory";
    public static final String GO_TO_DRONEMANAGEMENT = "go to DroneManagement";
    public static String CLOSE = "CLOSE";
    public static String CANCEL = "CANCEL";
    public static String WARNING = "WARNING";
    public static String YES = "yes";
    public static String NO = "no";
    public static String HELP = "help";
    public static String SERVER_ERROR = "Server Error. Please try again.";
    public static String NOT_ALLOWED_ACTION = " Not allowed action";
    public static String INVENTORY_IS_FULL = "Inventory is full. Add slots for new items.";
    public static String GOLD_And_GEM_IS_LOW_MSG = "Not enough Gold and Gem. Buy Gems and exchange to Gold.";
    public static String GOLD_IS_LOW_MSG = "Not enough Gold. Buy Gems and exchange to Gold";
    public static String GEM_IS_LOW_MSG = "Not enough Gem. Buy Gems.";
    public static String VALIDATION_ERROR = "Validation error.";
    public static String SESSION_ERROR = "The game playing is not finished. Finish the game at first. ";
    public static String CHECK_INTERNET_CONNECTION_MSG = "No internet connection.";
    public static String ENTERNET_MESSAGE = "you are connected with 3G.";
    public static final String QUIT = "Quit game?";
    public static final String INVENTOR_USE_ITEM_DIALOG_MSG = "Do you want to use item ?";
    public static final String INVENTOR_SELL_ITEM_DIALOG_MSG = "Do you want to sell the item by ";
    public static final String ITEM_MOVE_TO_INVENTORY_MSG = "Item is sent to inventory.";
    public static final String drones_false_clamp_msg = "Set drones true sides !";
    
    /**
     * Built at class initialization from the non-final connection message, giving "No internet
     * connection.! and retry."; reassigning that message later does not change this copy.
     */
    public static final String SESSION_END_RETRY_MSG = CHECK_INTERNET_CONNECTION_MSG + "! and retry.";
    public static final String SESSION_END_FAILED_MSG = "session_end_failed_msg";
    /**
     * Keeps the connection message's text as it was at class initialization.
     */
    public static final String SESSION_START_FAILED_MSG = CHECK_INTERNET_CONNECTION_MSG;
    public static final String CONSUMPTION = "CONSUMPTION";
    public static final String POWER = "POWER";
    public static final String REGENERETION = "REGENERETION";
    

    
    
}

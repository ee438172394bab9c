package screen;

import analytics.TrackScreen;

import assets.R;
import assets.ResourceManager;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import dialog.FirstTimeUserLayout;
import dialog.droneeditor.DroneInventoryAddSlotDialog;
import dialog.droneeditor.DroneInventoryUseItemDialog;
import dialog.droneeditor.HireDroneDialog;
import java.util.ArrayList;
import java.util.List;
import listener.FTUDroneReviveListener;
import listener.FTUSkillResetListener;
import model.droneeditor.DroneAttributeModel;
import model.droneeditor.DroneInventoryModel;
import model.droneeditor.DroneModel;
import model.droneeditor.DronePropertyModel;
import model.droneeditor.DroneSkillModel;
import model.droneeditor.SkillListModel;
import utils.UiUtility;
import utils.customview.DroneManagementScrollPane;

public class DroneEditor extends TrackScreen implements Screen ,IScreen {

    private static final String SCREEN_NAME = "DRONE_EDITOR_SCREEN";

    private static final int TANK = 1;

    private static final int DESTROYER = 2;

    // Declared first: the texture and drawable initializers below depend on it
    private ResourceManager res = ResourceManager.getInstance();

    // Animation variables
    private TweenManager tweenManager;
    private TweenCallback tweenCallback;
    private float screenWidth;
    private float screenHeight;
    private Stage stage;
    private Sprite spriteBackground;
    /**
     * This initializer needs res to be assigned first, because Java runs field initializers in
     * declaration order.
     */
    private Texture droneEditorBackgroundTexture = res.getTextureByID(R.id.BACKGROUND);

    /*
     * droneInventory : Array List of all DroneInventoryModel
     */
    private List<DroneInventoryModel> droneInventory;

    private int droneProfessionID;

    /*
     * droneSkillsList : list of the drone's skills
     */
    private List<DroneSkillModel> droneSkillsList;

    /*
     * allSkillsList : list of all available skills
     */
    private List<SkillListModel> allSkillsList;

    private DroneAttributeModel droneAttributes;
    private DronePropertyModel droneProperties;

    // Set default
    private int droneIndex = 0;
    private boolean droneIsDead = false;

    /**
     * IDs are underscore-joined segments, and each label ID extends its table's ID. For example,
     * HEALTH_TABLE_ID "1_a" pairs with C_HEALTH_LABEL_ID "1_a_a" and M_HEALTH_LABEL_ID "1_a_b".
     * POWER_TABLE_ID "1_c" uses prefix "1", not ATTRIBUTE_TABLE_ID's "2". Keep new IDs in this
     * pattern.
     */
    private static final String ATTRIBUTE_TABLE_ID = "2";

    private static final String HEALTH_TABLE_ID = "1_a";
    private static final String REGEN_TABLE_ID = "1_b";

    private static final String CONS_TABLE_ID = "1_d";

    private static final String CONS_LABEL_ID = "1_d_a";
    private static final String C_HEALTH_LABEL_ID = "1_a_a";
    private static final String M_HEALTH_LABEL_ID = "1_a_b";
    private static final int HEALTH_DRAWABLE_ID = 18;
    private static final int POWER_DRAWABLE_ID = 20;

    private static final String STRENGTH_TABLE_ID = "2_a";
    private static final String VOLTAGE_TABLE_ID = "2_b";
    private static final String POWER_TABLE_ID = "1_c";

    private static final String STRENGTH_LABEL_ID = "2_a_a";
    private static final String VOLTAGE_LABEL_ID = "2_b_a";
    private static final String POWER_LABEL_ID = "1_c_a";
    private static final String REGEN_LABEL_ID = "1_b_a";

    private static final String INTEL_TABLE_ID = "2_c";
    private static final String INTEL_LABEL_ID = "2_c_a";

    private List<Label> addSkillCountLabelList;

    private float mainPanelTableBaseX;
    private float mainPanelTableBaseY;
    private float mainPanelTableBaseWidth;
    private float mainPanelTableBaseHeight;
    private float mainPanelTableSubWidth;
    private float mainPanelTableSubHeight;

    private float droneListTableBaseX;
    private float droneListTableBaseY;
    private float droneListTableBaseWidth;
    private float droneListTableBaseHeight;
    private float droneListTableSubWidth;
    private float droneListTableSubHeight;

    private float mainPanelScrollPaneX;
    private float mainPanelScrollPaneY;
    private float mainPanelScrollPaneWidth;
    private float mainPanelScrollPaneHeight;

    private float droneListScrollPaneX;
    private float droneListScrollPaneY;
    private float droneListScrollPaneWidth;
    private float droneListScrollPaneHeight;

    private Table droneListTableBase;
    private DroneManagementScrollPane droneListScrollPane;

    private List<Table> mainPanelTableList;
    private List<Table> inventoryTableList;
    /**
     * This is the only list created at declaration. The other lists stay null until something
     * assigns them, so code that may run before that point can rely only on this one.
     */
    private List<DroneManagementScrollPane> mainPanelScrollPaneList = new ArrayList<DroneManagementScrollPane>();

    // all window visibility
    private boolean isShowAddWindow;
    private boolean isShowUpgradeWindow;
    private boolean isShowAddSkill;
    private boolean isShowChooseDrone;
    DroneInventoryUseItemDialog droneInventoryUseItemDialog;
    
    private DroneInventoryAddSlotDialog droneInventoryAddSlotDialog;


    /**
     * Values are shared: CIRCLE_INVENTORY_SLOT and CIRCLE_DEFAULT_ITEM are both 0, and
     * CIRCLE_SELECTED_ITEM and CIRCLE_NEXT_ITEM are both 2. A test against one also matches its
     * twin, and the two can never be separate case labels in one switch.
     */
    private static final int CIRCLE_INVENTORY_SLOT = 0;
    private static final int CIRCLE_DEFAULT_ITEM = 0;
    private static final int CIRCLE_CURRENT_ITEM = 1;
    private static final int CIRCLE_SELECTED_ITEM = 2;
    private static final int CIRCLE_NEXT_ITEM = 2;
    private static final int CIRCLE_UPGRADE_ITEM = 3;
    private static final int CIRCLE_COOL_DOWN_ITEM = 4;
    private static final int CIRCLE_LOCKED_ITEM = 5;
    private static final int CIRCLE_ADD_ITEM = 6;
    private static final int CIRCLE_INVENTORY_ADD_SLOT = 7;

    /**
     * Each skill level state has its own value from 0 to 2, unlike the circle states above.
     */
    private static final int SKILL_CURRENT_LEVEL = 0;
    private static final int SKILL_NEXT_LEVEL = 1;
    private static final int SKILL_DISABLE_LEVEL = 2;

    /*
     * droneList : Array List of all drones
     */
    private List<DroneModel> droneList;

    private static final int CONSUMPTION_DRAWABLE_ID = 21;
    private static final int REGEN_DRAWABLE_ID = 19;

    private static final String TITLE = "D R O N E  E D I T O R";

    private SpriteBatch spriteBatch;
    private UiUtility uiUtility;

    // Drawables
    private Drawable droneSelectorDrawable = res.getDrawableOfAtlas("drone_selector");
    private Drawable mainSelectorDrawable = res.getDrawableOfAtlas("main_selector");

    // Label Style
    private Label.LabelStyle droneNameLabelStyle;
    private Label.LabelStyle droneLevelLabelStyle;
    private Label.LabelStyle droneGoldValueLabelStyle;
    private Label.LabelStyle propertyHealthValueLableStyle;
    private Label.LabelStyle propertyPowerValueLableStyle;
    private Label.LabelStyle mainPanelTitleLableStyle;
    private Label.LabelStyle propertyWindowSubTitleLableStyle;
    private Label.LabelStyle propertyConsumptionValueLableStyle;
    private Label.LabelStyle pointsValueLabelStyle;
    private Label.LabelStyle pointTextLabelStyle;
    private Label.LabelStyle skillLevelLabelStyle;
    private Label.LabelStyle coolDownLabelStyleSmall;
    private Label.LabelStyle attributeValueLabelStyle;
    private Label.LabelStyle skillCurrentStateTitleLabelStyle;

    private Label.LabelStyle attributeWindowSubTitleLableStyle;
    private Label.LabelStyle droneExperienceLabelStyle;
    private Label.LabelStyle inventoryItemSmallTitleLabelStyle;

    private Label.LabelStyle skillUpgradeListTitleLabelStyle;
    private Label.LabelStyle skillUpgradeListLevelLabelStyle;
    private Label.LabelStyle skillAddTitleLabelStyle;
    private Label.LabelStyle skillAddDescTitleLabelStyle;

    // TextField
    private TextField.TextFieldStyle skillUpgradeListDescFieldStyle;
    private TextField.TextFieldStyle skillAddDescFieldlStyle;
    private TextField.TextFieldStyle droneInputNameFieldlStyle;
    private FirstTimeUserLayout firstTimeUserLayout;
    private boolean isShowFTU;

    private HireDroneDialog hireDroneDialog;
    private FTUDroneReviveListener ftuDroneReviveListener;
    private FTUSkillResetListener ftuSkillResetListener;

    private TextField.TextFieldStyle hireDroneDescFieldStyle;

    private float skillContainerWidth;

    /**
     * This is static, so one flag is shared by every DroneEditor instance and keeps its value from
     * one instance to the next.
     */
    public static boolean isShowPopUp = false;

    /**
     * This stays empty until assigned. Check for the empty string before showing it as a price.
     */
    private String nextDronePriceGold = "";

    /**
     * These hold -1 until assigned, a value no real count, limit or price takes. Code reading them
     * must treat -1 as not loaded yet.
     */
    private int droneAddAttributeCount = -1;

    private int droneAddSkillCount = -1;

    private int droneItemlimit = -1;

    private long nextSlotPriceGem = -1;

    int droneI = -1;

    /**
     * The tracking event is sent before backScreen(), so it is recorded while this screen is still
     * the current one.
     */
    ClickListener backListener = new ClickListener() {
       
        public void clicked(InputEvent event, float x, float y) {
        	track("back_screen", "click", "back_btn");
        	backScreen();
        }
    };

   

    ClickListener closeListener = new ClickListener() {
        
        public void clicked(InputEvent event, float x, float y) {

        }
    };

    /**
     * DroneEditor Class Constructor
     */
    public DroneEditor() {

        // This runs after every field initializer, so res, the background texture, both selector
        // drawables and mainPanelScrollPaneList are already set when init() starts.
        init();
    }
}

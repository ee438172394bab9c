/*
 * Runs the drone editor screen. A vertical list on the left shows the player's drones. A
 * horizontally paged main panel shows the property, skill and inventory pages of the selected
 * drone, and a hire-drone panel follows the last drone. init builds the stage and fires two server
 * requests. The drone response calls setupDroneListLayout, which builds the first drone's panel at
 * once and the rest half a second later. The per-drone fields (droneIndex, droneProperties,
 * droneSkillsList, droneInventory, the point counts) are reloaded from droneList on each
 * selection, and the window builders read them, so they must be set before a panel is built.
 * Server callbacks post their UI work with Gdx.app.postRunnable. Cooldown timers are kept in
 * coolDownTimerList so a rebuild or dispose can stop them.
 */
package screen;

import analytics.TrackScreen;

import assets.R;
import assets.ResourceManager;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import config.Calibrate;
import constants.Constants;
import dialog.AlertDialog;
import dialog.FirstTimeUserLayout;
import dialog.droneeditor.DroneInventoryAddSlotDialog;
import dialog.droneeditor.DroneInventoryUseItemDialog;
import dialog.droneeditor.HireDroneDialog;
import dialog.droneeditor.ReviveDialog;
import dialog.gameplay.SelectDroneDialog;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import listener.BuyBackListener;
import listener.DroneHireEventListener;
import listener.DroneItemMoveListener;
import listener.FTUDroneReviveListener;
import listener.FTUNavigationListener;
import listener.FTUNextHintListener;
import listener.FTUSkillResetListener;
import listener.HorizontalScrollPaneListener;
import listener.PaymentDialogIsShowListener;
import listener.SelectDroneDialogCloseListener;
import listener.VerticalScrollPaneListener;
import model.ResponseObject;
import model.droneeditor.AddDroneResponseObject;
import model.droneeditor.DroneAttributeModel;
import model.droneeditor.DroneEditorResponseObject;
import model.droneeditor.DroneInventoryModel;
import model.droneeditor.DroneItemModel;
import model.droneeditor.DroneModel;
import model.droneeditor.DronePropertyModel;
import model.droneeditor.DroneSkillLevelModel;
import model.droneeditor.DroneSkillModel;
import model.droneeditor.SkillListModel;
import model.firsttimeuser.FTUObjectModel;
import parser.ParserManager;
import repository.Factory;
import tween.SpriteAccessor;
import utils.CheckResponse;
import utils.CustomDate;
import utils.DisplayUtils;
import utils.GameUtils;
import utils.SharedPreferanceHelper;
import utils.TestUtils;
import utils.UiUtility;
import utils.ValueConverter;
import utils.customview.CustomScrollPane;
import utils.customview.DroneManagementScrollPane;

import static config.Calibrate.Vx;
import static config.Calibrate.Vy;

/**
 * The screen also implements IScreen, which supplies the shared progressLayout overlay used while
 * data loads, plus the backScreen and closeProgressLayout hooks overridden near the end of the
 * class.
 */
public class DroneEditor extends TrackScreen implements Screen ,IScreen {

    private static final String SCREEN_NAME = "DRONE_EDITOR_SCREEN";

    /**
     * Profession ID values. The code compares profession IDs as literals: 1 selects the tank
     * layout of the property window, the hire panel sends 2 for the Destroyer card and 1 for the
     * Tank card, and refreshValueDrone updates the power, consumption, voltage and intelligence
     * labels only for 2.
     */
    private static final int TANK = 1;

    private static final int DESTROYER = 2;

    // Declared first: the texture and drawable initializers below depend on it
    private ResourceManager res = ResourceManager.getInstance();

    // Animation variables
    private TweenManager tweenManager;
    /**
     * A no-op callback set in setupTween and attached to the background slide tween; nothing
     * happens when the tween fires events.
     */
    private TweenCallback tweenCallback;
    /**
     * Filled from DisplayUtils in initScreenSize. The background sprite is sized from these
     * values, and the drone list height is taken from screenHeight.
     */
    private float screenWidth;
    private float screenHeight;
    private Stage stage;
    /**
     * A copy of the background texture that animEditorBackground slides one screen width to the
     * left. It is drawn over the full-screen texture in render, so the static copy shows through
     * as the sprite leaves.
     */
    private Sprite spriteBackground;
    /**
     * Drawn stretched over the whole screen at the start of every frame, underneath the sliding
     * sprite and the stage.
     */
    private Texture droneEditorBackgroundTexture = res.getTextureByID(R.id.BACKGROUND);

    /*
     * droneInventory : Array List of all DroneInventoryModel
     */
    private List<DroneInventoryModel> droneInventory;

    /**
     * Profession of the drone whose snapshot is loaded. setupMainPanelLayout(null) passes
     * droneProfessionID == 1 to propertyWindow, which then shows blocked tank tiles instead of
     * power, consumption, voltage and intelligence.
     */
    private int droneProfessionID;

    /*
     * droneSkillsList : list of the drone's skills
     */
    private List<DroneSkillModel> droneSkillsList;

    /*
     * allSkillsList : list of all available skills
     */
    private List<SkillListModel> allSkillsList;

    /**
     * Snapshots built by getDroneProperty and getDroneAttribute from the drone at the current
     * index. A new object is created on each selection, and propertyWindow reads the values when a
     * panel is built.
     */
    private DroneAttributeModel droneAttributes;
    private DronePropertyModel droneProperties;

    // Set default
    private int droneIndex = 0;
    /**
     * The dead state of the drone whose snapshot is loaded. The regen timers in propertyWindow
     * check this field again on every tick, so each panel's regen follows whichever drone is
     * loaded when the tick runs.
     */
    private boolean droneIsDead = false;

    /**
     * Actor names of the property and attribute tables and labels. propertyWindow sets these names
     * and refreshValueDrone, coolDownState and initReviveView look them up, all with string
     * literals that equal these constants, so a rename must change every literal.
     */
    private static final String ATTRIBUTE_TABLE_ID = "2";

    private static final String HEALTH_TABLE_ID = "1_a";
    private static final String REGEN_TABLE_ID = "1_b";

    private static final String CONS_TABLE_ID = "1_d";

    private static final String CONS_LABEL_ID = "1_d_a";
    private static final String C_HEALTH_LABEL_ID = "1_a_a";
    private static final String M_HEALTH_LABEL_ID = "1_a_b";
    /**
     * Equals the literal ID passed to getDrawableByID for the health image in propertyWindow. The
     * power drawable uses the same pattern.
     */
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

    /**
     * One Points label per skill window, in panel build order: drone 0 first, then drones 1 to n-1
     * in the delayed build. The list index therefore equals the drone index, and handlers update
     * addSkillCountLabelList.get(droneIndex). The hire panel has no skill window and adds no
     * entry.
     */
    private List<Label> addSkillCountLabelList;

    /**
     * Main panel geometry, set by initMainPanelConfig at the start of every setupMainPanelLayout
     * call.
     */
    private float mainPanelTableBaseX;
    private float mainPanelTableBaseY;
    private float mainPanelTableBaseWidth;
    private float mainPanelTableBaseHeight;
    /**
     * Width of one horizontal page. The builder narrows it to Vx(25) for the trailing fourth page
     * and restores Vx(572) afterwards, because getDestroyedLayer and setupHireDroneLayout size
     * their tables from this field.
     */
    private float mainPanelTableSubWidth;
    private float mainPanelTableSubHeight;

    /**
     * Drone list geometry, set by initDroneListConfig. droneListTableSubHeight is also changed
     * while the list pages are created, to give the two spacer pages a shorter height.
     */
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

    /**
     * Holds the vertical drone list. Its pages are, in order: a leading spacer, one card per
     * drone, the add-drone card, and a trailing spacer.
     */
    private Table droneListTableBase;
    private DroneManagementScrollPane droneListScrollPane;

    /**
     * Panel i belongs to drone i, and the last entry is the hire panel, so after the delayed build
     * the list holds droneList.size() + 1 tables. All of them are stage actors, and only the
     * selected one is left visible.
     */
    private List<Table> mainPanelTableList;
    /**
     * The inventory grid table of each drone, in drone order. Selection handlers rebuild the grid
     * of the chosen drone through inventoryTableList.get(droneIndex).
     */
    private List<Table> inventoryTableList;
    /**
     * The horizontal page pane of each drone panel, in drone order. The list is cleared on every
     * rebuild and read by the page-sync listener, so a scroll on any pane moves all of them to the
     * same page.
     */
    private List<DroneManagementScrollPane> mainPanelScrollPaneList = new ArrayList<DroneManagementScrollPane>();

    // all window visibility
    private boolean isShowAddWindow;
    private boolean isShowUpgradeWindow;
    /**
     * Set by the first active ADD card built, so the first-time-user navigation hook to the
     * add-skill window is registered just once for this screen instance; nothing in this class
     * clears it.
     */
    private boolean isShowAddSkill;
    /**
     * True while the choose-drone dialog for moving an item is open. Together with isShowFTU and
     * isShowPopUp, it makes render draw the selector frames beneath the stage.
     */
    private boolean isShowChooseDrone;
    /**
     * The item dialog opened last. The use, sell and move responses hide it, so it must still be
     * the dialog that started the request.
     */
    DroneInventoryUseItemDialog droneInventoryUseItemDialog;
    
    /**
     * The add-slot dialog opened last; addInventorySlotRequest hides it when the new slot has been
     * bought.
     */
    private DroneInventoryAddSlotDialog droneInventoryAddSlotDialog;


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
     * Row kinds that initSkillUpgradeListItemView receives as literals: 0 builds the current-level
     * row, and 1 builds the next-level row with the up button.
     */
    private static final int SKILL_CURRENT_LEVEL = 0;
    private static final int SKILL_NEXT_LEVEL = 1;
    private static final int SKILL_DISABLE_LEVEL = 2;

    /*
     * droneList : Array List of all drones
     */
    private List<DroneModel> droneList;

    /**
     * Equal to the literal drawable IDs used for the consumption and regeneration images in
     * propertyWindow.
     */
    private static final int CONSUMPTION_DRAWABLE_ID = 21;
    private static final int REGEN_DRAWABLE_ID = 19;

    private static final String TITLE = "D R O N E  E D I T O R";

    /**
     * Draws the background and the two selector frames each frame; dispose frees it.
     */
    private SpriteBatch spriteBatch;
    /**
     * Recreated by every initUiElements call. It provides the back button and the close buttons of
     * the skill views.
     */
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
    /**
     * The current first-time-user layout. Each hint step hides the old layout, sets this to null
     * and builds a new one, so listeners added to an earlier layout stop firing once it is
     * replaced.
     */
    private FirstTimeUserLayout firstTimeUserLayout;
    /**
     * True while a first-time-user hint is on screen; render then draws the selector frames
     * beneath the stage.
     */
    private boolean isShowFTU;

    /**
     * The hire dialog opened last. createDroneRequest hides it after the server confirms the new
     * drone.
     */
    private HireDroneDialog hireDroneDialog;
    /**
     * Hooks that let a hint open the revive or skill-reset dialog. coolDownState fills each one
     * from the first dead drone or first cooling skill it builds, and refreshUI sets both back to
     * null before a rebuild so the new build registers them again.
     */
    private FTUDroneReviveListener ftuDroneReviveListener;
    private FTUSkillResetListener ftuSkillResetListener;
    /**
     * Every cooldown and revive timer created by coolDownState. stopAllCoolDownTimers clears them
     * on rebuild and dispose, and stopSkillCoolDownTimers removes the timers of one skill window
     * when that window is rebuilt.
     */
    private List<Timer> coolDownTimerList;

    private TextField.TextFieldStyle hireDroneDescFieldStyle;

    /**
     * Width of one skill card, Vx(132) from initMainPanelConfig. showFTULayout_2 uses it to place
     * its highlight circle over the n-th card.
     */
    private float skillContainerWidth;

    /**
     * True while any dialog, hint or loading overlay is up; render uses it to pick the drawing
     * order. It is static, so its value outlives this screen instance.
     */
    public static boolean isShowPopUp = false;

    /**
     * Gold price of the next drone, taken from the drone list response and again from each hire
     * response, then shown by HireDroneDialog. It stays empty until the first response arrives.
     */
    private String nextDronePriceGold = "";

    /**
     * Unspent attribute points of the loaded drone; -1 until a drone snapshot is loaded.
     * propertyWindow disables all plus buttons at zero, and each successful add lowers it by one.
     */
    private int droneAddAttributeCount = -1;

    /**
     * Unspent skill points of the loaded drone; -1 until loaded. At 0 the skill cards are built in
     * the default state and the ADD cards are greyed out; any other value builds upgrade cards and
     * active ADD cards.
     */
    private int droneAddSkillCount = -1;

    /**
     * Inventory capacity of the loaded drone. initInventoryItemList draws capacity + 1 cells, the
     * last one being the add-slot cell.
     */
    private int droneItemlimit = -1;

    /**
     * Gem price of the next inventory slot, shown in the add-slot dialog.
     */
    private long nextSlotPriceGem = -1;

    int droneI = -1;

    /**
     * Sends a tracking event first and then leaves for the home page through backScreen.
     */
    ClickListener backListener = new ClickListener() {
       
        public void clicked(InputEvent event, float x, float y) {
        	track("back_screen", "click", "back_btn");
        	backScreen();
        }
    };

   

    /**
     * Passed to uiUtility.addCloseButton, which takes a listener. The close buttons in the skill
     * views add a second listener that restores the skill cards.
     */
    ClickListener closeListener = new ClickListener() {
        
        public void clicked(InputEvent event, float x, float y) {

        }
    };

    /**
     * DroneEditor Class Constructor
     */
    public DroneEditor() {

        init();
    }

    /**
     * Builds the drone list and every main panel from the given drones, which must hold at least
     * one entry. isFirstSetupLayout true selects the first drone; false is used after a hire and
     * selects the newly added last drone. The list card, the tap handler and the scroll handler
     * all map a list page to a drone index and reload the per-drone fields from droneList before
     * showing that panel.
     */
    private void setupDroneListLayout(final List<DroneModel> droneList, final boolean isFirstSetupLayout) {
        this.droneList = droneList;
        // Resets the list geometry, including droneListTableSubHeight, which the spacer pages
        // below shorten.
        initDroneListConfig();
        droneListTableBase = new Table();
        droneListTableBase.setPosition(droneListTableBaseX, droneListTableBaseY);
        droneListTableBase.setSize(droneListTableBaseWidth, droneListTableBaseHeight);

        droneListScrollPane = new DroneManagementScrollPane();
        // The list stays untouchable until the delayed build has added every panel (it is
        // re-enabled in the timer task), so the user cannot select a panel that does not exist
        // yet.
        droneListScrollPane.setPageSpacing(Calibrate.Vy(24));
        droneListScrollPane.setFlingTime(.001f);
        droneListScrollPane.setScrollingDisabled(true, false);
        droneListScrollPane.setTouchable(Touchable.disabled);

       // Logs the scroll percentages on every event and returns false, so the event is not
       // consumed.
       droneListScrollPane.addListener(new EventListener() {
           @Override
           public boolean handle(Event event) {
               Gdx.app.log("V---------VisualScrollPercentY - ", droneListScrollPane.getVisualScrollPercentY() + "");
               Gdx.app.log("S---------ScrollPercentY - ", droneListScrollPane.getScrollPercentY() + "");
               return false;
           }
       });


        // Fresh lists for this layout. mainPanelScrollPaneList is a long-lived field and is
        // cleared in place, so the page-sync listener only moves panes of the current layout.
        inventoryTableList = new ArrayList<Table>();
        mainPanelTableList = new ArrayList<Table>();
        mainPanelScrollPaneList.clear();

        addSkillCountLabelList = new ArrayList<Label>();
        // Index of the next drone card; it runs from 0 to droneList.size() - 1 over pages 1 to
        // droneList.size().
        int k = 0;
        for (int i = 0; i < droneList.size() + 3; i++) { // leading spacer, one page per drone, add-drone page, trailing spacer

            Table droneListTableSub = new Table(); // create Drone List Item
            // Drone and add pages get Vy(157). A spacer page subtracts Vy(20) from the field's
            // current value, and that value is Vy(157) in both cases: from initDroneListConfig for
            // page 0, and from the add page for the last spacer. Both spacers are therefore
            // Vy(137) tall.
            if (i != 0 && i != droneList.size() + 2)
                droneListTableSubHeight = Calibrate.Vy(157);
            else
                droneListTableSubHeight = droneListTableSubHeight - Calibrate.Vy(20);

            // Pages 1 to droneList.size() hold the drone cards. With 2 drones that is pages 1 and
            // 2; page 3 is the add card and pages 0 and 4 are spacers.
            if (i != 0 && i < droneList.size() + 1) {
                droneListTableSub = initDroneListItem(droneList.get(k), k); // Add drone image item to drone list slot
                k++;
            }
            // The add card has no listener of its own. A tap reaches the page listener below,
            // which maps this page to droneIndex == droneList.size(), the hire panel.
            if (i == droneList.size() + 1) {
                droneListTableSub.setBackground(res.processNinePatchFile("item_background.9.png"));
                Button.ButtonStyle btnAddDroneStyle = new Button.ButtonStyle();
                btnAddDroneStyle.up = res.getDrawableOfAtlas("add_btn");
                Button btnAddDrone = new Button(btnAddDroneStyle);
                droneListTableSub.add(btnAddDrone).size(Calibrate.Vx(87), Calibrate.Vx(87)).align(Align.center);
            }
            final int finalI = i;
            droneListTableSub.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Page i maps to drone i - 1. Page 0 clamps to 0 and the trailing spacer
                    // clamps to droneList.size(). With 2 drones, page 3 gives 2 (the hire panel)
                    // and page 4 gives 3, clamped to 2.
                    droneIndex = finalI - 1;
                    // spacer pages map outside the panel list, clamp them like a scroll does
                    if (droneIndex < 0) {
                        droneIndex = 0;
                    } else if (droneIndex > droneList.size()) {
                        droneIndex = droneList.size();
                    }
                    // Every list slide in this class targets droneIndex + 2. Here finalI + 1
                    // equals droneIndex + 2 for any page that was not clamped.
                    droneListScrollPane.verticalSlideToPage(finalI + 1);
                    for (int i = 0; i < mainPanelTableList.size(); i++) {
                        if (i != droneIndex) {
                            mainPanelTableList.get(i).setVisible(false);
                        }
                    }
                    track("drone_scroll_list", "scrolling", "Drone_" + (droneIndex + 1));
                    // The loaded fields are replaced with the tapped drone's values so that later
                    // handlers (attribute, skill and inventory requests) act on that drone.
                    if (droneIndex < mainPanelTableList.size() - 1) {// skip the hire drone table, the last one in the main panel
                        droneIsDead = droneList.get(droneIndex).isDead();
                        droneProfessionID = droneList.get(droneIndex).getProfessionID();
                        droneProperties = getDroneProperty(droneList.get(droneIndex));
                        droneAttributes = getDroneAttribute(droneList.get(droneIndex));
                        droneSkillsList = getDroneSkill(droneList.get(droneIndex));
                        droneInventory = getDroneInventoy(droneList.get(droneIndex));
                        droneAddAttributeCount = droneList.get(droneIndex).getAddAttributeCount();
                        droneAddSkillCount = droneList.get(droneIndex).getAddSkillCount();
                        droneItemlimit = droneList.get(droneIndex).getItemLimit();
                        nextSlotPriceGem = droneList.get(droneIndex).getNextSlotPriceGem();
                        // The Points label is refreshed from the model, because skill points may
                        // have changed while another drone was selected.
                        addSkillCountLabelList.get(droneIndex).setText(String.valueOf(droneAddSkillCount));
                        isShowAddWindow = false;
                        // The grid is rebuilt from the drone's current inventory list, so changes
                        // made through moves or sales appear.
                        initInventoryItemList(inventoryTableList.get(droneIndex), droneInventory);
                        // A dead drone's panel gets its destroyed overlay shown and its pages
                        // blocked.
                        if (droneIsDead) {
                            setDeadLayerTouchableConfig(droneIndex, true);
                        }
                    }
                    mainPanelTableList.get(droneIndex).setVisible(true);

                }
            });

            droneListScrollPane.addVerticalPage(droneListTableSub, droneListTableSubWidth, droneListTableSubHeight, 0);
        }
        // The first drone's values are loaded before setupMainPanelLayout(null), because a null
        // model makes the window builders read these fields.
        droneIsDead = droneList.get(0).isDead();
        droneProfessionID = droneList.get(0).getProfessionID();
        droneProperties = getDroneProperty(droneList.get(0));
        droneAttributes = getDroneAttribute(droneList.get(0));
        droneSkillsList = getDroneSkill(droneList.get(0));
        droneInventory = getDroneInventoy(droneList.get(0));
        droneAddAttributeCount = droneList.get(0).getAddAttributeCount();
        droneAddSkillCount = droneList.get(0).getAddSkillCount();
        droneItemlimit = droneList.get(0).getItemLimit();
        nextSlotPriceGem = droneList.get(0).getNextSlotPriceGem();
        Table table = setupMainPanelLayout(null);
        mainPanelTableList.add(table);

        // After a hire the first panel is built hidden, because the delayed task below shows the
        // new last drone instead.
        if (isFirstSetupLayout) {
            mainPanelTableList.get(0).setVisible(true);
            if (droneIsDead) {
                setDeadLayerTouchableConfig(0, true);
            }
        } else {
            mainPanelTableList.get(0).setVisible(false);
        }
        stage.addActor(mainPanelTableList.get(0));

        new Timer();
        // libGDX Timer runs its tasks on the main loop thread, so this task may build actors and
        // add them to the stage. The remaining panels are built 0.5 s after the first one.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // For i below droneList.size() a drone panel is built; for i == droneList.size()
                // the hire panel is built. Each pass overwrites the loaded fields, so they are
                // restored from the selected drone after the loop.
                for (int i = 1; i < droneList.size() + 1; i++) {
                    if (i < droneList.size()) {// main panel of each remaining drone
                        droneIsDead = droneList.get(i).isDead();
                        droneProfessionID = droneList.get(i).getProfessionID();
                        droneProperties = getDroneProperty(droneList.get(i));
                        droneAttributes = getDroneAttribute(droneList.get(i));
                        droneSkillsList = getDroneSkill(droneList.get(i));
                        droneInventory = getDroneInventoy(droneList.get(i));
                        droneAddAttributeCount = droneList.get(i).getAddAttributeCount();
                        droneAddSkillCount = droneList.get(i).getAddSkillCount();
                        droneItemlimit = droneList.get(i).getItemLimit();
                        nextSlotPriceGem = droneList.get(i).getNextSlotPriceGem();
                        Table table = setupMainPanelLayout(null);
                        // Each extra drone panel is added visible and hidden about one frame
                        // (0.016 s) later by the inner task. The same task closes the loading
                        // overlay, so with two or more drones the overlay closes on the first
                        // inner run.
                        table.setVisible(true);
                        final int finalI = i;
                        new Timer();
                        Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                mainPanelTableList.get(finalI).setVisible(false);
                                if (!isFirstSetupLayout)
                                    mainPanelTableList.get(mainPanelTableList.size() - 2).setVisible(true); // show the last drone's table
                                IScreen.progressLayout.hide();
                                isShowPopUp = false;
                            }
                        }, 0.016f);
                        // The table is added after the inner task is scheduled but before it runs,
                        // so index finalI exists when the task needs it.
                        mainPanelTableList.add(table);
                    } else {// hire drone panel after the last drone
                        Table table = setupHireDroneLayout();
                        table.setVisible(false);
                        mainPanelTableList.add(table);
                    }
                    // Index i is valid because each pass added exactly one table, keeping the list
                    // size at i + 1.
                    stage.addActor(mainPanelTableList.get(i));
                }
                // With a single drone no inner task is scheduled, so the overlay is closed here.
                if (droneList.size() == 1) {
                    IScreen.progressLayout.hide();
                    isShowPopUp = false;
                }
                // All panels now exist, so the list and the first panel's pages can be touched.
                droneListScrollPane.setTouchable(Touchable.enabled);
                mainPanelScrollPaneList.get(0).setTouchable(Touchable.enabled);

                // The loop left the last built drone's values in the shared fields, so the first
                // drone's values are loaded again to match the visible panel.
                if (isFirstSetupLayout) {
                    droneIndex = 0;
                    droneIsDead = droneList.get(0).isDead();
                    droneProfessionID = droneList.get(0).getProfessionID();
                    droneProperties = getDroneProperty(droneList.get(0));
                    droneAttributes = getDroneAttribute(droneList.get(0));
                    droneSkillsList = getDroneSkill(droneList.get(0));
                    droneInventory = getDroneInventoy(droneList.get(0));
                    droneAddAttributeCount = droneList.get(0).getAddAttributeCount();
                    droneAddSkillCount = droneList.get(0).getAddSkillCount();
                    droneItemlimit = droneList.get(0).getItemLimit();
                    nextSlotPriceGem = droneList.get(0).getNextSlotPriceGem();
                    droneListScrollPane.verticalSlideToPage(2);

                } else {
                    // After a hire the new drone is at the end of droneList, so its values are
                    // loaded and its panel is shown.
                    droneIndex = droneList.size() - 1;
                    droneListScrollPane.verticalSlideToPage(droneList.size() + 1);
                    mainPanelTableList.get(droneIndex).setVisible(true);
                    droneIsDead = droneList.get(droneIndex).isDead();
                    droneProfessionID = droneList.get(droneIndex).getProfessionID();
                    mainPanelTableList.get(mainPanelTableList.size() - 2).setVisible(true); // show the last drone's table
                    droneProperties = getDroneProperty(droneList.get(droneIndex));
                    droneAttributes = getDroneAttribute(droneList.get(droneIndex));
                    droneSkillsList = getDroneSkill(droneList.get(droneIndex));
                    droneInventory = getDroneInventoy(droneList.get(droneIndex));
                    droneAddAttributeCount = droneList.get(droneIndex).getAddAttributeCount();
                    droneAddSkillCount = droneList.get(droneIndex).getAddSkillCount();
                    droneItemlimit = droneList.get(droneIndex).getItemLimit();
                    nextSlotPriceGem = droneList.get(droneIndex).getNextSlotPriceGem();
                }
            }
        }, 0.5f);


        // Scrolling the list to a page selects a drone. The scroll index is mapped like a tapped
        // page: 0 clamps to drone 0 and anything past droneList.size() clamps to the hire panel.
        droneListScrollPane.addVerticalScrollPaneListener(new VerticalScrollPaneListener() {
            @Override
            public void onScrollEnded(int index) {
                droneIndex = index - 1;
                if (droneIndex == -1) {
                    droneIndex = 0;
                } else if (droneIndex > droneList.size()) {
                    droneIndex = droneList.size();
                }
                Gdx.app.log("D_R_O_N_E INDEX----- ", droneIndex + "");
                track("drone_scroll_list", "scrolling", "Drone_" + (droneIndex + 1));
                for (int i = 0; i < mainPanelTableList.size(); i++) {
                    if (i != droneIndex) {
                        mainPanelTableList.get(i).setVisible(false);
                    }
                }
                // The hire panel, the last entry, has no drone in droneList, so it only gets
                // shown; no values are loaded for it.
                if (droneIndex > -1 && droneIndex < mainPanelTableList.size() - 1) {// skip the hire drone table, the last one in the main panel
                    droneIsDead = droneList.get(droneIndex).isDead();
                    droneProfessionID = droneList.get(droneIndex).getProfessionID();
                    droneProperties = getDroneProperty(droneList.get(droneIndex));
                    droneAttributes = getDroneAttribute(droneList.get(droneIndex));
                    droneSkillsList = getDroneSkill(droneList.get(droneIndex));
                    droneInventory = getDroneInventoy(droneList.get(droneIndex));
                    droneAddAttributeCount = droneList.get(droneIndex).getAddAttributeCount();
                    droneAddSkillCount = droneList.get(droneIndex).getAddSkillCount();
                    droneItemlimit = droneList.get(droneIndex).getItemLimit();
                    nextSlotPriceGem = droneList.get(droneIndex).getNextSlotPriceGem();
                    isShowAddWindow = false;
                    initInventoryItemList(inventoryTableList.get(droneIndex), droneInventory);
                    // Scrolling away from a drone also clears the popup and choose-drone flags, so
                    // render returns to the normal drawing order.
                    isShowPopUp = false;
                    isShowChooseDrone = false;
                    if (droneIsDead) {
                        setDeadLayerTouchableConfig(droneIndex, true);
                    }
                }

                if (droneIndex > -1 && droneIndex < mainPanelTableList.size()) {
                    mainPanelTableList.get(droneIndex).setVisible(true);
                }
            }
        });

        // The scroll pane fills the base table, which spans the whole screen height on the left.
        droneListTableBase.add(droneListScrollPane).width(droneListScrollPaneWidth).height(droneListScrollPaneHeight);
        stage.addActor(droneListTableBase);
    }

    /**
     * Builds one list card: name, drone image, XP and level. A dead drone shows the revive
     * countdown view from coolDownState instead of the image; index is passed along so the revive
     * can update that drone's panel when it finishes.
     */
    private Table initDroneListItem(DroneModel droneModel, int index) {
        droneI++;
        Table mainTable = new Table();
        mainTable.setBackground(res.processNinePatchFile("item_background.9.png"));

        String droneName = droneModel.getName();
        final int droneLevel = droneModel.getLevel();
        float droneExperience = droneModel.getExperienceByLevel();
        boolean isDead = droneModel.isDead();

        int cooldownSkillLevel = 0;
        if (droneModel.getSkills() != null) {
            for (DroneSkillModel skill : droneModel.getSkills()) {
                if (skill.getSkillID() == 1) {
                    cooldownSkillLevel = skill.getLevel() + 1;
                    break;
                }
            }
        }

        // An alive drone's image and XP row each get Vy(8) of top padding. A dead drone's taller
        // revive view (108x114 instead of 79) is followed by Vy(-10) of padding, which pulls the
        // XP row up under it.
        float droneImagePadTop = 0f, xpLabelPatTop = 0f;
        if (!isDead) {
            droneImagePadTop = Calibrate.Vy(8f);
            xpLabelPatTop = droneImagePadTop;
        } else {
            xpLabelPatTop = Calibrate.Vy(-10f);
        }

        Label droneNameLabel = new Label(droneName, droneNameLabelStyle);
        droneNameLabel.setAlignment(Align.center);
        mainTable.add(droneNameLabel).height(Calibrate.Vy(13f)).align(Align.center).padTop(Calibrate.Vy(8f)).row();

        Drawable droneDrawable = res.getDrawableByID(droneModel.getResourceID());
        if (!isDead) {
            Image droneImage = new Image();
            droneImage.setSize(Calibrate.Vx(79f), Calibrate.Vx(79f));
            droneImage.setDrawable(droneDrawable);
            mainTable.add(droneImage)
                    .align(Align.center)
                    .size(Calibrate.Vx(79f))
                    .padTop(droneImagePadTop)
                    .row();
        } else {
            // A non-null drone model puts coolDownState in revive mode, timed from the drone's
            // death time and its renesans time.
            mainTable.add(coolDownState(droneDrawable, droneModel, null, -1, index, null))
                    .size(Calibrate.Vx(108f), Calibrate.Vx(114f))
                    .row();
        }

        Table droneExperienceTable = new Table();
        droneExperienceTable.align(Align.center);
        Label droneExperienceLabel = new Label("XP", droneExperienceLabelStyle);
        droneExperienceTable.add(droneExperienceLabel).size(Calibrate.Vx(15f), Calibrate.Vy(13f));
        // XP is cut to an int before ValueConverter formats it.
        Label droneExperienceLabelValue = new Label(ValueConverter.withSuffix(String.valueOf((int) droneExperience)), droneExperienceLabelStyle);
        droneExperienceLabelValue.setAlignment(Align.right);
        droneExperienceTable.add(droneExperienceLabelValue).size(Calibrate.Vx(95f), Calibrate.Vy(13f));
        mainTable.add(droneExperienceTable)
                .size(Calibrate.Vx(110f), Calibrate.Vy(13f))
                .padTop(xpLabelPatTop).row();

        Table droneLevelTable = new Table();
        droneLevelTable.align(Align.center);
        Label droneLevelLabel = new Label("Level", droneLevelLabelStyle);
        droneLevelTable.add(droneLevelLabel).size(Calibrate.Vx(15f), Calibrate.Vy(13f));
        Label droneLevelLabelValue = new Label("" + droneLevel, droneLevelLabelStyle);
        droneLevelLabelValue.setAlignment(Align.right);
        droneLevelTable.add(droneLevelLabelValue).size(Calibrate.Vx(95f), Calibrate.Vy(13f));
        mainTable.add(droneLevelTable)
                .size(Calibrate.Vx(110f), Calibrate.Vy(13f))
                .padTop(Calibrate.Vy(2f)).padBottom(Calibrate.Vy(10f));
        return mainTable;
    }


    /**
     * Builds one drone panel with four horizontal pages: property, skills, inventory, and a narrow
     * trailing page. Both callers pass null, so every page reads the loaded fields; a non-null
     * model would read property, attribute and inventory values from that model instead.
     */
    private Table setupMainPanelLayout(DroneModel droneModel) {
        initMainPanelConfig();
        Table mainPanelTableBase = new Table();
        mainPanelTableBase.setPosition(mainPanelTableBaseX, mainPanelTableBaseY);
        mainPanelTableBase.setSize(mainPanelTableBaseWidth, mainPanelTableBaseHeight);

        DroneManagementScrollPane mainPanelScrollPane = new DroneManagementScrollPane();
        mainPanelScrollPane.setPageSpacing(Calibrate.Vx(20f));
        mainPanelScrollPane.setFlingTime(0.1f);
        mainPanelScrollPane.setScrollingDisabled(false, true);

        for (int i = 0; i < 4; i++) {
            Table mainPanelTableSub = new Table();
            mainPanelTableSub.pad(Calibrate.Vx(7f));

            if (i == 0) {
                if (droneModel == null) {
                    propertyWindow(mainPanelTableSub, droneProperties, droneAttributes, droneProfessionID == 1);
                } else {
                    propertyWindow(mainPanelTableSub, getDroneProperty(droneModel), getDroneAttribute(droneModel), droneModel.getProfessionID() == 1);
                }
            }
            if (i == 1) {
                skillWindow(mainPanelTableSub);
            }
            if (i == 2) {
                if (droneModel == null) {
                    inventoryWindow(mainPanelTableSub, droneInventory);
                } else {
                    inventoryWindow(mainPanelTableSub, getDroneInventoy(droneModel));
                }
            }
            if (i == 3) {
                // The fourth page is only Vx(25) wide, an end page of the horizontal pane.
                mainPanelTableSubWidth = Calibrate.Vx(25f);
            }
            // Every page gets the same Vx(20) / 2 + Vx(12.5) spacing argument.
            mainPanelScrollPane.addHorizontalPage(mainPanelTableSub, mainPanelTableSubWidth, mainPanelTableSubHeight, Calibrate.Vx(20f) / 2f + Calibrate.Vx(12.5f));
        }
        // The full page width is restored for the next build and for setupHireDroneLayout, which
        // sizes itself from this field.
        mainPanelTableSubWidth = Calibrate.Vx(572f);
        // The list is cleared when the layout is rebuilt, so it holds the panes of the current
        // layout and all of them take part in page syncing.
        mainPanelScrollPaneList.add(mainPanelScrollPane);
        mainPanelTableBase.add(mainPanelScrollPane).width(mainPanelScrollPaneWidth).height(mainPanelScrollPaneHeight);

        //listener for horizontal scrollPaneList
        mainPanelScrollPane.addHorizontalScrollPaneListener(new HorizontalScrollPaneListener() {
            @Override
            public void onScrollEnded(int index) {
                // Every pane built so far is moved to the same page, keeping all lists aligned.
                // The tracking call sits after the loop, so one scroll sends one event.
                for (int i = 0; i < mainPanelScrollPaneList.size(); i++) {
                    mainPanelScrollPaneList.get(i).horizontalSlideToPage(index);
                }
                mainPanelTrack(index);
            }
        });
        // This always targets the first pane of the current layout, not the pane just built, so
        // the first drone's pages stay blocked until the delayed build re-enables them.
        mainPanelScrollPaneList.get(0).setTouchable(Touchable.disabled);
        return mainPanelTableBase;
    }

    /**
     * Maps a page index to the name sent with the tracking event. Page 3, the narrow trailing
     * page, has no name, so it is sent as "_page".
     */
    private void mainPanelTrack(int indexPage) {
        String pageName = "";
        switch (indexPage) {
            case 0:
                pageName = "property";
                break;
            case 1:
                pageName = "skills";
                break;
            case 2:
                pageName = "inventory";
                break;
        }
        track("main_panel_scroll_list", "scroll", pageName + "_page");
    }

    /**
     * Builds the panel that follows the last drone. It has two profession cards, Destroyer and
     * Tank, and a description box. Tapping a card highlights it and changes the description. Its
     * select button opens HireDroneDialog with that profession, and the dialog's listener calls
     * createDroneRequest.
     */
    private Table setupHireDroneLayout() {
        Table mainTable = new Table();
        mainTable.setPosition(mainPanelTableBaseX, mainPanelTableBaseY);
        mainTable.setSize(mainPanelTableSubWidth, mainPanelTableSubHeight);

        //Title Table
        Table addDroneTitleTable = new Table();
        addDroneTitleTable.align(Align.left);
        Image pagerImage = new Image();
        pagerImage.setDrawable(res.getPixmap(-1));
        addDroneTitleTable.add(pagerImage).width(Calibrate.Vx(2f)).height(Calibrate.Vy(28f)).align(Align.left).padRight(Calibrate.Vx(10f)).padLeft(Calibrate.Vx(5f));
        Label mainTitle = new Label("H I R E  D R O N E", mainPanelTitleLableStyle);
        mainTitle.setAlignment(Align.left);
        addDroneTitleTable.add(mainTitle).width(Calibrate.Vx(126f)).height(Calibrate.Vy(17f)).align(Align.left);
        mainTable.add(addDroneTitleTable).align(Align.left).colspan(3).fillX().height(Calibrate.Vy(32f));
        mainTable.row();

        Table mainContentDable = new Table();

        //hire drone one
        final Table droneTable_1 = new Table();
        // The Destroyer card starts with the highlighted background, matching the Destroyer text
        // the description box starts with.
        droneTable_1.setBackground(res.getDrawableOfAtlas("hire_drone_bg2"));
        droneTable_1.setTouchable(Touchable.enabled);

        Label droneNameLabel_1 = new Label("Destroyer", droneNameLabelStyle);
        droneTable_1.add(droneNameLabel_1).height(Calibrate.Vy(14f)).align(Align.center).padTop(Calibrate.Vy(10f)).row();

        Image droneImage_1 = new Image();
        droneImage_1.setDrawable(res.getDrawableOfAtlas("hire_def_drone"));
        droneTable_1.add(droneImage_1).size(Calibrate.Vx(80f), Calibrate.Vx(80f)).align(Align.center).padTop(Calibrate.Vy(25f)).row();

        TextButton selectButton_1 = new TextButton("select", res.getDefaultTextButtonStyle());
        selectButton_1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // A new dialog is built on every press and replaces the reference, so
                // createDroneRequest hides the dialog opened last.
                hireDroneDialog = null;
                hireDroneDialog = new HireDroneDialog(nextDronePriceGold, 2, res.getDrawableOfAtlas("hire_def_drone"));
                hireDroneDialog.show(stage);
                isShowPopUp = true;
                hireDroneDialog.addDroneHireListener(new DroneHireEventListener() {
                    @Override
                    public void droneHireEventListener(String droneName, int professionID) {
                        createDroneRequest(droneName, professionID);
                    }
                });
            }
        });
        droneTable_1.add(selectButton_1).align(Align.center).size(Calibrate.Vx(105f), Calibrate.Vy(54f)).padTop(45);
        mainContentDable.add(droneTable_1).size(Calibrate.Vx(180f), Calibrate.Vy(245f)).padRight(Calibrate.Vx(2f));

        //hire drone two
        final Table droneTable_2 = new Table();
        droneTable_2.setTouchable(Touchable.enabled);
        droneTable_2.setBackground(res.getDrawableOfAtlas("hire_drone_bg1"));

        Label droneNameLabel_2 = new Label("Tank", droneNameLabelStyle);
        droneTable_2.add(droneNameLabel_2).height(Calibrate.Vy(14f)).align(Align.center).padTop(Calibrate.Vy(10f)).row();

        Image droneImage_2 = new Image();
        droneImage_2.setDrawable(res.getDrawableByID(272));
        droneTable_2.add(droneImage_2).size(Calibrate.Vx(90f), Calibrate.Vx(90f)).align(Align.center).padTop(Calibrate.Vy(20f)).row();

        TextButton selectButton_2 = new TextButton("select", res.getDefaultTextButtonStyle());
        selectButton_2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hireDroneDialog = null;
                hireDroneDialog = new HireDroneDialog(nextDronePriceGold, 1, res.getDrawableByID(272));
                hireDroneDialog.show(stage);
                isShowPopUp = true;
                hireDroneDialog.addDroneHireListener(new DroneHireEventListener() {
                    @Override
                    public void droneHireEventListener(String droneName, int professionID) {
                        createDroneRequest(droneName, professionID);
                    }
                });
            }
        });
        droneTable_2.add(selectButton_2).align(Align.center).size(Calibrate.Vx(105f), Calibrate.Vy(54f)).padTop(40f);
        mainContentDable.add(droneTable_2).size(Calibrate.Vx(180f), Calibrate.Vy(245f)).padRight(Calibrate.Vx(2f));


        //drone hire description
        Table descTable = new Table();
        descTable.setBackground(res.getDrawableOfAtlas("hire_drone_bg1"));
        // The box is disabled, so the player cannot edit the text.
        final TextArea droneDescField = new TextArea("Choose Destroyer if you want to control enemies.\nNote: Each drone type has some unique skill set, choose carefully.", hireDroneDescFieldStyle);
        droneDescField.setDisabled(true);
        droneDescField.setAlignment(Align.center);
        descTable.add(droneDescField).size(Calibrate.Vx(162f), Calibrate.Vy(200f)).pad(Calibrate.Vy(20f), Calibrate.Vx(18f), Calibrate.Vy(20f), Calibrate.Vx(18f));
        mainContentDable.add(descTable).size(Calibrate.Vx(202f), Calibrate.Vy(245f));

        // The two card listeners swap the highlight backgrounds and the description text. They do
        // not record a choice; the profession sent comes from the select button that is pressed.
        droneTable_1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                droneTable_1.setBackground(res.getDrawableOfAtlas("hire_drone_bg2"));
                droneTable_2.setBackground(res.getDrawableOfAtlas("hire_drone_bg1"));
                droneDescField.setText("Choose Destroyer if you want to control enemies.\nNote: Each drone type has some unique skill set, choose carefully.");
            }
        });
        droneTable_2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                droneTable_2.setBackground(res.getDrawableOfAtlas("hire_drone_bg2"));
                droneTable_1.setBackground(res.getDrawableOfAtlas("hire_drone_bg1"));
                droneDescField.setText("Choose Tank if you wish to end things in brutal way.\nNote: Each drone type has some unique skill set, choose carefully.");
            }
        });
        mainTable.add(mainContentDable).padTop(Calibrate.Vy(10f));
        return mainTable;
    }

    //************************* Mekanik Durum Penceresi ****************************************************************/
    /**
     * Seçilen drone hakkındaki bilgileri yazan pencere. Bilgilerin üzerine, drone ölünce
     * kırmızı X'li bir sprite ile kaplanan bir katman konur.
     */
    private void propertyWindow(Table mainSubTable, DronePropertyModel droneProperties, DroneAttributeModel droneAttributes, boolean isTank) {
        // Üst üste iki table tutan stack: alttaki bilgileri gösterir, üstteki ise drone ölünce
        // kırmızı X'li sprite ile bilgilerin üzerini kaplar
        Stack propertyAndDeadStack = new Stack();
        // Child order inside the stack matters: the content table must be child 0 and the
        // destroyed layer child 1, because setDeadLayerTouchableConfig blocks child 0 and shows
        // child 1 by position.
        mainSubTable.add(propertyAndDeadStack);

        Table mainTable = new Table(); // mekanik durum penceresini oluşturacak olan ana table
        mainTable.setName("MainTable");
        propertyAndDeadStack.addActor(mainTable);

        Table destroyedTable = getDestroyedLayer(); //drone ölünce üzerine konacak kırmızı X sprite layının table ı
        destroyedTable.setName("DestroyedTable");
        propertyAndDeadStack.addActor(destroyedTable);

        // Başlık kısmının solundaki küçük beyaz kısmı oluşturan tablo
        Table propertyTitleTable = new Table();
        propertyTitleTable.align(Align.left);
        Image pagerImage = new Image();
        pagerImage.setDrawable(res.getPixmap(Color.WHITE.toIntBits()));
        propertyTitleTable.add(pagerImage).width(Calibrate.Vx(2)).height(Calibrate.Vy(28)).align(Align.left).padRight(Calibrate.Vx(10)).padLeft(Calibrate.Vx(5));

        // Mekanik Durum penceresi başlığı
        Label mainTitle = new Label("P R O P E R T Y", mainPanelTitleLableStyle);
        mainTitle.setAlignment(Align.left);
        propertyTitleTable.add(mainTitle).width(Calibrate.Vx(126)).height(Calibrate.Vy(17)).align(Align.left); // Başlık yazısı

        // The title row spans two of the four property columns; the points box takes the other
        // two.
        mainTable.add(propertyTitleTable).align(Align.left).colspan(2).height(Calibrate.Vy(32));

        // ****************************************** point table ***************************************
        /** Point yazısını tutan table
         * bu table içinde 2 label oluşturulur:
         * birinde "Points:" yazısı, diğerinde drone un ekstra attribute değeri yazar*/
        Table pointTable = new Table();
        pointTable.align(Align.right);
        Label pointLabelText = new Label("Points:", pointTextLabelStyle);
        pointLabelText.setAlignment(Align.left);
        pointTable.add(pointLabelText).size(Calibrate.Vx(65), Calibrate.Vy(17)).padRight(Calibrate.Vx(5));

        Label pointLabelValue = new Label("", pointsValueLabelStyle);
        pointLabelText.setAlignment(Align.right, Align.right);
        // The number of unspent attribute points of the drone this panel is built for, because the
        // loaded fields hold that drone's values during the build.
        pointLabelValue.setText(String.valueOf(droneAddAttributeCount));
        pointTable.add(pointLabelValue).size(Calibrate.Vx(50), Calibrate.Vy(17));

        mainTable.add(pointTable).size(Calibrate.Vx(115), Calibrate.Vy(17)).align(Align.right).colspan(2).padRight(Calibrate.Vx(5)).row();

        // ************************************ Health 1 a **********************************
        /** health lable yazısını tutan table
         * içinde önce health resmi bulunur,
         * resmin altında 2 label vardır: birisi güncel health değerini, diğeri max health değerini yazar*/
        Table healthTable = new Table();
        // These names are how the labels are found later. refreshValueDrone and the revive paths
        // call findActor("1_a_a") and similar, so a rename here breaks those updates.
        healthTable.setName("1_a");
        healthTable.setBackground(res.getDrawableOfAtlas("property_item_bg"));
        healthTable.pad(Calibrate.Vy(15), Calibrate.Vx(13), Calibrate.Vy(13), Calibrate.Vx(15));

        Label healthTitle = new Label("Health", propertyWindowSubTitleLableStyle);
        healthTitle.setAlignment(Align.center);
        healthTable.add(healthTitle).height(Calibrate.Vy(14)).align(Align.center).colspan(2);
        healthTable.row();

        Image healthImage = new Image();
        healthImage.setDrawable(res.getDrawableByID(18));
        healthTable.add(healthImage).width(Calibrate.Vx(62)).height(Calibrate.Vy(62)).align(Align.center).padTop(Calibrate.Vy(22)).colspan(2);
        healthTable.row();

        // Health values are cut to int before formatting; the max label carries a leading " / " so
        // the two labels read as current / max.
        Label currentHealthValueLabel = new Label(ValueConverter.withSuffix(String.valueOf((int) droneProperties.getCurrentHealth())), propertyHealthValueLableStyle);
        currentHealthValueLabel.setName("1_a_a");
        currentHealthValueLabel.setAlignment(Align.center);
        healthTable.add(currentHealthValueLabel).height(Calibrate.Vy(15)).align(Align.center).padTop(Calibrate.Vy(20));

        Label maxHealthValueLabel = new Label(" / " + ValueConverter.withSuffix(String.valueOf((int) droneProperties.getMaxHealth())), propertyHealthValueLableStyle);
        maxHealthValueLabel.setName("1_a_b");
        maxHealthValueLabel.setAlignment(Align.center);
        healthTable.add(maxHealthValueLabel).height(Calibrate.Vy(15)).align(Align.center).padTop(Calibrate.Vy(20));

        mainTable.add(healthTable).width(Calibrate.Vx(139)).height(Calibrate.Vy(161)).padRight(Calibrate.Vx(3)).padTop(Calibrate.Vy(8));


        /** Regeneration işlemi burada oluyor.
         Anlık health, max health ve regeneration değerleri dizilerde tutuluyor; böylece attribute
         eklenince gelen cevap da bu değerleri güncelleyebiliyor. Zamanlayıcı her saniye health değerini
         regeneration kadar artırıyor, max health değerine ulaşınca duruyor ve değeri tam sayı olarak ekrana yazıyor.*/
        float[] currentRegenValue = new float[1];
        currentRegenValue[0] = droneProperties.getRegen();
        float[] currentHealthValue = new float[1];
        currentHealthValue[0] = droneProperties.getCurrentHealth();
        float[] maxHealtValue = new float[1];
        maxHealtValue[0] = droneProperties.getMaxHealth();

        // A drone that is dead, or has zero regen, when its panel is built gets no timer. Example
        // with regen 4, health 90 and max 100: ticks give 94, 98, then 102, which is clamped to
        // 100, shown, and the task cancels itself.
        if (!droneIsDead && currentRegenValue[0] != 0) {
            Timer timer = new Timer();
            timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if (!droneIsDead) {
                        if (currentHealthValue[0] < maxHealtValue[0]) {
                            currentHealthValue[0] += currentRegenValue[0];

                            if (currentHealthValue[0] >= maxHealtValue[0]) {
                                currentHealthValue[0] = maxHealtValue[0];
                                // Cancelling from inside run stops this repeating task after the
                                // value reaches the maximum.
                                this.cancel();
                            }
                            currentHealthValueLabel.setText(ValueConverter.withSuffix(String.valueOf((int) currentHealthValue[0])));
                        }
                    }
                }
            }, 0, 1);
        }

        // ************************************ Regeneration 1 b **********************************
        Table regenerationTable = new Table();
        regenerationTable.setName("1_b");
        regenerationTable.setBackground(res.getDrawableOfAtlas("property_item_bg"));
        regenerationTable.pad(Calibrate.Vy(15), Calibrate.Vx(13), Calibrate.Vy(13), Calibrate.Vx(15));
        Label regenerationTitle = new Label("Regeneration", propertyWindowSubTitleLableStyle);
        regenerationTitle.setAlignment(Align.center);
        regenerationTable.add(regenerationTitle).height(Calibrate.Vy(14)).align(Align.center);
        regenerationTable.row();

        Image regenerationImage = new Image();
        regenerationImage.setDrawable(res.getDrawableByID(19));
        regenerationTable.add(regenerationImage).width(Calibrate.Vx(62)).height(Calibrate.Vy(62)).align(Align.center).padTop(Calibrate.Vy(22));
        regenerationTable.row();

        // Regen is shown as the raw float, without suffix formatting.
        Label regenerationValue = new Label("" + droneProperties.getRegen(), propertyHealthValueLableStyle);
        regenerationValue.setName("1_b_a");
        regenerationValue.setAlignment(Align.center);
        regenerationTable.add(regenerationValue).height(Calibrate.Vy(15)).align(Align.center).padTop(Calibrate.Vy(20));
        regenerationTable.row();

        mainTable.add(regenerationTable).width(Calibrate.Vx(139)).height(Calibrate.Vy(161)).padRight(Calibrate.Vx(3)).padTop(Calibrate.Vy(8));


        // *************************************** Power 1 c table *******************************************
        // Power tablosu
        Table powerTable = new Table();
        powerTable.setName("1_c");
        powerTable.setBackground(res.getDrawableOfAtlas("property_item_bg"));
        powerTable.pad(Calibrate.Vy(15), Calibrate.Vx(13), Calibrate.Vy(13), Calibrate.Vx(15));
        Label powerTitle = new Label("Power", propertyWindowSubTitleLableStyle);
        powerTitle.setAlignment(Align.center);
        powerTable.add(powerTitle).height(Calibrate.Vy(14)).align(Align.center);
        powerTable.row();
        Image powerImage = new Image();

        // For a tank, the power tile shows a block image and its value label is created and named
        // but never added. refreshValueDrone therefore looks up "1_c_a" only for profession 2.
        if (isTank) {
            powerImage.setDrawable(res.getDrawableOfAtlas("tank_property_block"));
            powerTable.add(powerImage).width(Calibrate.Vx(95)).height(Calibrate.Vx(95)).align(Align.center).padTop(Calibrate.Vy(8)).padBottom(Calibrate.Vy(15));
        } else {
            powerImage.setDrawable(res.getDrawableByID(20));
            powerTable.add(powerImage).width(Calibrate.Vx(62)).height(Calibrate.Vx(62)).align(Align.center).padTop(Calibrate.Vy(22)).row();
        }
        Label powerValueLabel = new Label(ValueConverter.withSuffix(String.valueOf((int) droneProperties.getPower())), propertyPowerValueLableStyle);
        powerValueLabel.setName("1_c_a");
        powerValueLabel.setAlignment(Align.center);
        if (!isTank) {
            powerTable.add(powerValueLabel).height(Calibrate.Vy(15)).align(Align.center).padTop(Calibrate.Vy(20));
        }
        mainTable.add(powerTable).width(Calibrate.Vx(139)).height(Calibrate.Vy(161)).padRight(Calibrate.Vx(3)).padTop(Calibrate.Vy(8));


        // ************************* Consumption 1 d table ******************************
        Table consumptionTable = new Table();
        consumptionTable.setName("1_d");
        consumptionTable.setBackground(res.getDrawableOfAtlas("property_item_bg"));
        consumptionTable.pad(Calibrate.Vy(15), Calibrate.Vx(13), Calibrate.Vy(13), Calibrate.Vx(15));
        Label consuptionTitle = new Label("Consumption", propertyWindowSubTitleLableStyle);
        consuptionTitle.setAlignment(Align.center);
        consumptionTable.add(consuptionTitle).height(Calibrate.Vy(14)).align(Align.center).colspan(2);
        consumptionTable.row();
        Image consuptionImage = new Image();

        if (isTank) {
            consuptionImage.setDrawable(res.getDrawableOfAtlas("tank_property_block"));
            consumptionTable.add(consuptionImage).width(Calibrate.Vx(95)).height(Calibrate.Vx(95)).align(Align.center).padTop(Calibrate.Vy(8)).padBottom(Calibrate.Vy(15));
        } else {
            consuptionImage.setDrawable(res.getDrawableByID(21));
            consumptionTable.add(consuptionImage).width(Calibrate.Vx(62)).height(Calibrate.Vx(62)).align(Align.center).padTop(Calibrate.Vy(22)).colspan(2).row();
        }
        // As with power, a tank's consumption label is built but not added to the tree.
        Label consumptionValueLabel = new Label(ValueConverter.withSuffix(String.valueOf((int) droneProperties.getConsumption())), propertyConsumptionValueLableStyle);
        consumptionValueLabel.setName("1_d_a");
        consumptionValueLabel.setAlignment(Align.right);
        if (!isTank) {
            consumptionTable.add(consumptionValueLabel).height(Calibrate.Vy(15)).align(Align.right).padTop(Calibrate.Vy(20));
        }
        // Unit suffix placed after the consumption value for non-tank drones.
        Label consuptionLabel = new Label(" pt/s", propertyConsumptionValueLableStyle);
        consuptionLabel.setAlignment(Align.left);
        if (!isTank) {
            consumptionTable.add(consuptionLabel).height(Calibrate.Vy(15)).align(Align.left).padTop(Calibrate.Vy(20));
        }
        mainTable.add(consumptionTable).width(Calibrate.Vx(139)).height(Calibrate.Vy(161)).padTop(Calibrate.Vy(8)).row();

        //*********************************** attribute 2 table **************************************
        Table attributeTable = new Table();
        attributeTable.setName("2");
        attributeTable.setBackground(res.getDrawableOfAtlas("attribute_item_bg"));

        Image imgStrengthPlus = new Image();
        imgStrengthPlus.setDrawable(res.getDrawableOfAtlas("attribute_plus_btn1"));

        Image imgVoltagePlus = new Image();
        imgVoltagePlus.setDrawable(res.getDrawableOfAtlas("attribute_plus_btn1"));

        Image imgIntelligencePlus = new Image();
        imgIntelligencePlus.setDrawable(res.getDrawableOfAtlas("attribute_plus_btn1"));

        // A Table only passes touches to its children by default, so each attribute table is made
        // touchable to receive presses anywhere in its area.
        Table strengthTable = new Table();
        strengthTable.setName("2_a");
        strengthTable.setTouchable(Touchable.enabled);

        Table voltageTable = new Table();
        voltageTable.setName("2_b");
        voltageTable.setTouchable(Touchable.enabled);

        Table intelligenceTable = new Table();
        intelligenceTable.setName("2_c");
        intelligenceTable.setTouchable(Touchable.enabled);

        strengthTable.align(Align.center);

        Label strengthLabel = new Label("Strength", attributeWindowSubTitleLableStyle);
        strengthLabel.setAlignment(Align.center);
        strengthTable.add(strengthLabel).height(Calibrate.Vy(15)).padTop(Calibrate.Vy(21)).align(Align.center).colspan(2).row();

        Label strengthValueLabel = new Label("" + droneAttributes.getStrength(), attributeWindowSubTitleLableStyle);
        strengthValueLabel.setName("2_a_a");
        strengthValueLabel.setAlignment(Align.center);
        strengthTable.add(strengthValueLabel).size(Calibrate.Vy(20)).pad(Calibrate.Vy(15), Calibrate.Vx(6), Calibrate.Vy(16), Calibrate.Vx(0)).align(Align.center);
        strengthTable.add(imgStrengthPlus).size(Calibrate.Vx(22), Calibrate.Vx(22)).padTop(Calibrate.Vy(15)).padRight(Calibrate.Vx(6)).padLeft(Calibrate.Vx(6)).padBottom(Calibrate.Vy(16)).align(Align.center);

        // Held in an array so the listener can increase the shown value after each successful add.
        final int[] stregthValue = new int[1];
        stregthValue[0] = droneAttributes.getStrength();

        // The listener is attached only if points are left at build time. Its handler checks
        // again, because points spent through voltage or intelligence lower the same shared count.
        if (droneAddAttributeCount > 0) {

            strengthTable.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (droneAddAttributeCount > 0) {
                        // The pressed plus image is shown, and the request is sent on touch down,
                        // so one press sends one request whether or not the finger lifts inside
                        // the table.
                        imgStrengthPlus.setDrawable(res.getDrawableOfAtlas("attribute_plus_btn2"));
                        // Strength is sent as attribute "1", voltage as "2" and intelligence as
                        // "3", together with the ID of the drone at droneIndex.
                        Factory.getInstance().addAttribute("1", "" + droneList.get(droneIndex).getID(), new Net.HttpResponseListener() {
                            @Override
                            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                                final ResponseObject<DroneModel> response = ParserManager.addAttribute(httpResponse.getResultAsString());
                                int statusCode = response.getStatusCode();

                                if (CheckResponse.checkStatus(statusCode, stage)) {
                                    // arayüz güncellemesi render thread inde yapılır
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The regen timer's shared arrays are updated, so a
                                            // running regen climbs toward the new maximum at the
                                            // new rate.
                                            currentHealthValue[0] = response.getData().getCharacteristic().getCurrentHealth();
                                            maxHealtValue[0] = response.getData().getCharacteristic().getMaxHealth();
                                            String currentHealthValue = ValueConverter.withSuffix(String.valueOf((int) response.getData().getCharacteristic().getCurrentHealth()));
                                            String maxHealthValue = ValueConverter.withSuffix(String.valueOf((int) response.getData().getCharacteristic().getMaxHealth()));
                                            float regenValue = response.getData().getCharacteristic().getRegen();

                                            currentHealthValueLabel.setText(currentHealthValue);
                                            maxHealthValueLabel.setText(" / " + maxHealthValue);
                                            regenerationValue.setText("" + regenValue);

                                            droneAddAttributeCount--; // drone un ekstra attribute değerini 1 azaltır
                                            droneList.get(droneIndex).setAddAttributeCount(droneAddAttributeCount); // listedeki drone un değeri de güncellenir
                                            // The last point has been spent, so all three plus
                                            // buttons are greyed out and blocked together.
                                            if (droneAddAttributeCount == 0) {
                                                disableAllAttrPlusBtn(strengthTable, voltageTable, intelligenceTable, imgStrengthPlus, imgVoltagePlus, imgIntelligencePlus);
                                            }
                                            // The shown strength is this panel's local count plus
                                            // one, not a value read from the response.
                                            stregthValue[0]++;
                                            strengthValueLabel.setText("" + stregthValue[0]);
                                            pointLabelValue.setText(String.valueOf(droneAddAttributeCount));

                                            currentRegenValue[0] = regenValue;

                                        }
                                    });

                                }

                            }

                            @Override
                            public void failed(Throwable t) {
                                // error function
                                TestUtils.failed(t);
                            }

                            @Override
                            public void cancelled() {
                                // cancelled function
                                TestUtils.cancelled();
                            }

                        }, stage);
                    } else {
                        // Reached when a press arrives after the points ran out; it only applies
                        // the disabled look.
                        disableAllAttrPlusBtn(strengthTable, voltageTable, intelligenceTable, imgStrengthPlus, imgVoltagePlus, imgIntelligencePlus);
                    }
                    // Passed on so ClickListener keeps tracking the pressed state used by touchUp.
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                    // On release the plus image returns to its normal look, or to the disabled
                    // look once no point is left.
                    if (droneAddAttributeCount == 0) {
                        disableAllAttrPlusBtn(strengthTable, voltageTable, intelligenceTable, imgStrengthPlus, imgVoltagePlus, imgIntelligencePlus);
                        //TODO when attribute count is 0 then throw an error sign user that
                    } else {
                        imgStrengthPlus.setDrawable(res.getDrawableOfAtlas("attribute_plus_btn1"));
                    }
                    super.touchUp(event, x, y, pointer, button);
                }
            });
        } else {

            // No points at build time: the plus buttons are built greyed out and untouchable.
            disableAllAttrPlusBtn(strengthTable, voltageTable, intelligenceTable, imgStrengthPlus, imgVoltagePlus, imgIntelligencePlus);
        }

        attributeTable.add(strengthTable).size(Calibrate.Vx(139), Calibrate.Vy(80)).padRight(Calibrate.Vx(2)).padLeft(Calibrate.Vx(5));

        /** ***tank*** tank ise voltage tablosunun yerine tank kutusu eklenir. */
        if (isTank) {
            Image blockImage = new Image();
            blockImage.setDrawable(res.getDrawableOfAtlas("tank_attribute_block"));
            voltageTable.add(blockImage).size(Calibrate.Vx(117), Calibrate.Vy(61)).align(Align.center);
        } else {
            voltageTable.align(Align.center);
            Label voltageLabel = new Label("Voltage", attributeWindowSubTitleLableStyle);
            voltageLabel.setAlignment(Align.center);
            voltageTable.add(voltageLabel).height(Calibrate.Vy(15)).padTop(Calibrate.Vy(21)).align(Align.center).colspan(2).row();
            Label voltageValueLabel = new Label("" + droneAttributes.getVoltage(), attributeWindowSubTitleLableStyle);
            voltageValueLabel.setName("2_b_a");
            voltageValueLabel.setAlignment(Align.center);
            voltageTable.add(voltageValueLabel).size(Calibrate.Vy(20)).pad(Calibrate.Vy(15), Calibrate.Vx(6), Calibrate.Vy(16), Calibrate.Vx(0)).align(Align.center);
            voltageTable.add(imgVoltagePlus).size(Calibrate.Vx(22), Calibrate.Vx(22)).padTop(Calibrate.Vy(15)).padRight(Calibrate.Vx(6)).padLeft(Calibrate.Vx(6)).padBottom(Calibrate.Vy(16)).align(Align.center);
            // strength ile aynı işlem voltage için de yapılır

            final int[] voltageValue = new int[1];
            voltageValue[0] = droneAttributes.getVoltage();

            // Voltage follows the strength pattern. Its response updates the power label, since
            // the voltage value itself is only counted locally.
            if (droneAddAttributeCount > 0) {

                voltageTable.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (droneAddAttributeCount > 0) {
                            imgVoltagePlus.setDrawable(res.getDrawableOfAtlas("attribute_plus_btn2"));
                            Factory.getInstance().addAttribute("2", "" + droneList.get(droneIndex).getID(), new Net.HttpResponseListener() {
                            @Override
                            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                                final ResponseObject<DroneModel> response = ParserManager.addAttribute(httpResponse.getResultAsString());
                                int statusCode = response.getStatusCode();

                                if (CheckResponse.checkStatus(statusCode, stage)) {
                                    // arayüz güncellemesi render thread inde yapılır
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The power label is refreshed from the drone model in
                                            // the response.
                                            String powerValue = ValueConverter.withSuffix(String.valueOf((int) response.getData().getCharacteristic().getPower()));
                                            powerValueLabel.setText(powerValue);

                                            droneAddAttributeCount--; // drone un ekstra attribute değerini 1 azaltır
                                            droneList.get(droneIndex).setAddAttributeCount(droneAddAttributeCount); // listedeki drone un değeri de güncellenir
                                            if (droneAddAttributeCount == 0) {
                                                disableAllAttrPlusBtn(strengthTable, voltageTable, intelligenceTable, imgStrengthPlus, imgVoltagePlus, imgIntelligencePlus);
                                            }
                                            voltageValue[0]++;



                                            voltageValueLabel.setText("" + voltageValue[0]);
                                            pointLabelValue.setText(ValueConverter.withSuffix(String.valueOf(droneAddAttributeCount)));
                                        }
                                    });

                                }

                            }


                            @Override
                            public void failed(Throwable t) {
                                // error function
                                TestUtils.failed(t);
                            }

                            @Override
                            public void cancelled() {
                                // cancelled function
                                TestUtils.cancelled();
                            }

                        }, stage);
                    } else {
                            disableAllAttrPlusBtn(strengthTable, voltageTable, intelligenceTable, imgStrengthPlus, imgVoltagePlus, imgIntelligencePlus);
                        }
                        return super.touchDown(event, x, y, pointer, button);
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                        if (droneAddAttributeCount == 0) {
                            disableAllAttrPlusBtn(strengthTable, voltageTable, intelligenceTable, imgStrengthPlus, imgVoltagePlus, imgIntelligencePlus);
                            //TODO when attribute count is 0 then throw an error sign user that
                        } else {
                            imgVoltagePlus.setDrawable(res.getDrawableOfAtlas("attribute_plus_btn1"));
                        }
                        super.touchUp(event, x, y, pointer, button);
                    }
                });
            } else {

                disableAllAttrPlusBtn(strengthTable, voltageTable, intelligenceTable, imgStrengthPlus, imgVoltagePlus, imgIntelligencePlus);
            }
        }

        attributeTable.add(voltageTable).size(Calibrate.Vx(284), Calibrate.Vy(80)).padRight(Calibrate.Vx(2));

        if (isTank) {
            Image blockImage = new Image();
            blockImage.setDrawable(res.getDrawableOfAtlas("tank_attribute_block"));
            intelligenceTable.add(blockImage).size(Calibrate.Vx(117), Calibrate.Vy(61)).align(Align.center);
        } else {
            intelligenceTable.align(Align.center);
            Label intelligenceLabel = new Label("Intelligence", attributeWindowSubTitleLableStyle);
            intelligenceLabel.setAlignment(Align.center);
            intelligenceTable.add(intelligenceLabel).height(Calibrate.Vy(15)).padTop(Calibrate.Vy(21)).align(Align.center).colspan(2).row();
            Label intelligenceValueLabel = new Label("" + droneAttributes.getIntelligence(), attributeWindowSubTitleLableStyle);
            intelligenceValueLabel.setName("2_c_a");
            intelligenceValueLabel.setAlignment(Align.center);
            intelligenceTable.add(intelligenceValueLabel).size(Calibrate.Vy(20)).pad(Calibrate.Vy(15), Calibrate.Vx(6), Calibrate.Vy(16), Calibrate.Vx(0)).align(Align.center);
            intelligenceTable.add(imgIntelligencePlus).size(Calibrate.Vx(22), Calibrate.Vx(22)).padTop(Calibrate.Vy(15)).padRight(Calibrate.Vx(6)).padLeft(Calibrate.Vx(6)).padBottom(Calibrate.Vy(16)).align(Align.center);

            final int[] intelligenceValue = new int[1];
            intelligenceValue[0] = droneAttributes.getIntelligence();

            // Intelligence follows the same pattern; its response updates the consumption label.
            if (droneAddAttributeCount > 0) {

                intelligenceTable.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (droneAddAttributeCount > 0) {
                            imgIntelligencePlus.setDrawable(res.getDrawableOfAtlas("attribute_plus_btn2"));
                            Factory.getInstance().addAttribute("3", "" + droneList.get(droneIndex).getID(), new Net.HttpResponseListener() {
                            @Override
                            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                                final ResponseObject<DroneModel> response = ParserManager.addAttribute(httpResponse.getResultAsString());
                                int statusCode = response.getStatusCode();

                                if (CheckResponse.checkStatus(statusCode, stage)) {
                                    // arayüz güncellemesi render thread inde yapılır
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The consumption label is refreshed from the
                                            // response's consumption speed.
                                            String consumptionValue = ValueConverter.withSuffix(String.valueOf((int) response.getData().getCharacteristic().getConsumtionSpeed()));
                                            consumptionValueLabel.setText(consumptionValue);

                                            droneAddAttributeCount--; // drone un ekstra attribute değerini 1 azaltır
                                            droneList.get(droneIndex).setAddAttributeCount(droneAddAttributeCount); // listedeki drone un değeri de güncellenir
                                            if (droneAddAttributeCount == 0) {
                                                disableAllAttrPlusBtn(strengthTable, voltageTable, intelligenceTable, imgStrengthPlus, imgVoltagePlus, imgIntelligencePlus);
                                            }
                                            intelligenceValue[0]++;



                                            intelligenceValueLabel.setText("" + intelligenceValue[0]);
                                            pointLabelValue.setText(ValueConverter.withSuffix(String.valueOf(droneAddAttributeCount)));
                                        }
                                    });

                                }

                            }


                            @Override
                            public void failed(Throwable t) {
                                // error function
                                TestUtils.failed(t);
                            }

                            @Override
                            public void cancelled() {
                                // cancelled function
                                TestUtils.cancelled();
                            }

                        }, stage);
                    } else {
                            disableAllAttrPlusBtn(strengthTable, voltageTable, intelligenceTable, imgStrengthPlus, imgVoltagePlus, imgIntelligencePlus);
                        }
                        return super.touchDown(event, x, y, pointer, button);
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                        if (droneAddAttributeCount == 0) {
                            disableAllAttrPlusBtn(strengthTable, voltageTable, intelligenceTable, imgStrengthPlus, imgVoltagePlus, imgIntelligencePlus);
                            //TODO when attribute count is 0 then throw an error sign user that
                        } else {
                            imgIntelligencePlus.setDrawable(res.getDrawableOfAtlas("attribute_plus_btn1"));
                        }
                        super.touchUp(event, x, y, pointer, button);
                    }
                });
            } else {

                disableAllAttrPlusBtn(strengthTable, voltageTable, intelligenceTable, imgStrengthPlus, imgVoltagePlus, imgIntelligencePlus);
            }
        }

        attributeTable.add(intelligenceTable).size(Calibrate.Vx(139), Calibrate.Vy(80)).padRight(Calibrate.Vx(5));

        // Applies the disabled look to all three tables when no point is left, including a tank,
        // whose voltage and intelligence tables hold only a block image.
        if ( droneAddAttributeCount <= 0) {
            disableAllAttrPlusBtn(strengthTable, voltageTable, intelligenceTable, imgStrengthPlus, imgVoltagePlus, imgIntelligencePlus);
        }

        // The attribute row spans all four property columns under the tiles.
        mainTable.add(attributeTable).size(Calibrate.Vx(565), Calibrate.Vy(90)).padTop(Calibrate.Vy(5)).colspan(4);
        mainTable.pad(Calibrate.Vy(12), Calibrate.Vx(12), Calibrate.Vy(12), Calibrate.Vx(12));
    }

    /**
     * Builds the skills page. A stack holds the content and the destroyed layer, the header shows
     * the unspent skill points, and mainSkillWindowTable holds the part that switches between
     * skill cards, the add-skill view and the upgrade view.
     */
    private void skillWindow(final Table mainSubTable) {
        final Stack skillAndDeadStack = new Stack();
        mainSubTable.add(skillAndDeadStack);

        Table mainTable = new Table();
        mainTable.setName("MainTable");
        skillAndDeadStack.addActor(mainTable);

        Table destroyedTable = getDestroyedLayer();
        destroyedTable.setName("DestroyedTable");
        skillAndDeadStack.addActor(destroyedTable);


        Table skillTitleTable = new Table();
        skillTitleTable.align(Align.left);
        Image pagerImage = new Image();
        pagerImage.setDrawable(res.getPixmap(-1));
        skillTitleTable.add(pagerImage).width(Vx(2)).height(Vy(28)).align(Align.left).padRight(Vx(10)).padLeft(Vx(5));

        Label mainTitle = new Label("S K I L L S", mainPanelTitleLableStyle);
        mainTitle.setAlignment(Align.left);
        skillTitleTable.add(mainTitle).width(Vx(80)).height(Vy(17)).align(Align.left);
        mainTable.add(skillTitleTable).align(Align.left).height(Vy(32)).padRight(Vx(340));


        Table pointTable = new Table();
        pointTable.align(Align.right);

        Label pointLabelText = new Label("Points:", pointTextLabelStyle);
        pointLabelText.setAlignment(Align.left);
        pointTable.add(pointLabelText).size(Vx(65), Vy(17)).padRight(Vx(5));

        Label pointLabelValue = new Label("", pointsValueLabelStyle);
        pointLabelText.setAlignment(Align.right, Align.right);
        pointLabelValue.setText(ValueConverter.withSuffix(String.valueOf(droneAddSkillCount)));
        pointTable.add(pointLabelValue).size(Vx(50), Vy(17));

        mainTable.add(pointTable).size(Vx(115), Vy(17)).align(Align.right).padRight(Vx(5)).row();
        // Registered in build order, so this label ends up at the drone's index in
        // addSkillCountLabelList.
        addSkillCountLabelList.add(pointLabelValue);
        Table mainSkillWindowTable = new Table();
        // The card row goes into its own table, so later views can clear and refill it without
        // touching the header.
        currentSkillsTable(mainSkillWindowTable);
        mainTable.add(mainSkillWindowTable).padTop(Vy(4)).colspan(3);
    }

    /**
     * Rebuilds the card row of one skill window: four slots, the drone's skills first and ADD
     * cards after them. The timers of the old cards are stopped before clearing, so their tasks do
     * not keep updating removed labels. Example with 2 skills and 1 point: slots 0 and 1 are
     * upgrade cards, slots 2 and 3 are active ADD cards.
     */
    private void currentSkillsTable(final Table mainSkillWindowTable) {
        stopSkillCoolDownTimers(mainSkillWindowTable);
        mainSkillWindowTable.clearChildren();
        Table currentSkillsTableSub = new Table();
        float tablePadRight = Vx(5.8f);
        for (int i = 0; i < 4; i++) {
            // Skills beyond the fourth are not shown, since only four slots are built.
            if (i < droneSkillsList.size()) {
                if (i == 3)
                    tablePadRight = 0f;

                DroneSkillModel droneSkillModel = droneSkillsList.get(i);
                // With no skill points left, skills get the default card, which opens a level list
                // with a disabled up button, and ADD cards are greyed out.
                if (droneAddSkillCount == 0) {
                    Table defaultSkillTable = skillDefaultState(droneSkillModel, mainSkillWindowTable, i, skillIsCoolDownState(droneSkillModel));
                    currentSkillsTableSub.add(defaultSkillTable).width(skillContainerWidth).height(Vy(245)).padTop(Vy(12)).padRight(tablePadRight);
                } else {
                    Table upgradeSkillTable = skillUpgradeState(droneSkillModel, mainSkillWindowTable, i, droneAddSkillCount, skillIsCoolDownState(droneSkillModel));
                    currentSkillsTableSub.add(upgradeSkillTable).width(skillContainerWidth).height(Vy(245)).padTop(Vy(12)).padRight(tablePadRight);
                }
            } else {
                if (i == 3)
                    tablePadRight = 0f;

                if (droneAddSkillCount == 0) {
                    Table addSkillTable = skillAddState(mainSkillWindowTable, true);
                    currentSkillsTableSub.add(addSkillTable).width(skillContainerWidth).height(Vy(245)).padTop(Vy(12)).padRight(tablePadRight);
                } else {
                    Table addSkillTable = skillAddState(mainSkillWindowTable, false);
                    currentSkillsTableSub.add(addSkillTable).width(skillContainerWidth).height(Vy(245)).padTop(Vy(12)).padRight(tablePadRight);
                }
            }
        }
        mainSkillWindowTable.add(currentSkillsTableSub);
    }

    /**
     * Returns whether the skill's cooldown is still running. No use date means no cooldown.
     * Example with cooldown 300 and 120 units elapsed since use: (300 - 120) * 1000 = 180000,
     * which is above zero, so it returns true.
     */
    private boolean skillIsCoolDownState(DroneSkillModel droneSkillModel) {
        boolean isCoolDown = false;
        if (droneSkillModel.getUseDate() != null) {
            long useDateOfMilliseconds = GameUtils.getTimeFromDate(droneSkillModel.getUseDate());
            // Remaining cooldown in milliseconds; positive while the skill is still cooling down.
            final long[] time = {(droneSkillModel.getCoolDown() - (GameUtils.getDateTimeNow() - useDateOfMilliseconds)) * 1000L};
            if (time[0] > 0)
                isCoolDown = true;
        }
        return isCoolDown;
    }

    /**
     * Builds a skill card without upgrade marks: title, icon circle, level row. A cooling skill
     * puts its icon inside the countdown view. Tapping the icon shows the loading overlay and
     * fetches the skill's levels; upSkillCount 0 means the up button in that list is disabled.
     */
    private Table skillDefaultState(final DroneSkillModel droneSkillModel, final Table mainSkillWindowTable, final int droneSkillIndex, boolean isCoolDown) {
        Table skillDefaultTable = new Table();
        skillDefaultTable.setBackground(res.getDrawableOfAtlas("skill_item_bg"));
        skillDefaultTable.pad(Vy(15), Vx(13), Vy(13), Vx(13));
        Label skillDefaultTitle = new Label(droneSkillModel.getName(), skillCurrentStateTitleLabelStyle);
        skillDefaultTitle.setAlignment(Align.center);
        skillDefaultTable.add(skillDefaultTitle).height(Vy(14)).align(Align.center);
        skillDefaultTable.row();

        // Circle state 1 puts the image under a selector; the selector drawable is null here.
        final Stack skillDefaultItem = getCircleStateView(res.getDrawableByID(droneSkillModel.getResourceId()), null, Vx(79), Vx(104), 1);
        if (isCoolDown) {
            Table coolDownTable = coolDownState(null, null, droneSkillModel, droneSkillIndex, 0, skillDefaultItem);
            // The timer is registered on the window so that the next currentSkillsTable call stops
            // it before the old cards are removed.
            registerSkillCoolDownTimer(mainSkillWindowTable, coolDownTable);
            coolDownTable.setTouchable(Touchable.enabled);
            skillDefaultTable.add(coolDownTable).size(Vx(96), Vx(96)).align(Align.center).padTop(Vy(40)).row();
        } else {
            skillDefaultTable.add(skillDefaultItem).size(Vx(104), Vx(104)).align(Align.center).padTop(Vy(40)).row();
        }

        Table skillDefaultLevelTable = new Table();
        skillDefaultLevelTable.align(Align.center);
        initSkillLevelView(skillDefaultLevelTable, droneSkillModel.getLevel());
        skillDefaultTable.add(skillDefaultLevelTable).width(Vx(130)).height(Vy(7)).align(Align.center).padTop(Vy(30)).padBottom(Vy(10));
        skillDefaultTable.row();

        if (skillDefaultItem != null) {
            skillDefaultItem.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (!isShowUpgradeWindow) {
                        // The overlay stays up until getSkillLevels has its answer and builds the
                        // upgrade view.
                        progressLayout.show(stage);
                        getSkillLevels(mainSkillWindowTable, droneSkillModel, skillDefaultTable, droneSkillIndex, 0);
                    }
                }
            });
        }
        return skillDefaultTable;
    }

    /**
     * Same as skillDefaultState, but the circle uses state 3 with the skill_white_state selector
     * drawable. The points count is passed on, so the level list enables its up button.
     */
    private Table skillUpgradeState(final DroneSkillModel droneSkillModel, final Table mainSkillWindowTable, final int droneSkillIndex, final int upSkillCount, boolean isCoolDown) {
        Table skillUpgradeTable = new Table();
        skillUpgradeTable.setBackground(res.getDrawableOfAtlas("skill_item_bg"));
        skillUpgradeTable.pad(Vy(15), Vx(13), Vy(13), Vx(13));
        Label skillUpgradeTitle = new Label(droneSkillsList.get(droneSkillIndex).getName(), skillCurrentStateTitleLabelStyle);
        skillUpgradeTitle.setAlignment(Align.center);
        skillUpgradeTable.add(skillUpgradeTitle).height(Vy(14)).align(Align.center);
        skillUpgradeTable.row();

        Stack skillUpgradeItem = getCircleStateView(res.getDrawableByID(droneSkillsList.get(droneSkillIndex).getResourceId()), res.getDrawableOfAtlas("skill_white_state"), Vx(79), Vx(104), 3);
        if (isCoolDown) {
            Table coolDownTable = coolDownState(null, null, droneSkillModel, droneSkillIndex, 0, skillUpgradeItem);
            registerSkillCoolDownTimer(mainSkillWindowTable, coolDownTable);
            coolDownTable.setTouchable(Touchable.enabled);
            skillUpgradeTable.add(coolDownTable).size(Vx(96), Vx(96)).align(Align.center).padTop(Vy(40)).row();
        } else {
            skillUpgradeTable.add(skillUpgradeItem).size(Vx(104), Vx(104)).align(Align.center).padTop(Vy(40)).row();
        }

        Table skillUpgradeLevelTable = new Table();
        skillUpgradeLevelTable.align(Align.center);
        initSkillLevelView(skillUpgradeLevelTable, droneSkillsList.get(droneSkillIndex).getLevel());
        skillUpgradeTable.add(skillUpgradeLevelTable).width(Vx(130)).height(Vy(7)).align(Align.center).padTop(Vy(30)).padBottom(Vy(10));
        skillUpgradeTable.row();

        if (skillUpgradeItem != null) {
            skillUpgradeItem.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (!isShowUpgradeWindow) {
                        progressLayout.show(stage);
                        getSkillLevels(mainSkillWindowTable, droneSkillModel, skillUpgradeTable, droneSkillIndex, upSkillCount);
                    }
                }
            });
        }
        return skillUpgradeTable;
    }

    /**
     * Builds an ADD card. A disabled card is tinted grey and gets no listener. An active card
     * opens the add-skill view for the selected drone's profession, unless that view is already
     * open.
     */
    private Table skillAddState(final Table mainSkillWindowTable, final boolean disable) {
        Table addSkillTable = new Table();
        addSkillTable.setBackground(res.getDrawableOfAtlas("skill_item_bg"));
        addSkillTable.pad(Vy(15), Vx(13), Vy(13), Vx(13));
        Label addSkillTitle = new Label("ADD", skillCurrentStateTitleLabelStyle);
        addSkillTitle.setAlignment(Align.center);
        addSkillTable.add(addSkillTitle).height(Vy(14)).align(Align.center);
        addSkillTable.row();
        Image addSkillImage = new Image();
        addSkillImage.setDrawable(res.getDrawableOfAtlas("add_btn"));
        if (disable)
            addSkillImage.setColor(0.4f, 0.4f, 0.4f, 1f);

        addSkillTable.add(addSkillImage).width(Vx(86)).height(Vx(86)).align(Align.center).padTop(Vy(45));
        addSkillTable.row();
        Table addSkillLevelTable = new Table();
        addSkillTable.add(addSkillLevelTable).width(Vx(130)).height(Vy(7)).align(Align.center).padTop(Vy(45));
        addSkillTable.row();

        if (!disable) {
            addSkillTable.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    int professionID = droneList.get(droneIndex).getProfessionID();
                    if (!isShowAddWindow)
                        addSkillTable(mainSkillWindowTable, professionID, false);
                }
            });

            // Unless first-time-user hints were skipped, the first active ADD card registers a
            // hint navigation that blocks the drone list and opens the add-skill view in hint mode
            // with profession 2.
            if (SharedPreferanceHelper.loadIntInPreferance("ftu_skip") != 1) {
                if (!isShowAddSkill) {
                    isShowAddSkill = true;
                    firstTimeUserLayout.addFTUNavigationListener(new FTUNavigationListener() {
                        @Override
                        public void navigateListener() {
                            droneListScrollPane.setTouchable(Touchable.disabled);
                            addSkillTable(mainSkillWindowTable, 2, true);
                        }
                    });
                }
            }
        }
        return addSkillTable;
    }

    /**
     * Replaces the skill window with the upgrade view. On the left is a card holding the clicked
     * skill's icon and description; on the right is the level list with a close button that
     * restores the card row. It sets isShowAddWindow, so a tap on an ADD card elsewhere is ignored
     * until the view closes.
     */
    private void upgradeSkillTable(final Table mainSkillWindowTable, final DroneSkillModel droneSkillModel, Table tempSkillTable, final int droneSkillIndex, List<DroneSkillLevelModel> skillLevelsList, final int upSkillCount) {
        isShowAddWindow = true;
        mainSkillWindowTable.clearChildren();
        Table upgradeSkillsTableSub = new Table();

        Table skillTable = new Table();
        skillTable.setBackground(res.getDrawableOfAtlas("skill_item_bg"));
        // Reuse the skill icon (second child) of the skill card.
        skillTable.add((Actor) tempSkillTable.getChildren().get(1)).row();

        TextArea skillDescLabel = new TextArea(droneSkillModel.getSkillDescription(), skillAddDescFieldlStyle);
        skillDescLabel.setDisabled(true);
        skillDescLabel.setAlignment(Align.left);
        skillTable.add(skillDescLabel).size(Vx(145), Vy(73)).padTop(Vy(10)).padBottom(Vy(20)).align(Align.center);

        // The moved icon keeps its click listener, so the card is made untouchable to keep a tap
        // from fetching the levels again.
        skillTable.setTouchable(Touchable.disabled);
        upgradeSkillsTableSub.add(skillTable).size(Vx(168), Vy(245)).padRight(Vx(5.5f)).padTop(Vy(12));
        Table upgradeTable = new Table();
        upgradeTable.setBackground(res.getDrawableOfAtlas("add_skill_background"));
        Table upgradeTitleTable = new Table();
        Label skillTitleTable = new Label(droneSkillModel.getName(), skillUpgradeListTitleLabelStyle);
        skillTitleTable.setAlignment(Align.center);
        upgradeTitleTable.add(skillTitleTable).size(Vx(328), Vy(14)).align(Align.center);
        Button upgradeCloseButton = uiUtility.addCloseButton(closeListener, 0, 0, Vx(32), Vx(32));

        upgradeCloseButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                isShowAddWindow = false;
                // Closing rebuilds the four cards from droneSkillsList, so any level change made
                // in the view is shown.
                currentSkillsTable(mainSkillWindowTable);
            }
        });

        upgradeTitleTable.add(upgradeCloseButton).width(Vx(32)).height(Vx(32)).align(Align.right);
        upgradeTable.add(upgradeTitleTable).width(Vx(340)).height(Vy(32));
        upgradeTable.row();
        Table skillListTable = new Table();
        initUpgradeSkillList(mainSkillWindowTable, skillListTable, skillLevelsList, droneSkillIndex, upSkillCount);
        upgradeTable.add(skillListTable).width(Vx(350)).height(Vy(209));
        upgradeTable.padLeft(Vx(12)).padTop(Vy(12)).padRight(Vy(12));
        upgradeSkillsTableSub.add(upgradeTable).width(Vx(371)).height(Vy(245)).padTop(Vy(12));
        mainSkillWindowTable.add(upgradeSkillsTableSub);
    }

    /**
     * Adds two rows from the fetched level list by position: index level - 1 as the current row
     * and index level as the next row. Example at level 2 with five entries: i = 1 is the current
     * row and i = 2 is the next row with the up button. At the last level there is no next row.
     */
    private void initUpgradeSkillList(final Table mainSkillWindowTable, Table skillListTable, List<DroneSkillLevelModel> skillLevelsList, final int droneSkillIndex, final int upSkillCount) {
        int droneSkillCurrentLevel = droneSkillsList.get(droneSkillIndex).getLevel();
        Table skillLevelListItemTable;
        Table mainTable = new Table();

        for (int i = 0; i < skillLevelsList.size(); i++) {
            if (i == droneSkillCurrentLevel - 1) {
                skillLevelListItemTable = initSkillUpgradeListItemView(mainSkillWindowTable, 0, droneSkillIndex, skillLevelsList.get(i).getLevel(), skillLevelsList.get(i).getDescription(), upSkillCount);
                mainTable.add(skillLevelListItemTable).size(Vx(340), Vy(50)).padBottom(Vy(2)).padTop(Vy(10));
                mainTable.row();
            }

            if (i == droneSkillCurrentLevel) {
                skillLevelListItemTable = initSkillUpgradeListItemView(mainSkillWindowTable, 1, droneSkillIndex, skillLevelsList.get(i).getLevel(), skillLevelsList.get(i).getDescription(), upSkillCount);
                mainTable.add(skillLevelListItemTable).size(Vx(340), Vy(140)).padBottom(Vy(2));
            }
        }
        skillListTable.add(mainTable).width(Vx(340)).height(Vy(201));
    }

    /**
     * Builds the destroyed overlay for one page: a dim background with the destroyed image,
     * covering the whole page. It starts hidden and lets touches pass through;
     * setDeadLayerTouchableConfig shows it for a dead drone.
     */
    private Table getDestroyedLayer() {
        Table destroyedTable = new Table();
        destroyedTable.setBackground(res.getPixmap(0.6f, true));
        Image deadImage = new Image();
        deadImage.setDrawable(res.getDrawableOfAtlas("destroyed_drawable"));
        destroyedTable.add(deadImage).size(mainPanelTableSubWidth, mainPanelTableSubHeight);
        destroyedTable.setTouchable(Touchable.disabled);
        destroyedTable.setSize(mainPanelTableSubWidth, mainPanelTableSubHeight);
        destroyedTable.setPosition(mainPanelTableBaseX, mainPanelTableBaseY);
        destroyedTable.setVisible(false);
        return destroyedTable;
    }

    /**
     * Switches all three plus images to the disabled drawable and stops all three attribute tables
     * from receiving touches.
     */
    private void disableAllAttrPlusBtn(Table btn1, Table btn2, Table btn3, Image img1, Image img2, Image img3) {
        img1.setDrawable(res.getDrawableOfAtlas("attribute_plus_btn3"));
        img2.setDrawable(res.getDrawableOfAtlas("attribute_plus_btn3"));
        img3.setDrawable(res.getDrawableOfAtlas("attribute_plus_btn3"));
        btn1.setTouchable(Touchable.disabled);
        btn2.setTouchable(Touchable.disabled);
        btn3.setTouchable(Touchable.disabled);
    }

    /**
     * Builds one row of the level list. Type 0 is the current level: label and description only.
     * Type 1 is the next level: highlighted background, description and an up button, which works
     * only when upSkillCount is above zero. The skill ID, drone ID and current level are captured
     * when the row is built.
     */
    private Table initSkillUpgradeListItemView(Table mainSkillWindowTable, int level, int droneSkillIndex, int levelNumber, String description, int upSkillCount) {
        Table skillTableItem = new Table();
        skillTableItem.pad(Calibrate.Vx(13));

        final int[] skillCrurrentLevel = {(droneSkillsList.get(droneSkillIndex).getLevel())};
        final int skillID = droneSkillsList.get(droneSkillIndex).getSkillID();
        final int droneID = droneList.get(droneIndex).getID();
        if (level == 0) {
            Table descTable = new Table();
            descTable.align(Align.top);
            Label levelLabel = new Label("Level " + levelNumber, skillUpgradeListLevelLabelStyle);
            levelLabel.setAlignment(Align.left);
            descTable.add(levelLabel).width(Calibrate.Vx(57)).height(Calibrate.Vy(12)).align(Align.left).padBottom(Calibrate.Vy(9));

            descTable.row();
            TextArea descLabel = new TextArea(description, skillUpgradeListDescFieldStyle);
            descLabel.setDisabled(true);
            descLabel.setAlignment(Align.left);
            descTable.add(descLabel).width(Calibrate.Vx(296)).height(Calibrate.Vy(33)).align(Align.left);

            skillTableItem.add(descTable).width(Calibrate.Vx(290)).height(Calibrate.Vy(53)).align(Align.top);
        }
        //next item
        if (level == 1) {
            skillTableItem.setBackground(res.getDrawableOfAtlas("skill_next_level_bg"));
            Table descTable = new Table();
            descTable.align(Align.top);
            Label levelLabel = new Label("Level " + levelNumber, skillUpgradeListLevelLabelStyle);
            levelLabel.setAlignment(Align.left);
            descTable.add(levelLabel).width(Calibrate.Vx(57)).height(Calibrate.Vy(12)).align(Align.left).padBottom(Calibrate.Vy(9));
            descTable.row();
            TextArea descLabel = new TextArea(description, skillUpgradeListDescFieldStyle);
            descLabel.setDisabled(true);
            descLabel.setAlignment(Align.left);
            descTable.add(descLabel).width(Calibrate.Vx(290)).height(Calibrate.Vy(33)).align(Align.left);
            Table buttonTable = new Table();
            buttonTable.align(Align.center);
            TextButton btnUpgrade = new TextButton("up", res.getDefaultTextButtonStyle());
            if (upSkillCount > 0) {
                btnUpgrade.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // The request gets the skill point count as it is at click time, read from
                        // droneAddSkillCount, not the upSkillCount given to the row.
                        upSkillLevelRequest(skillID, droneID, mainSkillWindowTable, skillCrurrentLevel, droneAddSkillCount, droneSkillIndex);
                    }
                });
            } else {
                // With no points the button is drawn disabled and ignores touches.
                btnUpgrade.setDisabled(true);
                btnUpgrade.setTouchable(Touchable.disabled);
            }

            buttonTable.add(btnUpgrade).width(Calibrate.Vx(86)).height(Calibrate.Vy(46)).align(Align.center);
            skillTableItem.add(descTable).width(Calibrate.Vx(296)).height(Calibrate.Vy(53))
                    .align(Align.top).padBottom(Calibrate.Vy(5)).row();
            skillTableItem.add(buttonTable).width(Calibrate.Vx(296)).height(Calibrate.Vy(46)).align(Align.center);
        }
        return skillTableItem;
    }

    /**
     * Replaces the skill window with the add-skill view: a title, a close button that restores the
     * cards, and the list of skills that can be added. In hint mode the close button is hidden, so
     * the player has to add a skill to move on.
     */
    private void addSkillTable(Table mainSkillWindowTable, int professionID, boolean isFTU) {
        isShowAddWindow = true;
        mainSkillWindowTable.clearChildren();
        Table addTable = new Table();
        addTable.setBackground(res.getDrawableOfAtlas("add_skill_background"));
        Table addTitleTable = new Table();
        Label mainTitle = new Label("ADD SKILL", skillAddTitleLabelStyle);
        mainTitle.setAlignment(Align.left);
        addTitleTable.add(mainTitle).width(Calibrate.Vx(491)).height(Calibrate.Vy(14)).align(Align.left);
        Button addCloseButton = uiUtility.addCloseButton(closeListener, 0, 0, Calibrate.Vx(32), Calibrate.Vx(32));
        addCloseButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                isShowAddWindow = false;
                currentSkillsTable(mainSkillWindowTable);
            }
        });
        if (isFTU) {
            addCloseButton.setVisible(false);
        }
        addTitleTable.add(addCloseButton).width(Calibrate.Vx(30)).height(Calibrate.Vx(30)).align(Align.right);
        addTable.add(addTitleTable).width(Calibrate.Vx(552)).height(Calibrate.Vy(32)).padTop(Calibrate.Vy(12));
        addTable.row();
        Table addSkilListTable = new Table();
        addTable.add(addSkilListTable).width(Calibrate.Vx(523)).height(Calibrate.Vy(188)).padTop(Calibrate.Vy(5)).padBottom(Calibrate.Vy(12));
        initAddSkillDescList(addSkilListTable, mainSkillWindowTable, professionID, isFTU);
        addTable.pad(Calibrate.Vx(12));
        mainSkillWindowTable.add(addTable).width(Calibrate.Vx(552)).height(Calibrate.Vy(245)).padTop(Calibrate.Vy(12));
    }

    /**
     * Shows the skills the drone does not have yet, limited to its profession, next to a
     * description box. The source list is allSkillsList, which getAllSkillListRequest fills.
     */
    private void initAddSkillDescList(Table mainTable, Table mainSkillWindowTable, int professionID, boolean isFTU) {
        Table addSkillListTable = new Table();
        addSkillListTable.setBackground(res.getDrawableOfAtlas("add_skill_list_bg"));
        List<SkillListModel> addSkillList = filterAddSkillList(droneSkillsList, allSkillsList, professionID);
        Table addSkillDescTable = new Table();
        addSkillDescTable.setBackground(res.getDrawableOfAtlas("add_skill_desck_bg"));
        initSkillAddScrollList(addSkillListTable, addSkillDescTable, addSkillList, mainSkillWindowTable, isFTU);
        mainTable.add(addSkillListTable).width(Calibrate.Vx(345)).height(Calibrate.Vy(188)).padRight(Calibrate.Vx(8));
        mainTable.add(addSkillDescTable).width(Calibrate.Vx(171)).height(Calibrate.Vy(188));
    }

    /**
     * Lays the skills out in a vertical scroll grid. column starts at 1 and is raised before use,
     * so the first row holds four items and later rows hold five. Only the first item's selector
     * starts visible. Tapping an item shows its selector, hides the others and shows that skill in
     * the description box.
     */
    private void initSkillAddScrollList(Table mainListTable, Table mainDescTable, final List<SkillListModel> skillList, Table mainSkillWindowTable, boolean isFTU) {
        TextButton.TextButtonStyle btnAddStyle = res.getDefaultTextButtonStyle();
        int column = 1;
        final Table listTable = new Table();
        listTable.align(Align.topLeft);
        for (int i = 0; i < skillList.size(); i++) {
            column++;
            float imagePadTop = Calibrate.Vy(8);
            float imagePadRight = Calibrate.Vx(12);
            // Circle state 2 puts the skill image under the yellow selector, so the selector is
            // stack child 1, which the tap handler toggles.
            final Stack skillItem = getCircleStateView(res.getDrawableByID(skillList.get(i).getResourceId()), res.getDrawableOfAtlas("yellow_circle"), Calibrate.Vx(46), Calibrate.Vx(73), 2);
            skillSelectorAnimation(((Table) skillItem.getChildren().get(1)).getChildren().get(0), i);
            if (i != 0) {
                skillItem.getChildren().get(1).setVisible(false);
            }
            // This runs on every pass but always with the first skill, so after the loop the
            // description box shows the first skill, matching the one visible selector. An empty
            // list leaves the box empty.
            initSkillAddDesc(mainDescTable, mainSkillWindowTable, skillList.get(0).getName(), skillList.get(0).getDescription(), btnAddStyle, skillList.get(0), isFTU);
            skillItem.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // The grid holds only these stacks, in list order, so a child's position in
                    // listTable equals the skill's index in skillList.
                    for (int i = 0; i < listTable.getChildren().size; i++) {
                        Stack stack = (Stack) listTable.getChildren().get(i);
                        if (listTable.getChildren().get(i) == skillItem) {
                            String skillName = skillList.get(i).getName();
                            String skillDesc = skillList.get(i).getDescription();
                            stack.getChildren().get(1).setVisible(true);
                            initSkillAddDesc(mainDescTable, mainSkillWindowTable, skillName, skillDesc, btnAddStyle, skillList.get(i), isFTU);
                        } else {
                            stack.getChildren().get(1).setVisible(false);
                        }
                    }
                }
            });
            // The item that ends a row gets no right padding, so the row does not overflow the
            // scroll width.
            if (column % 5 == 0) {
                imagePadRight = 0;
            }
            listTable.add(skillItem).width(Calibrate.Vx(73)).height(Calibrate.Vx(73)).padTop(imagePadTop).padRight(imagePadRight);
            if (column % 5 == 0) {
                listTable.row();
            }
        }
        final ScrollPane scrollPane = new ScrollPane(listTable);
        scrollPane.setFlingTime(0.5f);
        scrollPane.setScrollingDisabled(true, false);
        mainListTable.add(scrollPane).width(Calibrate.Vx(339)).height(Calibrate.Vy(178)).align(Align.center).padTop(Calibrate.Vy(9));
    }

    /**
     * Starts a never-ending back-and-forth tween on the selector image, with the origin set to its
     * centre. The tween advances through tweenManager.update in render.
     */
    private void skillSelectorAnimation(Actor actor, int i) {
        actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
        Tween.to(actor, 4, 1f)
                .target(360)
                .repeatYoyo(-1, 0)
                .ease(Quad.INOUT)
                .start(tweenManager);
    }

    /**
     * Fills the description box with the given skill and an add button. The flag stops a second
     * request from the same button; each refill of the box builds a new button with a new flag.
     */
    private void initSkillAddDesc(Table mainDescTable, Table mainSkillWindowTable, String skillName, String skillDesc, TextButton.TextButtonStyle btnAddStyle, SkillListModel skillModel, boolean isFTU) {
        mainDescTable.clearChildren();
        Label skillNameLabel = new Label(skillName, skillAddDescTitleLabelStyle);
        skillNameLabel.setAlignment(Align.center);
        mainDescTable.add(skillNameLabel).width(Calibrate.Vx(103)).height(Calibrate.Vy(14)).padBottom(Calibrate.Vy(12)).padTop(Calibrate.Vy(12)).align(Align.center);
        mainDescTable.row();
        TextArea skillDescLabel = new TextArea(skillDesc, skillAddDescFieldlStyle);
        skillDescLabel.setDisabled(true);
        skillDescLabel.setAlignment(Align.left);
        mainDescTable.add(skillDescLabel).width(Calibrate.Vx(145)).height(Calibrate.Vy(73)).padBottom(Calibrate.Vy(12)).align(Align.center);
        mainDescTable.row();
        TextButton btnAddSkill = new TextButton("add", btnAddStyle);
        // guards against sending the add request more than once
        final boolean[] isAdded = {false};
        btnAddSkill.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isAdded[0]) {
                    isAdded[0] = true;
                    // The drone ID is read at click time from the selected drone.
                    addSkillRequest(skillModel, droneList.get(droneIndex).getID(), mainSkillWindowTable, isFTU);
                }
            }
        });
        mainDescTable.add(btnAddSkill).width(Calibrate.Vx(86)).height(Calibrate.Vy(46)).align(Align.center).padBottom(Calibrate.Vy(12));
    }

    /**
     * Builds the "LEVEL n" row under a skill card, with the label on the left and the number on
     * the right.
     */
    private void initSkillLevelView(Table mainTable, int level) {
        Table levelTable = new Table();
        levelTable.align(Align.center);
        Label levelLabel = new Label("LEVEL", skillLevelLabelStyle);
        levelLabel.setAlignment(Align.left);
        levelTable.add(levelLabel).size(Calibrate.Vx(40), Calibrate.Vy(10)).align(Align.left);
        Label levelValueLabel = new Label("" + level, skillLevelLabelStyle);
        levelValueLabel.setAlignment(Align.right);
        levelTable.add(levelValueLabel).size(Calibrate.Vx(60), Calibrate.Vy(10)).align(Align.right);
        mainTable.add(levelTable).width(Calibrate.Vx(130)).height(Calibrate.Vy(10)).align(Align.center);
    }

    /**
     * Builds the inventory page. As in the other pages, the stack holds the content first and the
     * destroyed layer second. The grid table is kept in inventoryTableList so selection handlers
     * can rebuild it by drone index.
     */
    private void inventoryWindow(Table mainSubTable, List<DroneInventoryModel> droneInventory) {
        Stack inventoryAndDeadStack = new Stack();
        mainSubTable.add(inventoryAndDeadStack);

        Table mainTable = new Table();
        mainTable.setName("MainTable");
        inventoryAndDeadStack.addActor(mainTable);

        Table destroyedTable = getDestroyedLayer();
        destroyedTable.setName("DestroyedTable");
        inventoryAndDeadStack.addActor(destroyedTable);

        Table inventoryTitleTable = new Table();
        inventoryTitleTable.align(Align.left);
        Image pagerImage = new Image();
        pagerImage.setDrawable(res.getPixmap(-1));
        inventoryTitleTable.add(pagerImage).width(Calibrate.Vx(2)).height(Calibrate.Vy(28)).align(Align.left).padRight(Calibrate.Vx(10)).padLeft(Calibrate.Vx(5));

        Label mainTitle = new Label("I N V E N T O R Y", mainPanelTitleLableStyle);
        mainTitle.setAlignment(Align.left);
        inventoryTitleTable.add(mainTitle).width(Calibrate.Vx(126)).height(Calibrate.Vy(17)).align(Align.left);
        mainTable.add(inventoryTitleTable).align(Align.left).colspan(3).fillX().height(Calibrate.Vy(32));

        mainTable.row();

        Table mainInventoryTable = new Table();
        mainInventoryTable.setBackground(res.getDrawableOfAtlas("inventory_bg"));
        mainInventoryTable.padLeft(Calibrate.Vx(14)).padRight(Calibrate.Vx(14));

        initInventoryItemList(mainInventoryTable, droneInventory);
        // Only drone panels call this method, so at most one grid per drone is registered, in
        // drone order.
        if(inventoryTableList.size() <= droneList.size()){
            inventoryTableList.add(mainInventoryTable);
        }

        mainTable.add(mainInventoryTable).size(Calibrate.Vx(552), Calibrate.Vy(245)).padTop(Calibrate.Vy(12));
    }

    /**
     * Clears and refills one drone's inventory grid, five cells per row. The cell count works out
     * to droneItemlimit + 1, since the list size cancels. Example with 3 items and a limit of 5:
     * cells 0-2 show items, cells 3-4 are empty slots, and cell 5 is the add-slot cell.
     */
    private void initInventoryItemList(final Table mainTable, final List<DroneInventoryModel> droneInventoryList) {
        mainTable.clearChildren();
        Table inventoryListTable = new Table();
        inventoryListTable.align(Align.topLeft);
        int column = 1;

        final ClickListener addSlotClickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The dialog's confirm button uses this listener, which reads droneItemlimit when
                // it is tapped.
                addInventorySlotRequest(mainTable, droneList, droneInventoryList, droneItemlimit);
            }
        };
        float itemPadTop = Calibrate.Vy(13);
        int droneItemCount = droneInventoryList.size() + droneItemlimit - droneInventoryList.size() + 1;
        for (int i = 0; i < droneItemCount; i++) {
            float itemPadRight = Calibrate.Vx(13);
            // The fifth cell of each row gets no right padding.
            if (column % 5 == 0) {
                itemPadRight = 0;
            }
            if (i < droneInventoryList.size()) {
                initCurrentInventoryItem(mainTable, droneInventoryList, i, inventoryListTable, itemPadTop, itemPadRight);
            }

            if (i >= droneInventoryList.size() && i < droneItemCount - 1) {
                Stack emptySlot = getCircleStateView(res.getDrawableOfAtlas("inventory_slot_icon"), null, Calibrate.Vx(79), Calibrate.Vx(96), 0);
                if (emptySlot != null) {
                    emptySlot.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            // An empty slot leaves for the inventory screen for this drone. This
                            // screen is disposed before the new one is set.
                            dispose();
                            ((Game) Gdx.app.getApplicationListener()).setScreen(new InventoryScreen(true, droneIndex));
                        }
                    });
                }
                inventoryListTable.add(emptySlot).size(Calibrate.Vx(96), Calibrate.Vx(96)).align(Align.center).padTop(Calibrate.Vy(8.5f) + itemPadTop).padRight(itemPadRight);
            }
            if (i == droneItemCount - 1) {
                Stack addSlot = getCircleStateView(res.getDrawableOfAtlas("inventory_add_slot_icon"), null, Calibrate.Vx(79), Calibrate.Vx(96), 0);
                if (addSlot != null) {
                    addSlot.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            // The add-slot dialog shows the formatted gem price and confirms with
                            // addSlotClickListener.
                            droneInventoryAddSlotDialog = new DroneInventoryAddSlotDialog(ValueConverter.withSuffix(nextSlotPriceGem), addSlotClickListener);
                            stage.addActor(droneInventoryAddSlotDialog);
                            isShowPopUp = true;
                        }
                    });
                }
                inventoryListTable.add(addSlot).size(Calibrate.Vx(96), Calibrate.Vx(96)).align(Align.center).padTop(Calibrate.Vy(8.5f) + itemPadTop).padRight(itemPadRight);
            }
            if (column % 5 == 0) {
                inventoryListTable.row();
            }
            column++;
        }
        final CustomScrollPane scrollPane = new CustomScrollPane(inventoryListTable);
        scrollPane.setFlingTime(0.5f);
        scrollPane.setScrollingDisabled(true, false);
        mainTable.add(scrollPane).width(Calibrate.Vx(534)).height(Calibrate.Vy(240));
    }

    /**
     * Builds one item cell, a title over the item image. Tapping it opens the item dialog with
     * three actions: use, move to another drone, and sell after a confirmation.
     */
    private void initCurrentInventoryItem(final Table mainTable, final List<DroneInventoryModel> droneInventoryList, final int itemIndex, Table inventoryListTable, float itemPadTop, float itemPadRight){
        Table currentItemTable = new Table();
        currentItemTable.align(Align.top);

        final DroneItemModel item = droneInventoryList.get(itemIndex).getItem();

        final String itemName = item.getName();
        final String itemDescription = item.getDescription();
        final Drawable itemDrawable = res.getDrawableByID(item.getResourceID());
        final int usageCount = item.getUsageCount();

        ClickListener useBtnClickListener = new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                useDroneItemRequest(mainTable, droneInventoryList, itemIndex);
            }
        };
        ClickListener moveBtnClickListener = new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                isShowChooseDrone = true;
                // The choose-drone dialog gets the whole drone list, the current index and the
                // item entry to move.
                SelectDroneDialog selectDroneDialog = new SelectDroneDialog("add", droneList, droneIndex, droneInventoryList.get(itemIndex),true);
                selectDroneDialog.addItemMoveListener(new DroneItemMoveListener() {
                    @Override
                    public void onMoved(final List<DroneModel> droneList, final int selecteDroneIndex) {
                        isShowChooseDrone = false;
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // A successful move closes the item dialog, rebuilds this grid
                                // from the returned source drone, and puts both returned drones
                                // into this screen's list.
                                droneInventoryUseItemDialog.hide();
                                initInventoryItemList(mainTable, droneList.get(droneIndex).getInventories());

                                // DroneEditor.this is needed because the callback parameter
                                // droneList hides the field.
                                DroneEditor.this.droneList.set(droneIndex, droneList.get(droneIndex));
                                DroneEditor.this.droneList.set(selecteDroneIndex, droneList.get(selecteDroneIndex));

                                // Both drones' property labels are refreshed, since moving an item
                                // can change either drone's values.
                                refreshValueDrone(droneIndex);
                                refreshValueDrone(selecteDroneIndex);

                                isShowPopUp = false;
                            }
                        });

                    }
                });
                selectDroneDialog.addSelectDroneDialogCloseListener(new SelectDroneDialogCloseListener() {
                    @Override
                    public void onClose() {
                        isShowChooseDrone = false;
                    }
                });
                stage.addActor(selectDroneDialog);
                isShowPopUp = true;
            }
        };
        ClickListener sellBtnClickListener = new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Sells only after the player confirms; the question shows the item's gold sell
                // price, and the No button only closes the dialog.
                AlertDialog alertDialog = new AlertDialog(Constants.YES, Constants.NO, "Do you want to sell the item by " + droneInventoryList.get(itemIndex).getItem().getSellPriceGold() + " gold?",
                        new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);
                                sellDroneItemRequest(mainTable, droneInventoryList, itemIndex);
                            }
                        }, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                    }
                }, null);
                alertDialog.show(stage);
            }
        };
        Label itemTitleLabel = new Label(itemName, inventoryItemSmallTitleLabelStyle);
        itemTitleLabel.setAlignment(Align.top);
        Image currentItemImage = new Image();
        currentItemImage.setDrawable(itemDrawable);

        currentItemTable.add(itemTitleLabel).align(Align.top).size(Calibrate.Vx(96), Calibrate.Vy(13)).padBottom(Calibrate.Vy(5)).row();
        currentItemTable.add(currentItemImage).size(Calibrate.Vx(79), Calibrate.Vx(79)).align(Align.top);

        currentItemTable.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The dialog reference is kept so the use, sell and move responses can hide it.
                droneInventoryUseItemDialog = new DroneInventoryUseItemDialog(itemName, itemDescription, itemDrawable, usageCount, useBtnClickListener, moveBtnClickListener, sellBtnClickListener);
                stage.addActor(droneInventoryUseItemDialog);

                isShowPopUp = true;
            }
        });

        inventoryListTable.add(currentItemTable).size(Calibrate.Vx(96), Calibrate.Vx(96)).align(Align.top).padTop(itemPadTop).padRight(itemPadRight);
    }

    /**
     * Copies allSkillsList and removes every skill the drone already has, and every skill of
     * another profession. Example: skills A (profession 1), B (2) and C (2), and a profession 2
     * drone that has B: the result is [C]. j-- keeps the scan from skipping the entry that moves
     * into a removed spot.
     */
    private List<SkillListModel> filterAddSkillList(List<DroneSkillModel> droneSkillsList, List<SkillListModel> allSkillsList, int professionID){
        List<SkillListModel> filterSkillList = new ArrayList<>();
        filterSkillList.addAll(allSkillsList);
        if (droneSkillsList.size() != 0) {
            for (int i = 0; i < droneSkillsList.size(); i++) {
                for (int j = 0; j < filterSkillList.size(); j++) {
                    if (filterSkillList.get(j).getID() == droneSkillsList.get(i).getSkillID() || filterSkillList.get(j).getProfessionID() != professionID) {
                        filterSkillList.remove(j);
                        j--;
                    }
                }
            }
        } else {
            // A drone with no skills only gets the profession filter.
            for (int j = 0; j < filterSkillList.size(); j++) {
                if (filterSkillList.get(j).getProfessionID() != professionID) {
                    filterSkillList.remove(j);
                    j--;
                }
            }
        }

        return  filterSkillList;
    }

    /**
     * Builds the circle view that matches the given selector state; unknown states give null.
     */
    private Stack getCircleStateView(Drawable imageDrawable, Drawable selectorDrawable, float drawableSize, float selectorSize, int selectorState){
        // State 0 uses no selector drawable. States 1-3 pass through. State 4 builds the cooldown
        // view. State 5 becomes view state 4, with the selector sized drawableSize / 1.4, so a 70
        // image gets a 50 selector. State 6 becomes 5 and 7 stays 7. Callers here pass 0 to 3.
        return selectorState == 0 ? getCircleSelectorView(0,imageDrawable,null, drawableSize, selectorSize) : selectorState == 1 ? getCircleSelectorView(1,imageDrawable,selectorDrawable, drawableSize, selectorSize) : selectorState == 2 ? getCircleSelectorView(2,imageDrawable,selectorDrawable, drawableSize, selectorSize) : selectorState == 3  ? getCircleSelectorView(3,imageDrawable,selectorDrawable, drawableSize, selectorSize): selectorState == 4  ? getCoolDownSelectorView(imageDrawable, selectorDrawable, drawableSize, selectorSize) : selectorState == 5  ? getCircleSelectorView(4, imageDrawable, selectorDrawable, drawableSize, drawableSize / 1.4f) : selectorState == 6 ? getCircleSelectorView(5,imageDrawable,selectorDrawable, drawableSize, selectorSize) : selectorState == 7 ? getCircleSelectorView(7,imageDrawable,selectorDrawable, drawableSize, selectorSize) : null;
    }

    /**
     * For state 3 the selector is added first and the image on top of it. Every other state adds
     * the image first and the selector on top, so child 1 of the stack is the selector, which
     * initSkillAddScrollList depends on.
     */
    private Stack getCircleSelectorView(int selectorState, Drawable imageDrawable, Drawable selectorDrawable, float drawableSize, float selectorSize){
        Stack ItemStack = new Stack();
        if(selectorState == 3){
            // ilk olarak selector gerekli
            Table selectorTable = new Table();
            Image itemSelector = new Image();
            itemSelector.setDrawable(selectorDrawable);
            itemSelector.setAlign(Align.center);
            itemSelector.setSize(selectorSize, selectorSize);
            selectorTable.add(itemSelector).width(selectorSize).height(selectorSize).align(Align.center);

            ItemStack.addActor(selectorTable);

            Table imageTable = new Table();
            Image itemImage = new Image();
            itemImage.setDrawable(imageDrawable);
            itemImage.setAlign(Align.center);
            imageTable.add(itemImage).width(drawableSize).height(drawableSize).align(Align.center);

            ItemStack.addActor(imageTable);

            Table arrowTable = new Table();
            Image arrowImage = new Image();
            arrowImage.setDrawable(res.getDrawableOfAtlas("skill_white_state"));
            arrowImage.setAlign(Align.center);
            arrowImage.setSize(Calibrate.Vx(22), Calibrate.Vy(36));
            arrowTable.add(arrowImage).size(Calibrate.Vx(22), Calibrate.Vy(36)).align(Align.center);
        }else {
            Table imageTable = new Table();
            Image itemImage = new Image();
            itemImage.setDrawable(imageDrawable);
            itemImage.setAlign(Align.center);
            imageTable.add(itemImage).width(drawableSize).height(drawableSize).align(Align.center);

            ItemStack.addActor(imageTable);

            /* selector gerekli*/
            Table selectorTable = new Table();
            Image itemSelector = new Image();
            itemSelector.setDrawable(selectorDrawable);
            itemSelector.setAlign(Align.center);
            itemSelector.setSize(selectorSize, selectorSize);
            selectorTable.add(itemSelector).width(selectorSize).height(selectorSize).align(Align.center);

            ItemStack.addActor(selectorTable);
        }

        return ItemStack;
    }

    /**
     * Builds a countdown view in one of two modes. With a drone model it counts down a revive from
     * the death time and renesans time. Otherwise it counts down the skill's cooldown from its use
     * date. The stack holds the image (child 0), the countdown label (1) and the revive or reset
     * image (2). A timer counts down each second; at the end the countdown layers are hidden and
     * the drone is revived or the skill cleared. A tap opens the revive dialog.
     */
    private Table coolDownState(Drawable drawable, final DroneModel droneModel, final DroneSkillModel droneSkillModel, final int droneSkillIndex, final int coolDownDroneIndex, Stack upgradeSkillTable){
        long renesansTime = 0;
        String date = null;
        final int coolDown;
        if(droneModel != null){
            date = droneModel.getDeathTime();
            coolDown = 0;
            renesansTime = droneModel.getCharacteristic().getRenesansTime();
        }else{
            date = droneSkillModel.getUseDate();
            coolDown = droneSkillModel.getCoolDown();
            // In skill mode the image comes from the skill's own resource ID, so the drawable
            // argument is replaced.
            drawable = res.getDrawableByID(droneSkillModel.getResourceId());
        }

        Table mainCoolDownTable = new Table();

        final Stack imageStack = new Stack();
        imageStack.setTouchable(Touchable.enabled);
        imageStack.setSize(Calibrate.Vx(108), Calibrate.Vx(114));

        // A skill card passes its icon circle, which becomes child 0 of the stack, in place of the
        // plain image.
        if(upgradeSkillTable != null){
            imageStack.addActor(upgradeSkillTable);
        }else {
            Table imageTable = new Table();
            imageTable.setSize(Calibrate.Vx(79), Calibrate.Vx(79));
            Image itemImage = new Image();
            itemImage.setSize(Calibrate.Vx(79), Calibrate.Vx(79));
            itemImage.setDrawable(drawable);
            imageTable.add(itemImage).align(Align.center).size(Calibrate.Vx(79));
            imageStack.addActor(imageTable);
        }

        /* süre icin Table */
        Table coolDownTable = new Table();
        final Label coolDownLabel = new Label("", coolDownLabelStyleSmall);
        coolDownLabel.setAlignment(Align.center);
        coolDownTable.add(coolDownLabel).size(Calibrate.Vx(80)).align(Align.center);
        coolDownTable.setSize(Calibrate.Vx(80), Calibrate.Vx(80));
        imageStack.addActor(coolDownTable);

        if(droneModel != null){
            /* revive butonunun yapilip, aktif edilmesi için Table */
            Table reviveResetImageTable = new Table();
            reviveResetImageTable.setSize(Calibrate.Vx(111), Calibrate.Vy(114));
            Image reviveResetImage = new Image();
            reviveResetImage.setSize(Calibrate.Vx(111), Calibrate.Vy(114));
            reviveResetImage.setDrawable(res.getDrawableOfAtlas("drone_revive_drawable"));
            reviveResetImageTable.add(reviveResetImage).align(Align.center).size(Calibrate.Vx(111), Calibrate.Vy(114)).padTop(Calibrate.Vy(10)).padRight(Calibrate.Vx(-2));

            imageStack.addActor(reviveResetImageTable);

            mainCoolDownTable.add(imageStack).size(Calibrate.Vx(111), Calibrate.Vy(114));
        }else {
            /* skill reset butonunun yapilip, aktif edilmesi için Table */
            Table reviveResetImageTable = new Table();
            reviveResetImageTable.setSize(Calibrate.Vx(111), Calibrate.Vy(114));
            Image reviveResetImage = new Image();
            reviveResetImage.setSize(Calibrate.Vx(111), Calibrate.Vy(114));
            reviveResetImage.setDrawable(res.getDrawableOfAtlas("skill_reset_drawable"));
            reviveResetImageTable.add(reviveResetImage).align(Align.center).size(Calibrate.Vx(111), Calibrate.Vy(114)).padTop(Calibrate.Vy(15)).padRight(Calibrate.Vx(2));

            imageStack.addActor(reviveResetImageTable);

            mainCoolDownTable.add(imageStack).size(Calibrate.Vx(111), Calibrate.Vy(114));
        }

        long useDateOfMilliseconds = GameUtils.getTimeFromDate(date);

        final long[] time = new long[1];
        if(droneModel != null){
            // Both modes work out the remaining time in milliseconds. Example: renesans time 600
            // with 100 elapsed since death gives (600 - 100) * 1000 = 500000.
            time[0] = (renesansTime - (GameUtils.getDateTimeNow() - useDateOfMilliseconds)) * 1000;
        }else{
            time[0] = (coolDown - (GameUtils.getDateTimeNow() - useDateOfMilliseconds)) * 1000;
        }

        final ReviveDialog[] reviveDialog = {null};
        final boolean[] endCoolDown = new boolean[1];
        final CustomDate customDate = new CustomDate();
        final Timer reviveTimerShedul = new Timer();
        // The timer is kept in the global list, so refreshUI and dispose can stop it, and on the
        // table's user object, so registerSkillCoolDownTimer can attach it to a skill window.
        coolDownTimerList.add(reviveTimerShedul);
        mainCoolDownTable.setUserObject(reviveTimerShedul);
        // Runs at once and then every second.
        reviveTimerShedul.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The label and any open revive dialog show the time that remains.
                        customDate.setMilliseconds(time[0]);
                        coolDownLabel.setText(customDate.toString());

                        if(reviveDialog[0] != null){
                            if(reviveDialog[0].hasParent())
                                reviveDialog[0].setTime(time[0]);
                        }
                    }
                });

                // A drone's panel may not be built yet; its revive is then finished on a later tick.
                if (time[0] < 1000 && droneModel != null && coolDownDroneIndex >= mainPanelTableList.size())
                    return;
                // Under one second left counts as finished: the timer stops, any open dialog
                // closes, and the countdown and reset layers are hidden.
                if(time[0] < 1000){
                    time[0] = 0;
                    reviveTimerShedul.stop();

                    if(reviveDialog[0] != null) {
                        reviveDialog[0].hide();
                        reviveDialog[0] = null;
                    }

                    endCoolDown[0] = true;

                    // Children 1 and 2 are the countdown label and the revive or reset image, so
                    // only the icon stays visible.
                    imageStack.getChildren().get(1).setVisible(false);
                    imageStack.getChildren().get(2).setVisible(false);

                    if (droneModel != null) {

                        // The revived drone gets full health in the model. The walk on the next
                        // line reaches the health label in its property page, the same path
                        // setDeadLayerTouchableConfig uses.
                        droneList.get(coolDownDroneIndex).getCharacteristic().setCurrentHealth(droneList.get(coolDownDroneIndex).getCharacteristic().getMaxHealth());
                        ((Label)((Table)((Stack)((Table)((Table)((ScrollPane)mainPanelTableList.get(coolDownDroneIndex).getChildren().get(0)).getChildren().get(0)).getChildren().get(0)).getChildren().get(0)).getChildren().get(0)).findActor("1_a_a")).setText(getK((int)droneList.get(coolDownDroneIndex).getCharacteristic().getCurrentHealth()));
                        droneList.get(coolDownDroneIndex).setIsDead(false);
                        setDeadLayerTouchableConfig(coolDownDroneIndex, false);
                    }else{
                        // Clears the use date of the entry at droneSkillIndex in droneSkillsList,
                        // the list of the drone loaded when this tick runs, so the next rebuild of
                        // its cards shows no cooldown.
                        droneSkillsList.get(droneSkillIndex).setUseDate(null);
                    }

                }else {
                    // Otherwise one second is taken off the remaining time.
                    time[0] = time[0] - 1000;
                }
            }
        }, 0, 1);

        final String title;
        if(droneModel != null){
            title = droneModel.getName();
        }else{
            title = droneSkillModel.getName();
        }

        // A tap opens, or reopens, the revive or reset dialog for this countdown.
        mainCoolDownTable.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                initReviveView(reviveDialog, endCoolDown, droneModel, title, droneSkillModel, droneSkillIndex, imageStack, coolDownDroneIndex);
            }
        });

        // Only the first skill cooldown built is tied to the hint, the first skill in cooldown.
        if (droneModel == null && ftuSkillResetListener == null)
        addFTUSkillResetListener(new FTUSkillResetListener() {
            @Override
            public void skillResetListener() {
                // Marks the skill-reset hint as seen before opening the dialog it points to.
                SharedPreferanceHelper.storeIntInPreferance("drone_management_ftu_state_2", 1);
                initReviveView(reviveDialog, endCoolDown, droneModel, title, droneSkillModel, droneSkillIndex, imageStack, coolDownDroneIndex);
            }
        });

        // Only the first dead drone built is tied to the hint, the first dead drone in the list.
        if (droneModel != null && ftuDroneReviveListener == null)
        addFTUDroneReviveLIstener(new FTUDroneReviveListener() {
            @Override
            public void droneReviveListener() {
                // Marks the revive hint as seen before opening the revive dialog.
                SharedPreferanceHelper.storeIntInPreferance("drone_management_ftu_state_3", 1);
                initReviveView(reviveDialog, endCoolDown, droneModel, title, droneSkillModel, droneSkillIndex, imageStack, coolDownDroneIndex);
            }
        });

        return mainCoolDownTable;
    }

    // 1-based drone and skill position used by the first-time-use hints
    class DSnumber {
        int droneNumber;
        int skillNumber;

        public int getDroneNumber() {
            return droneNumber;
        }

        public int getSkillNumber() {
            return skillNumber;
        }

        public DSnumber(int droneNumber, int skillNumber) {
            this.droneNumber = droneNumber;
            this.skillNumber = skillNumber;
        }
    }

    /**
     * Closes and removes any dialog this countdown opened before. While the countdown is still
     * running it opens a new ReviveDialog: a drone revive uses the drone's ID and skill 0, and a
     * skill reset uses the selected drone's ID and the skill's ID. The buy-back listener then ends
     * the countdown the same way the timer's last tick does.
     */
    private void initReviveView(final ReviveDialog[] reviveDialog, final boolean[] endCoolDown, final DroneModel droneModel
            , String dialogTitle, final DroneSkillModel droneSkillModel, final int droneSkillIndex, final Stack imageStack, final int coolDownDroneIndex) {
        if (reviveDialog[0] != null) {
            reviveDialog[0].hide();
            reviveDialog[0].remove();
        }
        if (!endCoolDown[0]) {
            reviveDialog[0] = null;
            if (droneModel != null)
                reviveDialog[0] = new ReviveDialog(droneModel.getID(), 0, dialogTitle, droneModel != null, stage);
            else
                reviveDialog[0] = new ReviveDialog(droneList.get(droneIndex).getID(), droneSkillModel.getSkillID(), dialogTitle, droneModel != null, stage);
        }
        if (reviveDialog[0] != null)
            reviveDialog[0].addBuyBackListener(new BuyBackListener() {
                @Override
                public void buyBackListener(boolean isRevive) {
                    // A bought revive or reset runs the same end steps as the timer: close the
                    // dialog, hide the countdown layers, and restore the drone or clear the
                    // skill's use date.
                    if (reviveDialog[0] != null) {
                        reviveDialog[0].hide();
                        reviveDialog[0] = null;
                    }
                    endCoolDown[0] = true;
                    imageStack.getChildren().get(1).setVisible(false);
                    imageStack.getChildren().get(2).setVisible(false);
                    if (droneModel != null) {
                        droneList.get(coolDownDroneIndex).getCharacteristic().setCurrentHealth(droneList.get(coolDownDroneIndex).getCharacteristic().getMaxHealth());
                        ((Label) ((Table) ((Stack) ((Table) ((Table) ((ScrollPane) mainPanelTableList.get(coolDownDroneIndex).getChildren().get(0)).getChildren().get(0)).getChildren().get(0)).getChildren().get(0)).getChildren().get(0)).findActor("1_a_a")).setText((getK((int) droneList.get(coolDownDroneIndex).getCharacteristic().getCurrentHealth())));
                        droneList.get(coolDownDroneIndex).setIsDead(false);
                        setDeadLayerTouchableConfig(coolDownDroneIndex, false);
                    } else
                        droneSkillsList.get(droneSkillIndex).setUseDate(null);
                }
            });
    }


    /**
     * Walks a drone panel's tree by position: the base table's child 0 is the scroll pane, whose
     * child 0 holds the pages; on each of the first three pages, child 0 is the content-and-layer
     * stack. true blocks each page's content and shows its destroyed layer; false does the
     * reverse. The index must point to a drone panel, since the hire panel has no such tree.
     */
    private void setDeadLayerTouchableConfig(int droneIndex, boolean isTouchableDisable) {
        if (isTouchableDisable) {
            ((Stack) ((Table) ((Table) ((ScrollPane) mainPanelTableList.get(droneIndex).getChildren().get(0)).getChildren().get(0)).getChildren().get(0)).getChildren().get(0)).getChildren().get(0).setTouchable(Touchable.disabled);
            ((Stack) ((Table) ((Table) ((ScrollPane) mainPanelTableList.get(droneIndex).getChildren().get(0)).getChildren().get(0)).getChildren().get(1)).getChildren().get(0)).getChildren().get(0).setTouchable(Touchable.disabled);
            ((Stack) ((Table) ((Table) ((ScrollPane) mainPanelTableList.get(droneIndex).getChildren().get(0)).getChildren().get(0)).getChildren().get(2)).getChildren().get(0)).getChildren().get(0).setTouchable(Touchable.disabled);

            ((Stack) ((Table) ((Table) ((ScrollPane) mainPanelTableList.get(droneIndex).getChildren().get(0)).getChildren().get(0)).getChildren().get(0)).getChildren().get(0)).getChildren().get(1).setVisible(true);
            ((Stack) ((Table) ((Table) ((ScrollPane) mainPanelTableList.get(droneIndex).getChildren().get(0)).getChildren().get(0)).getChildren().get(1)).getChildren().get(0)).getChildren().get(1).setVisible(true);
            ((Stack) ((Table) ((Table) ((ScrollPane) mainPanelTableList.get(droneIndex).getChildren().get(0)).getChildren().get(0)).getChildren().get(2)).getChildren().get(0)).getChildren().get(1).setVisible(true);
        } else {
            ((Stack) ((Table) ((Table) ((ScrollPane) mainPanelTableList.get(droneIndex).getChildren().get(0)).getChildren().get(0)).getChildren().get(0)).getChildren().get(0)).getChildren().get(0).setTouchable(Touchable.enabled);
            ((Stack) ((Table) ((Table) ((ScrollPane) mainPanelTableList.get(droneIndex).getChildren().get(0)).getChildren().get(0)).getChildren().get(1)).getChildren().get(0)).getChildren().get(0).setTouchable(Touchable.enabled);
            ((Stack) ((Table) ((Table) ((ScrollPane) mainPanelTableList.get(droneIndex).getChildren().get(0)).getChildren().get(0)).getChildren().get(2)).getChildren().get(0)).getChildren().get(0).setTouchable(Touchable.enabled);

            ((Stack) ((Table) ((Table) ((ScrollPane) mainPanelTableList.get(droneIndex).getChildren().get(0)).getChildren().get(0)).getChildren().get(0)).getChildren().get(0)).getChildren().get(1).setVisible(false);
            ((Stack) ((Table) ((Table) ((ScrollPane) mainPanelTableList.get(droneIndex).getChildren().get(0)).getChildren().get(0)).getChildren().get(1)).getChildren().get(0)).getChildren().get(1).setVisible(false);
            ((Stack) ((Table) ((Table) ((ScrollPane) mainPanelTableList.get(droneIndex).getChildren().get(0)).getChildren().get(0)).getChildren().get(2)).getChildren().get(0)).getChildren().get(1).setVisible(false);
        }
    }

    /**
     * Builds the cooldown circle with the image under the selector. The selector image gets its
     * size only from its table cell.
     */
    private Stack getCoolDownSelectorView(Drawable imageDrawable, Drawable selectorDrawable, float drawableSize, float selectorSize) {
        Stack ItemStack = new Stack();
        Table imageTable = new Table();
        Image itemImage = new Image();
        itemImage.setDrawable(imageDrawable);
        itemImage.setAlign(Align.center);
        imageTable.add(itemImage).width(drawableSize).height(drawableSize).align(Align.center);
        ItemStack.addActor(imageTable);
        Table selectorTable = new Table();
        Image itemSelector = new Image();
        itemSelector.setDrawable(selectorDrawable);
        itemSelector.setAlign(Align.center);
        selectorTable.add(itemSelector).width(selectorSize).height(selectorSize).align(Align.center);
        ItemStack.addActor(selectorTable);
        return ItemStack;
    }

    /**
     * Stops every countdown, forgets the hint hooks, removes all stage actors, and puts the title
     * and back button back. Then it either fetches the drones again (null list) or rebuilds from
     * the given list, selecting the first drone if isFirst is true and the last drone if it is
     * false.
     */
    private void refreshUI(List<DroneModel> droneList, boolean isFirst) {
        stopAllCoolDownTimers();
        ftuSkillResetListener = null;
        ftuDroneReviveListener = null;
        stage.getActors().clear();
        initUiElements();
        if (droneList == null)
            getDroneDataRequest();
        else
            setupDroneListLayout(droneList, isFirst);
    }

    /**
     * Clearing each Timer cancels its tasks; the list is emptied so stopped timers are not cleared
     * twice.
     */
    private void stopAllCoolDownTimers() {
        for (Timer timer : coolDownTimerList)
            timer.clear();
        coolDownTimerList.clear();
    }

    /**
     * Creates the window's timer list on first use. It then adds the Timer that coolDownState
     * stored on the countdown table's user object.
     */
    @SuppressWarnings("unchecked")
    private void registerSkillCoolDownTimer(Table mainSkillWindowTable, Table coolDownTable) {
        if (!(mainSkillWindowTable.getUserObject() instanceof List))
            mainSkillWindowTable.setUserObject(new ArrayList<Timer>());
        ((List<Timer>) mainSkillWindowTable.getUserObject()).add((Timer) coolDownTable.getUserObject());
    }

    /**
     * Stops the timers of one skill window, removes them from the global list and empties the
     * window's list, so a rebuilt row starts with no timers.
     */
    private void stopSkillCoolDownTimers(Table mainSkillWindowTable) {
        if (mainSkillWindowTable.getUserObject() instanceof List) {
            List<?> timers = (List<?>) mainSkillWindowTable.getUserObject();
            for (Object timer : timers)
                ((Timer) timer).clear();
            coolDownTimerList.removeAll(timers);
            timers.clear();
        }
    }

    /**
     * Copies current health, max health, regen, power and consumption speed from the drone's
     * characteristic, in that constructor order.
     */
    private DronePropertyModel getDroneProperty(DroneModel droneModel) {
        DronePropertyModel droneproperties = new DronePropertyModel(droneModel.getCharacteristic().getCurrentHealth()
                , droneModel.getCharacteristic().getMaxHealth(), droneModel.getCharacteristic().getRegen(),
                droneModel.getCharacteristic().getPower(), droneModel.getCharacteristic().getConsumtionSpeed());
        return droneproperties;
    }

    /**
     * Copies strength, voltage, intelligence and the unspent attribute point count.
     */
    private DroneAttributeModel getDroneAttribute(DroneModel droneModel) {
        DroneAttributeModel droneAttributes = new DroneAttributeModel(droneModel.getStrength(),
                droneModel.getVoltage(), droneModel.getInteligence(), droneModel.getAddAttributeCount());
        return droneAttributes;
    }

    /**
     * Returns the list the model hands out; no copy is made here.
     */
    private List<DroneSkillModel> getDroneSkill(DroneModel droneModel) {
        List<DroneSkillModel> droneSkillList = droneModel.getSkills();
        return droneSkillList;
    }

    private List<DroneInventoryModel> getDroneInventoy(DroneModel droneModel) {
        List<DroneInventoryModel> droneInventory = droneModel.getInventories();
        return droneInventory;
    }

    /**
     * Fetches every drone. The callback saves the next drone price, then posts the layout build
     * and the first-time-user checks to the render thread. Hint 1a runs if hints were not skipped,
     * step 1 is unfinished and the player has fewer than three drones. Hints 2 and 3 run only
     * after step 1 is done.
     */
    private void getDroneDataRequest() {
        Factory.getInstance().getDrones(new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                final DroneEditorResponseObject<List<DroneModel>> response = ParserManager.getAllDrones(httpResponse.getResultAsString());
                final int statusCode = response.getStatusCode();
                DroneEditor.this.nextDronePriceGold = response.getNextDronePriceGold();

                if (CheckResponse.checkStatus(statusCode, stage)) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (response.getData() != null)
                                setupDroneListLayout(response.getData(), true);

                            if (SharedPreferanceHelper.loadIntInPreferance("ftu_skip") != 1) {
                                if (SharedPreferanceHelper.loadIntInPreferance("drone_management_ftu_state_1") != 1 && response.getData().size() < 3) {
                                    showFTULayout_1a();
                                }
                                if (SharedPreferanceHelper.loadIntInPreferance("drone_management_ftu_state_2") != 1 && SharedPreferanceHelper.loadIntInPreferance("drone_management_ftu_state_1") == 1) {
                                    // Finds the first drone and skill, both 1-based, whose skill
                                    // is cooling down; (0, 0) means none, so no hint is shown.
                                    final DSnumber dSnumber = getResetSkillNumbers(response.getData());
                                    if (dSnumber.getSkillNumber() != 0 && dSnumber.getDroneNumber() != 0) {
                                        // The hint waits 1.4 s, after the 0.5 s delayed panel
                                        // build, so the panels it slides to exist.
                                        Timer timer = new Timer();
                                        timer.schedule(new Timer.Task() {
                                            @Override
                                            public void run() {
                                                showFTULayout_2(dSnumber);
                                            }
                                        }, 1.4f);

                                    }
                                }
                                if (SharedPreferanceHelper.loadIntInPreferance("drone_management_ftu_state_3") != 1 && SharedPreferanceHelper.loadIntInPreferance("drone_management_ftu_state_1") == 1) {
                                    // The first dead drone's 1-based number, or 0 when every drone
                                    // is alive.
                                    final int droneNumber = getReviveDroneNumber(response.getData());
                                    if (droneNumber != 0) {
                                        Timer timer = new Timer();
                                        timer.schedule(new Timer.Task() {
                                            @Override
                                            public void run() {
                                                showFTULayout_3(droneNumber);
                                            }
                                        }, 1.4f);
                                    }
                                }
                            }


                        }
                    });

                }
            }

            @Override
            public void failed(Throwable t) {
                TestUtils.failed(t);
            }

            @Override
            public void cancelled() {
                TestUtils.cancelled();
            }
        }, stage);

    }

    /**
     * Scans drones in list order and each drone's skills in order, and returns the first cooling
     * skill as 1-based numbers. Example: drone index 1, skill index 2 gives DSnumber(2, 3).
     */
    private DSnumber getResetSkillNumbers(List<DroneModel> droneModelList) {
        for (int i = 0; i < droneModelList.size(); i++) {
            for (int j = 0; j < droneModelList.get(i).getSkills().size(); j++) {
                if (skillIsCoolDownState(droneModelList.get(i).getSkills().get(j))) {
                    int resetSkillDroneNumber = i + 1;
                    int resetSkillNumber = j + 1;
                    Gdx.app.log("RESET SKILL FTU", "DRONE_" + resetSkillDroneNumber + ", SKILL_" + resetSkillNumber);
                    return new DSnumber(resetSkillDroneNumber, resetSkillNumber);
                }
            }
        }
        return new DSnumber(0, 0);

    }

    /**
     * Returns the 1-based position of the first dead drone, or 0 when there is none.
     */
    private int getReviveDroneNumber(List<DroneModel> droneModelList) {
        for (int i = 0; i < droneModelList.size(); i++) {
            if (droneModelList.get(i).isDead())
                return i + 1;
        }

        return 0;
    }

    /**
     * Fetches every skill that exists and stores it in allSkillsList straight from the callback,
     * without posting to the render thread.
     */
    private void getAllSkillListRequest() {
        Factory.getInstance().getSkillList(new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                final ResponseObject<List<SkillListModel>> response = ParserManager.getAllSkillList(httpResponse.getResultAsString());
                final int statusCode = response.getStatusCode();
                if (CheckResponse.checkStatus(statusCode, stage))
                    allSkillsList = response.getData();
            }

            @Override
            public void failed(Throwable t) {
                TestUtils.failed(t);
            }

            @Override
            public void cancelled() {
                TestUtils.cancelled();
            }
        }, stage);

    }

    /**
     * Fetches the level list of the skill at droneSkillIndex. On success it posts the upgrade view
     * build and closes the loading overlay.
     */
    private void getSkillLevels(final Table mainSkillWindowTable, final DroneSkillModel droneSkillModel, final Table skillTable_3, final int droneSkillIndex, final int upSkillCount) {
        Factory.getInstance().getSkillLevels("" + droneSkillsList.get(droneSkillIndex).getSkillID(), new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                final ResponseObject<List<DroneSkillLevelModel>> response = ParserManager.getSkillLevels(httpResponse.getResultAsString());
                final int statusCode = response.getStatusCode();
                final List<DroneSkillLevelModel> skillLevelsList = response.getData();
                if (CheckResponse.checkStatus(statusCode, stage))
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            upgradeSkillTable(mainSkillWindowTable, droneSkillModel, skillTable_3, droneSkillIndex, skillLevelsList, upSkillCount);
                            IScreen.progressLayout.hide();
                            isShowPopUp = false;
                        }
                    });
            }

            @Override
            public void failed(Throwable t) {
                TestUtils.failed(t);
            }

            @Override
            public void cancelled() {
                TestUtils.cancelled();
            }
        }, stage);

    }

    /**
     * Adds the chosen skill to the drone. The response is only checked for its status; on success
     * a new local DroneSkillModel is built from the chosen list entry. The post then appends it to
     * droneSkillsList, spends one skill point and rebuilds the cards.
     */
    private void addSkillRequest(final SkillListModel droneSkill, int droneId, final Table mainSkillWindowTable, final boolean isFTU) {
        Factory.getInstance().addSkill("" + droneSkill.getID(), "" + droneId, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                final int statusCode = ParserManager.getStatusCode(httpResponse.getResultAsString());

                String skillName = droneSkill.getName();
                String skillDesc = droneSkill.getDescription();
                int skillID = droneSkill.getID();
                int skillLevelID = droneSkill.getSkillLevelID();
                droneSkill.getLevel();
                int skillCoolDown = droneSkill.getCoolDown();
                int skillResourceID = droneSkill.getResourceId();
                if (CheckResponse.checkStatus(statusCode, stage)) {
                    // This local model hides the parameter of the same name from here on.
                    final DroneSkillModel droneSkill = new DroneSkillModel(skillLevelID, "", skillID, 1, 0, skillName, skillDesc, skillCoolDown, skillResourceID, 0);
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // This starts from the droneAddSkillCount field, which is -1 until set. Each
                            // successful add takes one point, so 3 becomes 2. The drone model and the field
                            // are both updated on the render thread.
                            int tempAddSkillCount = droneAddSkillCount;
                            droneSkillsList.add(droneSkill);
                            tempAddSkillCount--;
                            (droneList.get(droneIndex)).setAddSkillCount(tempAddSkillCount);
                            droneAddSkillCount = tempAddSkillCount;

                            addSkillCountLabelList.get(droneIndex).setText(ValueConverter.withSuffix(String.valueOf(droneAddSkillCount)));

                            isShowAddWindow = false;
                            currentSkillsTable(mainSkillWindowTable);
                            // In hint mode the next hint, the inventory step, follows half a
                            // second later.
                            if (isFTU) {
                                Timer timer = new Timer();
                                timer.scheduleTask(new Timer.Task() {
                                    @Override
                                    public void run() {
                                        showFTULayout_1b();
                                    }
                                }, 0.5f);

                            }
                        }
                    });
                }

            }

            @Override
            public void failed(Throwable t) {
                TestUtils.failed(t);
            }

            @Override
            public void cancelled() {
                TestUtils.cancelled();
            }
        }, stage);

    }

    /**
     * Raises one skill by a level. The level, the point count on the model and the shared field
     * are updated inside the network callback, and the label and card rebuild are posted. Example:
     * level 2 with 3 points becomes level 3 with 2 points.
     */
    private void upSkillLevelRequest(int skilId, int droneId, final Table mainSkillWindowTable, final int[] skillCrurrentLevel, final int addSkillCount, final int droneSkillIndex) {
        Factory.getInstance().upSkillLevel("" + skilId, "" + droneId, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                final int statusCode = ParserManager.getStatusCode(httpResponse.getResultAsString());
                int tempAddSkillCount = addSkillCount;
                if (CheckResponse.checkStatus(statusCode, stage)) {
                    skillCrurrentLevel[0]++;
                    tempAddSkillCount--;
                    droneSkillsList.get(droneSkillIndex).setLevel(skillCrurrentLevel[0]);
                    droneList.get(droneIndex).setAddSkillCount(tempAddSkillCount);
                    droneAddSkillCount = tempAddSkillCount;
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            addSkillCountLabelList.get(droneIndex).setText(ValueConverter.withSuffix(String.valueOf(droneAddSkillCount)));
                            isShowAddWindow = false;
                            currentSkillsTable(mainSkillWindowTable);
                        }
                    });

                }

            }

            @Override
            public void failed(Throwable t) {
                TestUtils.failed(t);
            }

            @Override
            public void cancelled() {
                TestUtils.cancelled();
            }
        }, stage);

    }


    /**
     * Uses an inventory item. The server returns the updated drone, which replaces the selected
     * entry. The whole screen is then rebuilt with isFirst true, which selects the first drone
     * again.
     */
    private void useDroneItemRequest(final Table mainTable, final List<DroneInventoryModel> droneInventoryList, final int itemIndex) {
        Factory.getInstance().useDroneItem(droneInventoryList.get(itemIndex).getID() + "", new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                ResponseObject<DroneModel> response = ParserManager.droneItemUseSell(httpResponse.getResultAsString());
                final int statusCode = response.getStatusCode();
                final DroneModel droneModel = response.getData();
                if (CheckResponse.checkStatus(statusCode, stage)) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            droneInventoryUseItemDialog.hide();
                            droneList.set(droneIndex, droneModel);
                            refreshUI(droneList, true);
                            isShowPopUp = false;
                        }
                    });
                }
            }

            @Override
            public void failed(Throwable t) {
                TestUtils.failed(t);
            }

            @Override
            public void cancelled() {
                TestUtils.cancelled();
            }
        }, stage);
    }


    /**
     * Sells an item and replaces the drone with the returned model. Unlike use, it only rebuilds
     * this grid and the drone's property labels, so the selection stays where it is.
     */
    private void sellDroneItemRequest(final Table inventoryTable, final List<DroneInventoryModel> droneInventoryList, final int itemIndex) {
        Factory.getInstance().sellDroneItem(droneInventoryList.get(itemIndex).getID() + "", new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                ResponseObject<DroneModel> response = ParserManager.droneItemUseSell(httpResponse.getResultAsString());
                final int statusCode = response.getStatusCode();
                final DroneModel droneModel = response.getData();
                if (CheckResponse.checkStatus(statusCode, stage)) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            droneInventoryUseItemDialog.hide();
                            droneList.set(droneIndex, droneModel);
                            initInventoryItemList(inventoryTable, droneModel.getInventories());
                            refreshValueDrone(droneIndex);
                            isShowPopUp = false;
                        }
                    });
                }
            }

            @Override
            public void failed(Throwable t) {
                TestUtils.failed(t);
            }

            @Override
            public void cancelled() {
                TestUtils.cancelled();
            }
        }, stage);
    }

    /**
     * Writes one drone's current values into the labels of its property page, found by name under
     * the content table (child 0 of the first page's stack). Power, consumption, voltage and
     * intelligence are written only for profession 2, because a tank panel has no such labels in
     * its tree.
     */
    private void refreshValueDrone(int droneNumber) {
        DroneModel droneModel = droneList.get(droneNumber);
        DronePropertyModel dronePropertyModel = getDroneProperty(droneModel);
        DroneAttributeModel droneAttributeModel = getDroneAttribute(droneModel);

        int currentHealth = (int) dronePropertyModel.getCurrentHealth();
        int maxHealth = (int) dronePropertyModel.getMaxHealth();
        float regen = (float) dronePropertyModel.getRegen();
        int power = (int) dronePropertyModel.getPower();
        int consumption = (int) dronePropertyModel.getConsumption();
        int strength = droneAttributeModel.getStrength();
        int voltage = droneAttributeModel.getVoltage();
        int intelligence = droneAttributeModel.getIntelligence();

        //get all label
        Table mainTable = (Table) ((Stack) ((Table) ((Table) ((ScrollPane) mainPanelTableList.get(droneNumber).getChildren().get(0)).getChildren().get(0)).getChildren().get(0)).getChildren().get(0)).getChildren().get(0);
        ((Label) mainTable.findActor("1_a_a")).setText(getK(currentHealth));
        ((Label) mainTable.findActor("1_a_b")).setText(" / " + getK(maxHealth));
        ((Label) mainTable.findActor("1_b_a")).setText(regen + "");
        if (droneModel.getProfessionID() == 2) {
            ((Label) mainTable.findActor("1_c_a")).setText(getK(power));
            ((Label) mainTable.findActor("1_d_a")).setText(getK(consumption));
        }
        ((Label) mainTable.findActor("2_a_a")).setText(strength + "");
        if (droneModel.getProfessionID() == 2) {
            ((Label) mainTable.findActor("2_b_a")).setText(voltage + "");
            ((Label) mainTable.findActor("2_c_a")).setText(intelligence + "");
        }
    }

    //get k value
    private String getK(int value) {
        return ValueConverter.withSuffix(String.valueOf(value));
    }


    /**
     * Buys one more inventory slot for the selected drone. The new limit is stored on the model
     * and in droneItemlimit inside the callback. The post rebuilds the grid and closes the dialog.
     * Example: limit 5 becomes 6, and the grid grows from 6 to 7 cells.
     */
    private void addInventorySlotRequest(final Table mainTable, final List<DroneModel> droneList, final List<DroneInventoryModel> droneInventoryList, final int itemLimit) {
        Factory.getInstance().addSlotDroneInventory(droneList.get(droneIndex).getID() + "", new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(final Net.HttpResponse httpResponse) {
                int statusCode = ParserManager.getStatusCode(httpResponse.getResultAsString());
                int currentItemLimit = itemLimit;
                if (CheckResponse.checkStatus(statusCode, stage)) {
                    //increase item limit
                    currentItemLimit = currentItemLimit + 1;
                    droneList.get(droneIndex).setItemLimit(currentItemLimit);
                    droneItemlimit = currentItemLimit;
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            //re-init
                            initInventoryItemList(mainTable, droneInventoryList);

                            //close popup dialog
                            droneInventoryAddSlotDialog.hide();
                            isShowPopUp = false;
                        }
                    });

                }
            }

            @Override
            public void failed(Throwable t) {
                TestUtils.failed(t);
            }

            @Override
            public void cancelled() {
                TestUtils.cancelled();
            }
        }, stage);
    }

    private void createDroneRequest(String droneName, int professionID) {
        // The name is URL-encoded before it goes into the request.
        String getDrone = URLEncoder.encode(droneName);
        String profId = professionID + "";
        int getIsDrone = 1;
        String isDrone = getIsDrone + "";
        // The profession ID and the fixed flag "1" go out as strings with the encoded name.
        Factory.getInstance().createDrone(getDrone, profId, isDrone, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                final AddDroneResponseObject<DroneModel> response = ParserManager.addDrone(httpResponse.getResultAsString());
                final int statusCode = response.getStatusCode();
                if (CheckResponse.checkStatus(statusCode, stage)) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {

                            //add new drone to list
                            DroneModel newDrone = response.getData();
                            // The new drone is appended and the screen rebuilt with isFirst false,
                            // so the new last drone is selected. The price shown for the next hire
                            // is then updated.
                            droneList.add(newDrone);
                            refreshUI(droneList, false);
                            nextDronePriceGold = response.getNextDronePriceGold();

                            //close hire dialog
                            if (hireDroneDialog != null) {
                                hireDroneDialog.hide();
                                isShowPopUp = false;
                            }
                        }
                    });
                }
            }

            @Override
            public void failed(Throwable t) {
                TestUtils.failed(t);
            }

            @Override
            public void cancelled() {
                TestUtils.cancelled();
            }
        }, stage);
    }

    /**
     * Adds the title label and the back button. refreshUI clears every stage actor, so it calls
     * this again before rebuilding.
     */
    private void initUiElements() {
        Label mainTitle = new Label("D R O N E  E D I T O R", new Label.LabelStyle(res.generateNeuropolFont(R.dimens.TITLE_SIZE), Color.WHITE));
        mainTitle.setAlignment(Align.center);
        mainTitle.setPosition(0, Calibrate.Vy(439));
        mainTitle.setWidth(DisplayUtils.WIDTH);
        mainTitle.setHeight(Calibrate.Vy(20));
        stage.addActor(mainTitle);
        uiUtility = new UiUtility();
        uiUtility.addBackButton(stage, backListener);
    }

    /**
     * The order matters: the stage must exist before the loading overlay is shown on it, the tween
     * manager before the background tween starts, the screen size before the background sprite is
     * sized, and the styles before any layout. The two requests go out last, and their callbacks
     * build the lists.
     */
    private void init() {
        stage = new Stage();
        coolDownTimerList = new ArrayList<Timer>();
        progressLayout.show(stage);
        isShowPopUp = true;
        setupTween();
        initScreenSize();
        animEditorBackground();
        initStyles();
        spriteBatch = new SpriteBatch();
        initUiElements();
        Gdx.input.setInputProcessor(stage);
        firstTimeUserLayout = new FirstTimeUserLayout();
        getDroneDataRequest();
        getAllSkillListRequest();
        // A payment dialog opened through CheckResponse also counts as a popup, so render draws
        // the frames beneath the stage.
        CheckResponse.addPaymentDialogShowListener(new PaymentDialogIsShowListener() {
            @Override
            public void paymentDialogIsShowListener() {
                isShowPopUp = true;
            }
        });
    }

    /***********************************************First-Time User layouts START***********************************************/
    private void showFTULayout_1a() {
        isShowFTU = true;
        List<FTUObjectModel> ftuObjectModelList = new ArrayList<FTUObjectModel>();
        //to drone list
        ftuObjectModelList.add(new FTUObjectModel(Calibrate.Vx(820), Gdx.graphics.getHeight() / 2, Calibrate.Vx(25), Calibrate.Vx(25), 0, 0, Calibrate.Vx(47.5f), Calibrate.Vy(206), Calibrate.Vx(88), Calibrate.Vx(88), "Here are drones\nfor improvement", 0, Calibrate.Vx(380), Calibrate.Vy(200), false, false, true, false, true));
        //to hire drone
        ftuObjectModelList.add(new FTUObjectModel(Calibrate.Vx(820), Gdx.graphics.getHeight() / 2, Calibrate.Vx(25), Calibrate.Vx(25), 0, 0, Calibrate.Vx(46.5f), Calibrate.Vy(194.5f), Calibrate.Vx(90), Calibrate.Vx(90), "You can spend gold\nto hire new drone", 0, Calibrate.Vx(380), Calibrate.Vy(200), false, false, true, false, true));
        //user can see property
        ftuObjectModelList.add(new FTUObjectModel(0, 0, Calibrate.Vx(25), Calibrate.Vx(25), 0, 0, mainPanelTableBaseX - Calibrate.Vx(5), mainPanelTableBaseY + Calibrate.Vy(105), Calibrate.Vx(155), Calibrate.Vx(155), "Health is the life value of drone.\n Regeneration is the healing speed of drone.\n Power is life of enemy that can \nbe caught by the drone.Consumption\n is the speed of enemy destroying.", 0, Calibrate.Vx(510), Calibrate.Vy(340), false, false, true, false, true));
        //user can push attribute button
        ftuObjectModelList.add(new FTUObjectModel(0, 0, Calibrate.Vx(25), Calibrate.Vx(25), 0, 0, mainPanelTableBaseX + Calibrate.Vx(20), mainPanelTableBaseY, Calibrate.Vx(100), Calibrate.Vy(100), "You have earned point. Add one of attributes.\n Strength increases the Health and \n Regen. Voltage increases the \n Power. Intelligence increases \n the Consumption speed.'", 0, Calibrate.Vx(515), Calibrate.Vy(340), false, false, true, false, true));
        //user can add/upgrade skill
        ftuObjectModelList.add(new FTUObjectModel(0, 0, Calibrate.Vx(25), Calibrate.Vx(25), 0, 0, mainPanelTableBaseX + Calibrate.Vx(35), mainPanelTableBaseY + Calibrate.Vy(86), Calibrate.Vx(90), Calibrate.Vy(90), "Your drone's level is upped.\nYou can choose skill for it.", 0, Calibrate.Vx(500), Calibrate.Vy(220), false, true, false, false, true));

        firstTimeUserLayout.setFTUObjectModelList(ftuObjectModelList);

        final int verticalSlideCounter[] = {0};
        final int horizontalSlideCounter[] = {-1};
        final boolean[] addIsAttribute = {false};
        firstTimeUserLayout.addFTUNextHintListener(new FTUNextHintListener() {
            @Override
            public void nextHintListener() {
                // This sequence is tied to step 1, which counts as done only after the inventory
                // hint leads to the shop.
                if (SharedPreferanceHelper.loadIntInPreferance("drone_management_ftu_state_1") != 1) {
                    verticalSlideCounter[0] = verticalSlideCounter[0] + 1;
                    // Presses 1 and 2 switch between panel 0 and the hire panel, the last one in
                    // mainPanelTableList. Whichever panel is shown is moved to z-index 0.
                    if (verticalSlideCounter[0] < 3) {
                        if (verticalSlideCounter[0] == 1) {
                            //show the hire drone panel
                            droneListScrollPane.verticalSlideToPage(droneList.size() + 2);
                            mainPanelTableList.get(0).setVisible(false);
                            mainPanelTableList.get(mainPanelTableList.size() - 1).setVisible(true);
                            mainPanelTableList.get(mainPanelTableList.size() - 1).setZIndex(0);
                        } else {
                            //back to the first drone panel
                            droneListScrollPane.verticalSlideToPage(2);
                            mainPanelTableList.get(mainPanelTableList.size() - 1).setVisible(false);
                            mainPanelTableList.get(0).setVisible(true);
                            mainPanelTableList.get(0).setZIndex(0);
                        }
                    } else {
                        // The third press only starts this counter at 0. The fourth press sends
                        // one strength request; a later press, once that request has succeeded,
                        // unblocks the list and slides on to the skills.
                        horizontalSlideCounter[0] = horizontalSlideCounter[0] + 1;
                        if (horizontalSlideCounter[0] == 3) {
                            backScreen();
                        }
                        if (horizontalSlideCounter[0] != 0) {
                            if (addIsAttribute[0] == false) {
                                Factory.getInstance().addAttribute("1", droneList.get(droneIndex).getID() + "", new Net.HttpResponseListener() {
                                    @Override
                                    public void handleHttpResponse(Net.HttpResponse httpResponse) {
                                        ResponseObject<DroneModel> response = ParserManager.addAttribute(httpResponse.getResultAsString());
                                        final int statusCode = response.getStatusCode();
                                        if (CheckResponse.checkStatus(statusCode, stage)) {
                                            Gdx.app.postRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    addIsAttribute[0] = true;
                                                    mainPanelScrollPaneList.get(0).horizontalSlideToPage(1);
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void failed(Throwable t) {
                                        TestUtils.failed(t);
                                    }

                                    @Override
                                    public void cancelled() {
                                        TestUtils.cancelled();
                                    }
                                }, stage);
                            } else {
                                droneListScrollPane.setTouchable(Touchable.enabled);
                                mainPanelScrollPaneList.get(0).horizontalSlideToPage(2);
                            }
                        }
                    }
                }
            }
        });

        // The hints appear 0.4 s later, after the posted layout build.
        Timer t = new Timer();
        t.schedule(new Timer.Task() {
            @Override
            public void run() {
                firstTimeUserLayout.show(stage);
            }
        }, .4f);
    }

    /**
     * Inventory hint, shown after a skill is added in hint mode. Its navigation marks step 1 done,
     * disposes this screen and opens the shop.
     */
    private void showFTULayout_1b() {
        firstTimeUserLayout.hide();
        firstTimeUserLayout = null;
        //move to item table
        mainPanelScrollPaneList.get(0).horizontalSlideToPage(3);

        List<FTUObjectModel> ftuObjectModelList = new ArrayList<FTUObjectModel>();
        //Can view drone's items
        ftuObjectModelList.add(new FTUObjectModel(mainPanelTableBaseX + Calibrate.Vx(20), mainPanelTableBaseY, Calibrate.Vx(25), Calibrate.Vx(25), 0, 0, mainPanelTableBaseX + Calibrate.Vx(30), mainPanelTableBaseY + Calibrate.Vy(157), Calibrate.Vx(70), Calibrate.Vy(70), "Here should be drone's items.\nGet items from shop.", 0, Calibrate.Vx(420), Calibrate.Vy(220), false, true, false, false, true));

        firstTimeUserLayout = new FirstTimeUserLayout(ftuObjectModelList);
        firstTimeUserLayout.show(stage);

        firstTimeUserLayout.addFTUNavigationListener(new FTUNavigationListener() {
            @Override
            public void navigateListener() {
                SharedPreferanceHelper.storeIntInPreferance("drone_management_ftu_state_1", 1);
                dispose();
                ((Game) (Gdx.app.getApplicationListener())).setScreen(new ShopScreen());
            }
        });
    }

    private void showFTULayout_1c() {
        firstTimeUserLayout.hide();
        firstTimeUserLayout = null;
        List<FTUObjectModel> ftuObjectModelList = new ArrayList<FTUObjectModel>();
        //can add skill
        if (droneAddSkillCount > 0) {
            //move to skill table
            mainPanelScrollPaneList.get(0).horizontalSlideToPage(2);
            ftuObjectModelList.add(new FTUObjectModel(Calibrate.Vx(820), Gdx.graphics.getHeight() / 2, Calibrate.Vx(25), Calibrate.Vx(25), 0, 0, Calibrate.Vx(218), Calibrate.Vy(178), Calibrate.Vx(85), Calibrate.Vx(85), "Your drone's level is upped.\n You can add/upgrade skill for it.", 0, Calibrate.Vx(420), Calibrate.Vy(250), false, true, false, false, true));
        }

        firstTimeUserLayout = new FirstTimeUserLayout(ftuObjectModelList);
        firstTimeUserLayout.show(stage);

        firstTimeUserLayout.addFTUNextHintListener(new FTUNextHintListener() {
            @Override
            public void nextHintListener() {
            }
        });
    }
    /***********************************************First-Time User layouts END***********************************************/




	private void showFTULayout_2(DSnumber dSnumber) {
		isShowFTU = true;
		firstTimeUserLayout.hide();
		firstTimeUserLayout = null;
		if (dSnumber.droneNumber != 1) {
			droneListScrollPane.verticalSlideToPage(dSnumber.droneNumber + 1);
			mainPanelTableList.get(0).setVisible(false);
			mainPanelTableList.get(dSnumber.droneNumber - 1).setVisible(true);
			mainPanelTableList.get(dSnumber.droneNumber - 1).setZIndex(0);
		}

		// The pane index equals the drone index, one below the 1-based drone number.
		mainPanelScrollPaneList.get(dSnumber.droneNumber - 1).horizontalSlideToPage(1);
		float circleX = 0;
		switch (dSnumber.skillNumber) {
		case 1:
			circleX = mainPanelTableBaseX + Calibrate.Vx(26.5f);
			break;
		case 2:
			circleX = mainPanelTableBaseX + Calibrate.Vx(26.5f) + Calibrate.Vx(5.5f) + skillContainerWidth;
			break;
		case 3:
			circleX = mainPanelTableBaseX + Calibrate.Vx(26.5f) + 2 * Calibrate.Vx(5.5f) + 2 * skillContainerWidth;
			break;
		case 4:
			circleX = mainPanelTableBaseX + Calibrate.Vx(26.5f) + 3 * Calibrate.Vx(5.5f) + 3 * skillContainerWidth;
			break;
		}

		List<FTUObjectModel> ftuObjectModelList = new ArrayList<FTUObjectModel>();
		ftuObjectModelList
				.add(new FTUObjectModel(Calibrate.Vx(820), Gdx.graphics.getHeight() / 2, Calibrate.Vx(25), Calibrate
						.Vx(25), 0, 0, circleX, mainPanelTableBaseY + Calibrate.Vy(70), Calibrate.Vx(110),
						Calibrate.Vx(110), "The cooldown time of\nskill can be reset.", 0, Calibrate.Vx(320),
						Calibrate.Vy(180), false, true, false, false, false));

		firstTimeUserLayout = new FirstTimeUserLayout(ftuObjectModelList);
		firstTimeUserLayout.show(stage);
		firstTimeUserLayout.addFTUNavigationListener(new FTUNavigationListener() {

			@Override
			public void navigateListener() {
				// Navigation closes the hint and opens the reset dialog through the hook that
				// coolDownState registered for the first cooling skill.
				isShowFTU = false;
				if (ftuSkillResetListener != null) {
					ftuSkillResetListener.skillResetListener();
				}
			}
		});
	}

	private void addFTUSkillResetListener(FTUSkillResetListener ftuSkillResetListener) {
		this.ftuSkillResetListener = ftuSkillResetListener;
	}

	/**
	 * Revive hint. It shows the dead drone's panel with its destroyed layer and circles the revive
	 * view on the list card. Navigation opens the revive dialog through the hook registered for
	 * the first dead drone.
	 */
	private void showFTULayout_3(int droneNumber) {
		isShowFTU = true;
		firstTimeUserLayout.hide();
		firstTimeUserLayout = null;

		if (droneNumber != 1) {
			droneListScrollPane.verticalSlideToPage(droneNumber + 1);
			mainPanelTableList.get(0).setVisible(false);
			mainPanelTableList.get(droneNumber - 1).setVisible(true);
			mainPanelTableList.get(droneNumber - 1).setZIndex(0);
			setDeadLayerTouchableConfig(droneNumber - 1, true);
		}

		List<FTUObjectModel> ftuObjectModelList = new ArrayList<FTUObjectModel>();
		ftuObjectModelList.add(new FTUObjectModel(Calibrate.Vx(820), Gdx.graphics.getHeight() / 2, Calibrate.Vx(25),
				Calibrate.Vx(25), 0, 0, Calibrate.Vx(40), Calibrate.Vy(103 + 84), Calibrate.Vx(110),
				Calibrate.Vx(110), "The drone can be revived.", 0, Calibrate.Vx(380), Calibrate.Vy(200), false,
				true, false, false, false));

		firstTimeUserLayout = new FirstTimeUserLayout(ftuObjectModelList);
		firstTimeUserLayout.show(stage);
		firstTimeUserLayout.addFTUNavigationListener(new FTUNavigationListener() {

			@Override
			public void navigateListener() {
				isShowFTU = false;
				if (ftuDroneReviveListener != null) {
					ftuDroneReviveListener.droneReviveListener();
				}
			}
		});
	}

	private void addFTUDroneReviveLIstener(FTUDroneReviveListener ftuDroneReviveListener) {
		this.ftuDroneReviveListener = ftuDroneReviveListener;
	}

	/**
	 * The home page is set as the screen first, and then this screen frees its stage, batch and
	 * timers.
	 */
	@Override
	public void backScreen() {
		((Game) Gdx.app.getApplicationListener()).setScreen(new HomePage());
		dispose();
	}

	/**
	 * Each frame advances the tweens, draws the background and the sliding sprite, then updates
	 * the stage. With an overlay up, the selector frames are drawn before the stage so dialogs
	 * cover them; otherwise they are drawn over the stage.
	 */
	@Override
	public void render(float delta) {
		this.tweenManager.update(delta);
		spriteBatch.begin();
		spriteBatch.draw(droneEditorBackgroundTexture, 0, 0, DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
		spriteBackground.draw(spriteBatch);
		spriteBatch.end();
		stage.act();

		// While an overlay is shown, the selectors are drawn beneath the stage
		if (isShowChooseDrone || isShowFTU || isShowPopUp) {
			spriteBatch.begin();
			droneSelectorDrawable.draw(spriteBatch, Calibrate.Vx(18), Calibrate.Vy(152), Calibrate
								.Vx(157), Calibrate.Vy(176));
			mainSelectorDrawable.draw(spriteBatch, Calibrate.Vx(178), Calibrate.Vy(73), Calibrate
								.Vx(592), Calibrate.Vy(334));
			spriteBatch.end();
			stage.draw();
		} else {
			stage.draw();
			spriteBatch.begin();
			droneSelectorDrawable.draw(spriteBatch, Calibrate.Vx(18), Calibrate.Vy(152), Calibrate
								.Vx(157), Calibrate.Vy(176));
			mainSelectorDrawable.draw(spriteBatch, Calibrate.Vx(178), Calibrate.Vy(73), Calibrate
								.Vx(592), Calibrate.Vy(334));
			spriteBatch.end();
		}

	}
	/**
	 * Fixed list geometry: Vx(133) wide, the full screen tall, placed Vx(25) from the left, with
	 * Vy(157) cards.
	 */
	private void initDroneListConfig() {
		// Table
		droneListTableBaseWidth = Calibrate.Vx(133);
		droneListTableBaseHeight = screenHeight;
		droneListScrollPaneWidth = droneListTableBaseWidth;
		droneListScrollPaneHeight = droneListTableBaseHeight;
		droneListTableSubWidth = Calibrate.Vx(133);
		droneListTableSubHeight = Calibrate.Vy(157);
		// Position
		droneListTableBaseX = Calibrate.Vx(25);
		droneListTableBaseY = Calibrate.Vy(0);
		droneListScrollPaneX = Calibrate.Vx(0);
		droneListScrollPaneY = Calibrate.Vy(0);
	}

	/**
	 * Fixed main panel geometry. Because it runs at the start of every panel build, it also
	 * restores the full page width after the narrow trailing page.
	 */
	private void initMainPanelConfig() {
		// Table
		mainPanelTableBaseWidth = Calibrate.Vx(615);
		mainPanelTableBaseHeight = Calibrate.Vy(314);
		mainPanelScrollPaneWidth = mainPanelTableBaseWidth;
		mainPanelScrollPaneHeight = mainPanelTableBaseHeight;
		mainPanelTableSubWidth = Calibrate.Vx(572);
		mainPanelTableSubHeight = Calibrate.Vy(314);
		skillContainerWidth = Calibrate.Vx(132);
		// Position
		mainPanelTableBaseX = Calibrate.Vx(188);
		mainPanelTableBaseY = Calibrate.Vy(83);
		mainPanelScrollPaneX = Calibrate.Vx(0);
		mainPanelScrollPaneY = Calibrate.Vy(0);
	}

	private void initScreenSize() {
		screenWidth = DisplayUtils.WIDTH;
		screenHeight = DisplayUtils.HEIGHT;
	}

	/**
	 * Creates every label and text style from generated fonts sized through Calibrate. The small
	 * cooldown style gets a layer background, so the countdown text sits on its own backdrop.
	 */
	private void initStyles() {
		droneLevelLabelStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate.Vy(12)), Color.WHITE);
		droneExperienceLabelStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate
				.Vy(12)), new Color(0xfaaf3bff));
		mainPanelTitleLableStyle = new LabelStyle(res.generateNeuropolFont((int) Calibrate.Vy(18)), Color.WHITE);
		propertyWindowSubTitleLableStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate
				.Vy(18)), Color.WHITE);
		propertyHealthValueLableStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate.Vx(17)),
				Color.WHITE);
		propertyPowerValueLableStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate.Vx(17)),
				Color.WHITE);
		propertyConsumptionValueLableStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate.Vx(17)),
				Color.WHITE);
		attributeWindowSubTitleLableStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate
				.Vy(16)), Color.WHITE);
		attributeValueLabelStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate.Vx(22)),
				new Color(0xff0000ff));
		skillLevelLabelStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate.Vy(14)), Color.WHITE);
		skillCurrentStateTitleLabelStyle = new LabelStyle(res.generateMavenProMediumFont(
				(int) Calibrate.Vy(14)), Color.WHITE);
		skillUpgradeListTitleLabelStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate
				.Vy(17)), Color.WHITE);
		skillAddTitleLabelStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate.Vy(17)), Color.WHITE);
		skillAddDescTitleLabelStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate
				.Vy(15)), Color.WHITE);
		skillAddDescFieldlStyle = new TextFieldStyle(res.generateMavenProMediumFont((int) Calibrate
				.Vy(13)), Color.WHITE, null, null, null);
		skillUpgradeListDescFieldStyle = new TextFieldStyle(res.generateMavenProMediumFont(R.dimens.NORMAL),
				Color.WHITE, null, null, null);
		skillUpgradeListLevelLabelStyle = new LabelStyle(res.generateMavenProMediumFont(R.dimens.HIGH),
				Color.WHITE);
		
		inventoryItemSmallTitleLabelStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate
				.Vy(13)), Color.WHITE);
		droneNameLabelStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate
				.Vy(17)), Color.WHITE);
		droneGoldValueLabelStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate
				.Vy(15)), new Color(0xfaaf3bff));
		hireDroneDescFieldStyle = new TextFieldStyle(res.generateMavenProMediumFont((int) Calibrate.Vy(15)), Color.WHITE,null, null, null);
		coolDownLabelStyleSmall = new LabelStyle(res.generateMavenProMediumFont(R.dimens.SMALL),
				Color.WHITE);
		coolDownLabelStyleSmall.background = res.getDrawableOfAtlas("cool_down_state_layer");
		
		pointTextLabelStyle = new LabelStyle(res.generateNeuropolFont((int) Calibrate
				.Vy(17)), new Color(0xfaaf3bff));
		pointsValueLabelStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate
				.Vy(19)), new Color(0xfaaf3bff));
				
	}


	/**
	 * The sprite starts at the origin and slides one screen width to the left over 1.5 s with a
	 * circular ease-out. The Sprite accessor is registered just before the tween that needs it.
	 */
	private void animEditorBackground() {
		spriteBackground = new Sprite(ResourceManager.getInstance().getTextureByID(R.id.BACKGROUND),
				(int) screenWidth, (int) screenHeight);

		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		Tween anim = Tween.to(spriteBackground, 1, 1.5f)
				.target(- DisplayUtils.WIDTH, 0)
				.ease(TweenEquations.easeOutCirc)
				.setCallback(tweenCallback);
		
		anim.start(tweenManager);
	}

	/**
	 * Creates the tween manager that render updates each frame, and the no-op callback used by the
	 * background tween.
	 */
	private void setupTween() {
		tweenManager = new TweenManager();
		tweenCallback = new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
			}
		};
	}

	/**
	 * Setup happens in the constructor, including setting the input processor, so show has nothing
	 * left to do.
	 */
	@Override
	public void show() {
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void hide() {
		
	}

	/**
	 * The batch and the stage are freed and the cooldown timers stopped here. The textures and
	 * drawables come from ResourceManager, and this method leaves them alone.
	 */
	@Override
	public void dispose() {
		stopAllCoolDownTimers();
		spriteBatch.dispose();
		stage.dispose();
	}



	@Override
	public void closeProgressLayout(Button btn) {
		
	}

	@Override
	public void closeProgressLayout() {
		
	}

	/**
	 * Sends a tracking event under this screen's name.
	 */
	private void track(String category, String action, String label) {
		sendTrack("DRONE_EDITOR_SCREEN", category, action, label);
	}
}

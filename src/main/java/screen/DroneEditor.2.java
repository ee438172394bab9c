package screen;

import analytics.TrackScreen;
import assets.ResourceManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import config.Calibrate;
import java.util.ArrayList;
import java.util.List;
import listener.VerticalScrollPaneListener;
import model.droneeditor.DroneAttributeModel;
import model.droneeditor.DroneInventoryModel;
import model.droneeditor.DroneModel;
import model.droneeditor.DronePropertyModel;
import model.droneeditor.DroneSkillModel;
import utils.customview.DroneManagementScrollPane;

/**
 * Drone management screen: a vertical list of drone pages on the left and one main panel per
 * drone, plus a hire panel, stacked on the stage with only the selected one visible.
 */
public class DroneEditor extends TrackScreen implements Screen, IScreen {
    /**
     * Static, so it is shared by every instance of this screen; it is cleared once the deferred
     * panels have been shown.
     */
    public static boolean isShowPopUp = false;

    private ResourceManager res = ResourceManager.getInstance();

    private Stage stage;

    private Table droneListTableBase;
    private DroneManagementScrollPane droneListScrollPane;
    private List<DroneManagementScrollPane> mainPanelScrollPaneList = new ArrayList<DroneManagementScrollPane>();

    private float droneListTableBaseX;
    private float droneListTableBaseY;
    private float droneListTableBaseWidth;
    private float droneListTableBaseHeight;
    private float droneListTableSubWidth;
    private float droneListTableSubHeight;
    private float droneListScrollPaneWidth;
    private float droneListScrollPaneHeight;

    private int droneIndex = 0;
    private boolean droneIsDead = false;
    private int droneProfessionID;
    private int droneAddAttributeCount = -1;
    private int droneAddSkillCount = -1;
    private int droneItemlimit = -1;

    private long nextSlotPriceGem = -1;

    private DronePropertyModel droneProperties;
    private DroneAttributeModel droneAttributes;
    private List<DroneSkillModel> droneSkillsList;
    private List<DroneInventoryModel> droneInventory;

    private List<Table> mainPanelTableList;

    private List<Table> inventoryTableList;

    private List<Label> addSkillCountLabelList;

    private boolean isShowAddWindow;

    private boolean isShowChooseDrone;

    private List<DroneModel> droneList;

    /**
     * Builds the drone list and all main panels. droneList must hold at least one drone, because
     * get(0) is used unconditionally below. When isFirstSetupLayout is false, the screen ends up
     * on the last drone instead of the first.
     */
    private void setupDroneListLayout(final List<DroneModel> droneList, final boolean isFirstSetupLayout) {
        this.droneList = droneList;
        initDroneListConfig();
        droneListTableBase = new Table();
        droneListTableBase.setPosition(droneListTableBaseX, droneListTableBaseY);
        droneListTableBase.setSize(droneListTableBaseWidth, droneListTableBaseHeight);

        droneListScrollPane = new DroneManagementScrollPane();
        droneListScrollPane.setPageSpacing(Calibrate.Vy(24));
        // A near-zero fling time leaves almost no momentum after release, so the list settles on
        // pages instead of coasting.
        droneListScrollPane.setFlingTime(.001f);
        droneListScrollPane.setScrollingDisabled(true, false);
        // Touch stays off until the deferred task has built every panel. Until then the click and
        // scroll handlers would index a partly filled mainPanelTableList.
        droneListScrollPane.setTouchable(Touchable.disabled);

       droneListScrollPane.addListener(new EventListener() {
           @Override
           public boolean handle(Event event) {
               Gdx.app.log("V---------VisualScrollPercentY - ", droneListScrollPane.getVisualScrollPercentY() + "");
               Gdx.app.log("S---------ScrollPercentY - ", droneListScrollPane.getScrollPercentY() + "");
               // Returning false leaves the event unhandled, so logging does not stop it from
               // propagating.
               return false;
           }
       });


        inventoryTableList = new ArrayList<Table>();
        mainPanelTableList = new ArrayList<Table>();

        addSkillCountLabelList = new ArrayList<Label>();
        // k is the drone index for pages 1..size, so it always equals i - 1 there.
        int k = 0;
        for (int i = 0; i < droneList.size() + 3; i++) { // leading spacer, one page per drone, add-drone page, trailing spacer

            Table droneListTableSub = new Table(); // create Drone List Item
            // Spacer pages are 20 units shorter than the item height in effect at that moment. For
            // the trailing spacer that is Vy(157) - Vy(20).
            if (i != 0 && i != droneList.size() + 2)
                droneListTableSubHeight = Calibrate.Vy(157);
            else
                droneListTableSubHeight = droneListTableSubHeight - Calibrate.Vy(20);

            if (i != 0 && i < droneList.size() + 1) {
                droneListTableSub = initDroneListItem(droneList.get(k), k); // Add drone image item to drone list slot
                k++;
            }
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
                    // Page i maps to panel i - 1. With 3 drones, pages 1..3 map to drones 0..2,
                    // page 4 (add) maps to the hire panel 3, and page 5 clamps to 3.
                    droneIndex = finalI - 1;
                    // spacer pages map outside the panel list, clamp them like a scroll does
                    if (droneIndex < 0) {
                        droneIndex = 0;
                    } else if (droneIndex > droneList.size()) {
                        droneIndex = droneList.size();
                    }
                    // Slide targets are the page index plus one throughout this method; the first
                    // drone, on page 1, is reached with 2.
                    droneListScrollPane.verticalSlideToPage(finalI + 1);
                    for (int i = 0; i < mainPanelTableList.size(); i++) {
                        if (i != droneIndex) {
                            mainPanelTableList.get(i).setVisible(false);
                        }
                    }
                    track("drone_scroll_list", "scrolling", "Drone_" + (droneIndex + 1));
                    // droneIndex equal to droneList.size() is the hire panel, which has no drone
                    // data to load.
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
                        // addSkillCountLabelList and inventoryTableList are indexed by drone, in
                        // the order the panels are built.
                        addSkillCountLabelList.get(droneIndex).setText(String.valueOf(droneAddSkillCount));
                        isShowAddWindow = false;
                        initInventoryItemList(inventoryTableList.get(droneIndex), droneInventory);
                        if (droneIsDead) {
                            setDeadLayerTouchableConfig(droneIndex, true);
                        }
                    }
                    mainPanelTableList.get(droneIndex).setVisible(true);

                }
            });

            droneListScrollPane.addVerticalPage(droneListTableSub, droneListTableSubWidth, droneListTableSubHeight, 0);
        }
        // setupMainPanelLayout reads these shared fields, so they must hold the drone being built
        // before each call.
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

        if (isFirstSetupLayout) {
            mainPanelTableList.get(0).setVisible(true);
            if (droneIsDead) {
                setDeadLayerTouchableConfig(0, true);
            }
        } else {
            // When this is not the first setup, the last drone's panel is shown instead once the
            // deferred build finishes.
            mainPanelTableList.get(0).setVisible(false);
        }
        stage.addActor(mainPanelTableList.get(0));

        new Timer();
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // Panels 1..size-1 are built half a second later. Index size becomes the hire
                // panel, so the list ends with size + 1 tables.
                for (int i = 1; i < droneList.size() + 1; i++) {
                    if (i < droneList.size()) {// main panel of each remaining drone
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
                        // Each panel stays visible for about one frame (0.016 s) before the inner
                        // task hides it.
                        table.setVisible(true);
                        final int finalI = i;
                        new Timer();
                        Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                // The table is added to the list only after this task is
                                // scheduled. The task runs later, so get(finalI) finds it at index
                                // finalI.
                                mainPanelTableList.get(finalI).setVisible(false);
                                if (!isFirstSetupLayout)
                                    mainPanelTableList.get(mainPanelTableList.size() - 2).setVisible(true); // show the last drone's table
                                IScreen.progressLayout.hide();
                                isShowPopUp = false;
                            }
                        }, 0.016f);
                        mainPanelTableList.add(table);
                    } else {// hire drone panel after the last drone
                        Table table = setupHireDroneLayout();
                        table.setVisible(false);
                        mainPanelTableList.add(table);
                    }
                    stage.addActor(mainPanelTableList.get(i));
                }
                droneListScrollPane.setTouchable(Touchable.enabled);
                mainPanelScrollPaneList.get(0).setTouchable(Touchable.enabled);

                // The build loop left the shared fields on the last drone built, so they are
                // reloaded for the drone that ends up selected.
                if (isFirstSetupLayout) {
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
                    // The selection ends on the last drone, page droneList.size(), slid to with
                    // the same +1 offset.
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


        droneListScrollPane.addVerticalScrollPaneListener(new VerticalScrollPaneListener() {
            @Override
            public void onScrollEnded(int index) {
                // Same page-to-panel mapping as the click handler. The leading spacer clamps to
                // drone 0 and the trailing spacer clamps to the hire panel.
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
                    isShowPopUp = false;
                    isShowChooseDrone = false;
                    if (droneIsDead) {
                        setDeadLayerTouchableConfig(droneIndex, true);
                    }
                }

                // Shows the selected panel, including the hire panel that was skipped above.
                if (droneIndex > -1 && droneIndex < mainPanelTableList.size()) {
                    mainPanelTableList.get(droneIndex).setVisible(true);
                }
            }
        });

        droneListTableBase.add(droneListScrollPane).width(droneListScrollPaneWidth).height(droneListScrollPaneHeight);
        stage.addActor(droneListTableBase);
    }


}

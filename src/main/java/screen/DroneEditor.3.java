package screen;

import analytics.TrackScreen;
import assets.ResourceManager;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

import config.Calibrate;
import dialog.droneeditor.HireDroneDialog;
import java.util.ArrayList;
import java.util.List;
import listener.DroneHireEventListener;
import listener.HorizontalScrollPaneListener;
import model.droneeditor.DroneAttributeModel;
import model.droneeditor.DroneInventoryModel;
import model.droneeditor.DroneModel;
import model.droneeditor.DronePropertyModel;
import model.droneeditor.DroneSkillModel;
import utils.ValueConverter;
import utils.customview.DroneManagementScrollPane;

public class DroneEditor extends TrackScreen implements Screen, IScreen {
    private ResourceManager res = ResourceManager.getInstance();
    private float mainPanelTableBaseX;
    private float mainPanelTableBaseY;
    private float mainPanelTableBaseWidth;
    private float mainPanelTableBaseHeight;
    private float mainPanelScrollPaneWidth;
    private float mainPanelScrollPaneHeight;
    private float mainPanelTableSubWidth;
    private float mainPanelTableSubHeight;
    public static boolean isShowPopUp;
    private int droneProfessionID;
    private DronePropertyModel droneProperties;
    private DroneAttributeModel droneAttributes;
    private List<DroneInventoryModel> droneInventory;

    private List<DroneManagementScrollPane> mainPanelScrollPaneList = new ArrayList<DroneManagementScrollPane>();
    private TextField.TextFieldStyle hireDroneDescFieldStyle;
    private Label.LabelStyle mainPanelTitleLableStyle;
    private Label.LabelStyle droneNameLabelStyle;
    private Label.LabelStyle droneLevelLabelStyle;
    private Label.LabelStyle droneExperienceLabelStyle;
    private HireDroneDialog hireDroneDialog;
    private String nextDronePriceGold = "";
    private Stage stage;
    int droneI = -1;

    private Table initDroneListItem(DroneModel droneModel, int index) {
        // Starts at -1, so after the first item is built it is 0. It is never reset here, so
        // building the list again keeps counting up from where it stopped.
        droneI++;
        Table mainTable = new Table();
        mainTable.setBackground(res.processNinePatchFile("item_background.9.png"));

        String droneName = droneModel.getName();
        final int droneLevel = droneModel.getLevel();
        float droneExperience = droneModel.getExperienceByLevel();
        boolean isDead = droneModel.isDead();

        // Stays 0 when there are no skills or no skill with ID 1. Otherwise it is the skill level
        // plus one, so a level-0 skill gives 1 and stays distinct from "not found".
        int cooldownSkillLevel = 0;
        if (droneModel.getSkills() != null) {
            for (DroneSkillModel skill : droneModel.getSkills()) {
                if (skill.getSkillID() == 1) {
                    cooldownSkillLevel = skill.getLevel() + 1;
                    break;
                }
            }
        }

        // A live drone's image and XP row each get 8 units of top padding. A dead drone's taller
        // cooldown cell replaces the image, and the XP row is pulled up by 10 to fit.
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
            mainTable.add(coolDownState(droneDrawable, droneModel, null, -1, index, null))
                    .size(Calibrate.Vx(108f), Calibrate.Vx(114f))
                    .row();
        }

        Table droneExperienceTable = new Table();
        droneExperienceTable.align(Align.center);
        Label droneExperienceLabel = new Label("XP", droneExperienceLabelStyle);
        droneExperienceTable.add(droneExperienceLabel).size(Calibrate.Vx(15f), Calibrate.Vy(13f));
        // Experience is truncated to an int before suffix formatting, so 1234.9 is shown from
        // "1234".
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


    private Table setupMainPanelLayout(DroneModel droneModel) {
        initMainPanelConfig();
        Table mainPanelTableBase = new Table();
        mainPanelTableBase.setPosition(mainPanelTableBaseX, mainPanelTableBaseY);
        mainPanelTableBase.setSize(mainPanelTableBaseWidth, mainPanelTableBaseHeight);

        DroneManagementScrollPane mainPanelScrollPane = new DroneManagementScrollPane();
        mainPanelScrollPane.setPageSpacing(Calibrate.Vx(20f));
        mainPanelScrollPane.setFlingTime(0.1f);
        // Only vertical scrolling is disabled, so the panel pages sideways.
        mainPanelScrollPane.setScrollingDisabled(false, true);

        for (int i = 0; i < 4; i++) {
            Table mainPanelTableSub = new Table();
            mainPanelTableSub.pad(Calibrate.Vx(7f));

            if (i == 0) {
                // With no model, the page is filled from the screen's current drone fields;
                // otherwise every value comes from the given model.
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
            // The fourth page holds no content and is only 25 units wide, so the pager can settle
            // on the third page with a small trailing margin.
            if (i == 3) {
                mainPanelTableSubWidth = Calibrate.Vx(25f);
            }
            // Page margin is half the 20-unit page spacing plus 12.5, so 10 + 12.5 = 22.5 design
            // units before calibration.
            mainPanelScrollPane.addHorizontalPage(mainPanelTableSub, mainPanelTableSubWidth, mainPanelTableSubHeight, Calibrate.Vx(20f) / 2f + Calibrate.Vx(12.5f));
        }
        // Restores the full page width after the loop narrowed it for the last page;
        // setupHireDroneLayout sizes its table from this same field, so it must not be left at the
        // narrow value.
        mainPanelTableSubWidth = Calibrate.Vx(572f);
        // Panes are only ever added here, so the list keeps every pane from earlier calls and all
        // of them take part in page syncing.
        mainPanelScrollPaneList.add(mainPanelScrollPane);
        mainPanelTableBase.add(mainPanelScrollPane).width(mainPanelScrollPaneWidth).height(mainPanelScrollPaneHeight);

        //listener for horizontal scrollPaneList
        mainPanelScrollPane.addHorizontalScrollPaneListener(new HorizontalScrollPaneListener() {
            @Override
            public void onScrollEnded(int index) {
                // Every pane built so far is moved to the same page, keeping all lists aligned.
                // The tracking call sits inside the loop, so one scroll sends one event per pane
                // in the list.
                for (int i = 0; i < mainPanelScrollPaneList.size(); i++) {
                    mainPanelScrollPaneList.get(i).horizontalSlideToPage(index);
                    mainPanelTrack(index);
                }
            }
        });
        // Only the first pane in the list loses touch input; it still follows the others through
        // the scroll listener. Panes added later stay touchable.
        mainPanelScrollPaneList.get(0).setTouchable(Touchable.disabled);
        return mainPanelTableBase;
    }

    /**
     * Maps a page index to a tracking name. The spacer page, or any index above 2, leaves the name
     * empty and is tracked as "_page".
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

    private Table setupHireDroneLayout() {
        Table mainTable = new Table();
        // Placed at the main panel's base position but sized like a single panel page.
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
        // The Destroyer card starts selected (bg2 marks the selection), matching the initial
        // description text below.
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
                // Each press builds a new dialog and registers a fresh hire listener on it, so the
                // hire request comes from the dialog shown last.
                hireDroneDialog = null;
                // Destroyer opens the dialog with 2 and Tank with 1. The listener passes on
                // whatever name and profession the dialog reports.
                hireDroneDialog = new HireDroneDialog(nextDronePriceGold, 2, res.getDrawableOfAtlas("hire_def_drone"));
                hireDroneDialog.show(stage);
                // This is a static flag, so it is shared by every instance of this screen.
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
        // This text must match the text set when the Destroyer card is clicked, so the first
        // selection looks the same as a reselection.
        final TextArea droneDescField = new TextArea("Choose Destroyer if you want to control enemies.\nNote: Each drone type has some unique skill set, choose carefully.", hireDroneDescFieldStyle);
        // Disabled so the description is read-only.
        droneDescField.setDisabled(true);
        droneDescField.setAlignment(Align.center);
        descTable.add(droneDescField).size(Calibrate.Vx(162f), Calibrate.Vy(200f)).pad(Calibrate.Vy(20f), Calibrate.Vx(18f), Calibrate.Vy(20f), Calibrate.Vx(18f));
        mainContentDable.add(descTable).size(Calibrate.Vx(202f), Calibrate.Vy(245f));

        // Card clicks only swap the highlight and the description; the select buttons open the
        // dialog whichever card is highlighted. A click on a card's select button also bubbles up
        // to that card, so it gets highlighted as well.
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
}

package screen;

import analytics.TrackScreen;
import assets.ResourceManager;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import config.Calibrate;
import dialog.droneeditor.DroneInventoryAddSlotDialog;
import java.util.List;
import model.droneeditor.DroneInventoryModel;
import model.droneeditor.DroneModel;
import model.droneeditor.DroneSkillModel;
import model.droneeditor.SkillListModel;
import utils.UiUtility;
import utils.ValueConverter;
import utils.customview.CustomScrollPane;

public class DroneEditor extends TrackScreen implements Screen, IScreen {
    public static boolean isShowPopUp = false;
    private TweenManager tweenManager;
    private Stage stage;
    private ResourceManager res = ResourceManager.getInstance();
    private List<DroneModel> droneList;
    private List<DroneSkillModel> droneSkillsList;
    private List<SkillListModel> allSkillsList;
    private List<DroneInventoryModel> droneInventory;

    /**
     * The -1 values are unset markers until the drone data is loaded.
     */
    private int droneIndex = 0;
    private int droneAddSkillCount = -1;
    private int droneItemlimit = -1;
    private long nextSlotPriceGem = -1;
    private List<Table> inventoryTableList;
    private UiUtility uiUtility;
    private boolean isShowAddWindow;
    private DroneInventoryAddSlotDialog droneInventoryAddSlotDialog;
    ClickListener closeListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
        }
    };

    private Table initSkillUpgradeListItemView(Table mainSkillWindowTable, int level, int droneSkillIndex, int levelNumber, String description, int upSkillCount) {
        Table skillTableItem = new Table();
        skillTableItem.pad(Calibrate.Vx(13));

        // This is a one-element array so the click listener can capture it as final while the
        // callee can still change the level in place. skillID and droneID are fixed when the row
        // is built. droneAddSkillCount is a field, so it is read at click time.
        final int[] skillCrurrentLevel = {(droneSkillsList.get(droneSkillIndex).getLevel())};
        final int skillID = droneSkillsList.get(droneSkillIndex).getSkillID();
        final int droneID = droneList.get(droneIndex).getID();
        // Level 0 builds a read-only row and level 1 builds the next-level row with its upgrade
        // button. Any other value returns an empty, padded table.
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
            // The upgrade action is wired only when upSkillCount is above zero. Otherwise the
            // button is both disabled and made untouchable, so clicks are not delivered to it.
            if (upSkillCount > 0) {
                btnUpgrade.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        upSkillLevelRequest(skillID, droneID, mainSkillWindowTable, skillCrurrentLevel, droneAddSkillCount, droneSkillIndex);
                    }
                });
            } else {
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
     * This replaces whatever the skill window held. isShowAddWindow stays true until the close
     * button switches back to the current skills view.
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
        // closeListener does nothing on its own. The real close behavior is the listener added
        // right below it.
        Button addCloseButton = uiUtility.addCloseButton(closeListener, 0, 0, Calibrate.Vx(32), Calibrate.Vx(32));
        addCloseButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                isShowAddWindow = false;
                currentSkillsTable(mainSkillWindowTable);
            }
        });
        // In FTU mode the close button is hidden, so this window cannot be left through it.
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

    private void initSkillAddScrollList(Table mainListTable, Table mainDescTable, final List<SkillListModel> skillList, Table mainSkillWindowTable, boolean isFTU) {
        TextButton.TextButtonStyle btnAddStyle = res.getDefaultTextButtonStyle();
        // The counter is incremented at the top of each pass, so the first item is already column
        // 2. Row breaks therefore fall after items i = 3, 8, 13 and so on.
        int column = 1;
        final Table listTable = new Table();
        listTable.align(Align.topLeft);
        for (int i = 0; i < skillList.size(); i++) {
            column++;
            float imagePadTop = Calibrate.Vy(8);
            float imagePadRight = Calibrate.Vx(12);
            final Stack skillItem = getCircleStateView(res.getDrawableByID(skillList.get(i).getResourceId()), res.getDrawableOfAtlas("yellow_circle"), Calibrate.Vx(46), Calibrate.Vx(73), 2);
            // This relies on child 1 of the stack being a Table whose first child is the selector.
            // The same child 1 is later toggled to mark the selection.
            skillSelectorAnimation(((Table) skillItem.getChildren().get(1)).getChildren().get(0), i);
            if (i != 0) {
                skillItem.getChildren().get(1).setVisible(false);
            }
            // initSkillAddDesc clears the panel on every call, so after the loop the panel shows
            // only the first skill. That matches the one selector left visible at i == 0. If the
            // list is empty, the loop never runs and the panel stays empty.
            initSkillAddDesc(mainDescTable, mainSkillWindowTable, skillList.get(0).getName(), skillList.get(0).getDescription(), btnAddStyle, skillList.get(0), isFTU);
            skillItem.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Child index i lines up with skillList index i only because each loop pass
                    // adds exactly one actor to listTable, and row() adds none. Adding any other
                    // actor to listTable would show the wrong skill's details.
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
        // Only vertical scrolling is allowed. Horizontal scrolling is off because the grid has a
        // fixed number of columns.
        scrollPane.setScrollingDisabled(true, false);
        mainListTable.add(scrollPane).width(Calibrate.Vx(339)).height(Calibrate.Vy(178)).align(Align.center).padTop(Calibrate.Vy(9));
    }

    private void skillSelectorAnimation(Actor actor, int i) {
        // The origin is centered so the tween transforms the actor around its middle. The tween
        // runs for 1 second and yoyos forever with no delay, so it lives until the tween manager
        // drops it.
        actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
        Tween.to(actor, 4, 1f)
                .target(360)
                .repeatYoyo(-1, 0)
                .ease(Quad.INOUT)
                .start(tweenManager);
    }

    /**
     * Each call creates a new button with its own isAdded flag. Selecting another skill rebuilds
     * the panel, so the once-only guard starts fresh.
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
                    addSkillRequest(skillModel, droneList.get(droneIndex).getID(), mainSkillWindowTable, isFTU);
                }
            }
        });
        mainDescTable.add(btnAddSkill).width(Calibrate.Vx(86)).height(Calibrate.Vy(46)).align(Align.center).padBottom(Calibrate.Vy(12));
    }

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

    private Label.LabelStyle mainPanelTitleLableStyle;
    private Label.LabelStyle skillUpgradeListLevelLabelStyle;
    private TextField.TextFieldStyle skillUpgradeListDescFieldStyle;
    private Label.LabelStyle skillAddTitleLabelStyle;
    private Label.LabelStyle skillAddDescTitleLabelStyle;
    private TextField.TextFieldStyle skillAddDescFieldlStyle;
    private Label.LabelStyle skillLevelLabelStyle;

    private void inventoryWindow(Table mainSubTable, List<DroneInventoryModel> droneInventory) {
        // The destroyed layer is added after the main table, so the Stack draws it on top. The
        // names let either layer be looked up later.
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
        // The list only grows while its size is at most droneList.size(), so it holds no more than
        // droneList.size() + 1 tables. With 3 drones that is at most 4.
        if(inventoryTableList.size() <= droneList.size()){
            inventoryTableList.add(mainInventoryTable);
        }

        mainTable.add(mainInventoryTable).size(Calibrate.Vx(552), Calibrate.Vy(245)).padTop(Calibrate.Vy(12));
    }

    private void initInventoryItemList(final Table mainTable, final List<DroneInventoryModel> droneInventoryList) {
        // The table is cleared first so this method can be called again to rebuild the grid in
        // place.
        mainTable.clearChildren();
        Table inventoryListTable = new Table();
        inventoryListTable.align(Align.topLeft);
        // The column counter is checked before it is incremented, so rows break after columns 5,
        // 10 and so on. That gives five cells per row, and the last cell of each row gets no right
        // padding.
        int column = 1;

        final ClickListener addSlotClickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // droneItemlimit is a field and is read when the dialog button is clicked, not
                // when the listener is created.
                addInventorySlotRequest(mainTable, droneList, droneInventoryList, droneItemlimit);
            }
        };
        float itemPadTop = Calibrate.Vy(13);
        // This reduces to droneItemlimit + 1, because the inventory size cancels out. With a limit
        // of 8 there are 9 cells: stored items first, then empty slots up to index 7, then the
        // add-slot cell at index 8. While droneItemlimit is still -1, the count is 0 and the grid
        // stays empty.
        int droneItemCount = droneInventoryList.size() + droneItemlimit - droneInventoryList.size() + 1;
        for (int i = 0; i < droneItemCount; i++) {
            float itemPadRight = Calibrate.Vx(13);
            if (column % 5 == 0) {
                itemPadRight = 0;
            }
            if (i < droneInventoryList.size()) {
                initCurrentInventoryItem(mainTable, droneInventoryList, i, inventoryListTable, itemPadTop, itemPadRight);
            }

            // Indices from the inventory size up to, but not including, the last index become
            // empty slots that open the inventory screen.
            if (i >= droneInventoryList.size() && i < droneItemCount - 1) {
                Stack emptySlot = getCircleStateView(res.getDrawableOfAtlas("inventory_slot_icon"), null, Calibrate.Vx(79), Calibrate.Vx(96), 0);
                if (emptySlot != null) {
                    emptySlot.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            // This screen is disposed before the switch. droneIndex goes to the
                            // inventory screen so it opens for the drone currently shown here.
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
                            // The price is read at click time. While nextSlotPriceGem is still -1,
                            // that -1 is what gets formatted.
                            droneInventoryAddSlotDialog = new DroneInventoryAddSlotDialog(ValueConverter.withSuffix(nextSlotPriceGem), addSlotClickListener);
                            stage.addActor(droneInventoryAddSlotDialog);
                            // This static flag is shared by every instance of this screen.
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
}

package screen;

import analytics.TrackScreen;
import assets.ResourceManager;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import static config.Calibrate.Vx;
import static config.Calibrate.Vy;

import dialog.FirstTimeUserLayout;
import java.util.List;
import listener.FTUNavigationListener;
import model.droneeditor.DroneModel;
import model.droneeditor.DroneSkillLevelModel;
import model.droneeditor.DroneSkillModel;
import utils.GameUtils;
import utils.SharedPreferanceHelper;
import utils.UiUtility;
import utils.ValueConverter;
import utils.customview.DroneManagementScrollPane;

/**
 * Drone skill editing screen. It builds a skills panel with four slots and swaps between the slot
 * row, the add-skill window and the upgrade panel inside the same table.
 */
public class DroneEditor extends TrackScreen implements Screen, IScreen {

    private ResourceManager res = ResourceManager.getInstance();
    private int droneIndex = 0;
    /**
     * Slots branch only on whether this is zero. Any other value, including the initial -1, builds
     * upgrade cards and clickable add cards. The points label also shows this value as it was when
     * the window was built.
     */
    private int droneAddSkillCount = -1;
    private Label.LabelStyle mainPanelTitleLableStyle;
    private Label.LabelStyle pointsValueLabelStyle;
    private Label.LabelStyle pointTextLabelStyle;
    private UiUtility uiUtility;
    private Stage stage;
    private float mainPanelTableBaseX;
    private float mainPanelTableBaseY;
    private float mainPanelTableSubWidth;
    private float mainPanelTableSubHeight;
    private Label.LabelStyle skillCurrentStateTitleLabelStyle;
    private TextField.TextFieldStyle skillAddDescFieldlStyle;
    private Label.LabelStyle skillUpgradeListTitleLabelStyle;
    private float skillContainerWidth;
    private FirstTimeUserLayout firstTimeUserLayout;
    private DroneManagementScrollPane droneListScrollPane;
    private List<Label> addSkillCountLabelList;
    private boolean isShowAddWindow;
    private boolean isShowUpgradeWindow;
    private boolean isShowAddSkill;
    private List<DroneModel> droneList;
    private List<DroneSkillModel> droneSkillsList;

    /**
     * The Stack draws the destroyed layer over the skill table. That layer starts hidden, so only
     * the skill table shows until something makes it visible.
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
        // Keeps a reference to the points label so it can be reached after this window is built.
        addSkillCountLabelList.add(pointLabelValue);
        Table mainSkillWindowTable = new Table();
        currentSkillsTable(mainSkillWindowTable);
        mainTable.add(mainSkillWindowTable).padTop(Vy(4)).colspan(3);
    }

    /**
     * Always builds exactly four slots. The first droneSkillsList.size() slots show skills and the
     * rest show add cards, and skills past the fourth are not shown. The children are cleared
     * first because the close button calls this again to rebuild the row in place.
     */
    private void currentSkillsTable(final Table mainSkillWindowTable) {
        mainSkillWindowTable.clearChildren();
        Table currentSkillsTableSub = new Table();
        float tablePadRight = Vx(5.8f);
        for (int i = 0; i < 4; i++) {
            if (i < droneSkillsList.size()) {
                // The last slot gets no right padding, so the row is four containers wide plus
                // three gaps.
                if (i == 3)
                    tablePadRight = 0f;

                DroneSkillModel droneSkillModel = droneSkillsList.get(i);
                // With zero points a skill shows its plain card. Otherwise it shows the upgrade
                // card, which passes the point count on to the level view.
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

                // With zero points the add slot is greyed out and takes no clicks.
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
     * A skill with no use date never counts as cooling down. Otherwise the remaining time is the
     * cooldown minus the time since use. For example, cooldown 60 with 20 elapsed leaves 40, or
     * 40000 after scaling, which is positive, so the skill is cooling down. Once the elapsed time
     * reaches the cooldown the result is 0 and the skill is free again.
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
     * The title is added before the icon, so the icon or its cooldown wrapper is child 1.
     * upgradeSkillTable relies on that index.
     */
    private Table skillDefaultState(final DroneSkillModel droneSkillModel, final Table mainSkillWindowTable, final int droneSkillIndex, boolean isCoolDown) {
        Table skillDefaultTable = new Table();
        skillDefaultTable.setBackground(res.getDrawableOfAtlas("skill_item_bg"));
        skillDefaultTable.pad(Vy(15), Vx(13), Vy(13), Vx(13));
        Label skillDefaultTitle = new Label(droneSkillModel.getName(), skillCurrentStateTitleLabelStyle);
        skillDefaultTitle.setAlignment(Align.center);
        skillDefaultTable.add(skillDefaultTitle).height(Vy(14)).align(Align.center);
        skillDefaultTable.row();

        final Stack skillDefaultItem = getCircleStateView(res.getDrawableByID(droneSkillModel.getResourceId()), null, Vx(79), Vx(104), 1);
        if (isCoolDown) {
            Table coolDownTable = coolDownState(null, null, droneSkillModel, droneSkillIndex, 0, skillDefaultItem);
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
                    // The flag stops a second panel from opening on repeated clicks. The progress
                    // overlay is shown before level data is requested.
                    if (!isShowUpgradeWindow) {
                        progressLayout.show(stage);
                        // The plain card has no points to spend, so 0 is passed as the point
                        // count.
                        getSkillLevels(mainSkillWindowTable, droneSkillModel, skillDefaultTable, droneSkillIndex, 0);
                    }
                }
            });
        }
        return skillDefaultTable;
    }

    private Table skillUpgradeState(final DroneSkillModel droneSkillModel, final Table mainSkillWindowTable, final int droneSkillIndex, final int upSkillCount, boolean isCoolDown) {
        Table skillUpgradeTable = new Table();
        skillUpgradeTable.setBackground(res.getDrawableOfAtlas("skill_item_bg"));
        skillUpgradeTable.pad(Vy(15), Vx(13), Vy(13), Vx(13));
        // This reads from droneSkillsList by index. When called from currentSkillsTable, that is
        // the same element as droneSkillModel.
        Label skillUpgradeTitle = new Label(droneSkillsList.get(droneSkillIndex).getName(), skillCurrentStateTitleLabelStyle);
        skillUpgradeTitle.setAlignment(Align.center);
        skillUpgradeTable.add(skillUpgradeTitle).height(Vy(14)).align(Align.center);
        skillUpgradeTable.row();

        Stack skillUpgradeItem = getCircleStateView(res.getDrawableByID(droneSkillsList.get(droneSkillIndex).getResourceId()), res.getDrawableOfAtlas("skill_white_state"), Vx(79), Vx(104), 3);
        if (isCoolDown) {
            Table coolDownTable = coolDownState(null, null, droneSkillModel, droneSkillIndex, 0, skillUpgradeItem);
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
     * When disabled, the card is only greyed out. It gets no click listener and no first-time-user
     * hook.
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
                    // The profession comes from the drone selected when the click happens, not
                    // when the card was built.
                    int professionID = droneList.get(droneIndex).getProfessionID();
                    if (!isShowAddWindow)
                        addSkillTable(mainSkillWindowTable, professionID, false);
                }
            });

            // The tutorial hook is registered at most once per screen instance, however many add
            // cards are built. It locks the drone list and opens the add window with fixed
            // arguments instead of the selected drone's profession.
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
     * This reuses isShowAddWindow, so the add window cannot open while this panel is up. The close
     * button clears the flag and rebuilds the four slots.
     */
    private void upgradeSkillTable(final Table mainSkillWindowTable, final DroneSkillModel droneSkillModel, Table tempSkillTable, final int droneSkillIndex, List<DroneSkillLevelModel> skillLevelsList, final int upSkillCount) {
        isShowAddWindow = true;
        mainSkillWindowTable.clearChildren();
        Table upgradeSkillsTableSub = new Table();

        // The card passed in must hold the title at child 0 and the icon at child 1, as built by
        // skillDefaultState and skillUpgradeState. Adding the icon here detaches it from that
        // card, because a scene2d actor has only one parent.
        Table skillTable = new Table();
        skillTable.setBackground(res.getDrawableOfAtlas("skill_item_bg"));
        // Reuse the skill icon (second child) of the skill card.
        skillTable.add((Actor) tempSkillTable.getChildren().get(1)).row();

        TextArea skillDescLabel = new TextArea(droneSkillModel.getSkillDescription(), skillAddDescFieldlStyle);
        skillDescLabel.setDisabled(true);
        skillDescLabel.setAlignment(Align.left);
        skillTable.add(skillDescLabel).size(Vx(145), Vy(73)).padTop(Vy(10)).padBottom(Vy(20)).align(Align.center);

        // The reused icon still carries its click listener. Disabling touch on this table keeps
        // that listener from firing while the panel is open.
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
                // The flag is cleared before the rebuild, so the new add cards accept clicks
                // again.
                isShowAddWindow = false;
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
     * Level entries are indexed from 0 while skill levels count from 1. Only two rows are shown:
     * the current level at index level-1 in a short row, and the next level at index level in a
     * tall row. For example, level 2 shows indices 1 and 2. At the last level only the current row
     * appears, and at level 0 only the first entry appears, as the next level.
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

    private Table getDestroyedLayer() {
        Table destroyedTable = new Table();
        // The layer is not touchable, so even when shown it does not catch clicks meant for the
        // skill table under it in the Stack.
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
     * All three plus buttons get the inactive drawable and stop taking input together.
     */
    private void disableAllAttrPlusBtn(Table btn1, Table btn2, Table btn3, Image img1, Image img2, Image img3) {
        img1.setDrawable(res.getDrawableOfAtlas("attribute_plus_btn3"));
        img2.setDrawable(res.getDrawableOfAtlas("attribute_plus_btn3"));
        img3.setDrawable(res.getDrawableOfAtlas("attribute_plus_btn3"));
        btn1.setTouchable(Touchable.disabled);
        btn2.setTouchable(Touchable.disabled);
        btn3.setTouchable(Touchable.disabled);
    }

    ClickListener closeListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
        }
    };
}

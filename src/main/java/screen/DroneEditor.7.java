package screen;

import analytics.TrackScreen;
import assets.ResourceManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import config.Calibrate;

import constants.Constants;

import dialog.AlertDialog;
import dialog.droneeditor.DroneInventoryUseItemDialog;
import dialog.droneeditor.ReviveDialog;
import dialog.gameplay.SelectDroneDialog;
import java.util.ArrayList;
import java.util.List;
import listener.DroneItemMoveListener;
import listener.FTUDroneReviveListener;
import listener.FTUSkillResetListener;
import listener.SelectDroneDialogCloseListener;
import model.droneeditor.DroneInventoryModel;
import model.droneeditor.DroneItemModel;
import model.droneeditor.DroneModel;
import model.droneeditor.DroneSkillModel;
import model.droneeditor.SkillListModel;
import utils.CustomDate;
import utils.GameUtils;
import utils.SharedPreferanceHelper;

public class DroneEditor extends TrackScreen implements Screen, IScreen {
    private List<DroneModel> droneList;
    private ResourceManager res = ResourceManager.getInstance();
    private Stage stage;
    public static boolean isShowPopUp;

    private List<SkillListModel> allSkillsList;
    private List<DroneSkillModel> droneSkillsList;
    private Label.LabelStyle coolDownLabelStyleSmall;
    private Label.LabelStyle inventoryItemSmallTitleLabelStyle;
    private int droneIndex = 0;
    private boolean isShowChooseDrone;
    private List<Table> mainPanelTableList;
    DroneInventoryUseItemDialog droneInventoryUseItemDialog;

    /**
     * Builds one inventory cell for the item at itemIndex and appends it to inventoryListTable.
     * The listeners capture the list and index, not the item, so they act on whatever sits at that
     * index when clicked.
     */
    private void initCurrentInventoryItem(final Table mainTable, final List<DroneInventoryModel> droneInventoryList, final int itemIndex, Table inventoryListTable, float itemPadTop, float itemPadRight){
        Table currentItemTable = new Table();
        currentItemTable.align(Align.top);

        // Name, description, drawable and usage count are read once here and passed unchanged to
        // every item dialog opened from this cell.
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
                // The choose-drone flag stays true until the item is moved or the dialog closes.
                SelectDroneDialog selectDroneDialog = new SelectDroneDialog("add", droneList, droneIndex, droneInventoryList.get(itemIndex),true);
                selectDroneDialog.addItemMoveListener(new DroneItemMoveListener() {
                    @Override
                    public void onMoved(final List<DroneModel> droneList, final int selecteDroneIndex) {
                        isShowChooseDrone = false;
                        // Scene changes are posted to the render thread. The move callback may
                        // come from outside it.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // The move button is only reachable from the item dialog, which
                                // assigns this field before it opens.
                                droneInventoryUseItemDialog.hide();
                                // The rebuild uses the list returned by the dialog, so the moved
                                // item is already gone from the source drone.
                                initInventoryItemList(mainTable, droneList.get(droneIndex).getInventories());

                                // Both the source and target entries are replaced before either is
                                // refreshed, so each refresh sees the post-move state.
                                DroneEditor.this.droneList.set(droneIndex, droneList.get(droneIndex));
                                DroneEditor.this.droneList.set(selecteDroneIndex, droneList.get(selecteDroneIndex));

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
                // The price is read at click time from the list entry, not from the captured item.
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
        // Height also uses Vx so the image stays square on any screen aspect.
        currentItemTable.add(currentItemImage).size(Calibrate.Vx(79), Calibrate.Vx(79)).align(Align.top);

        currentItemTable.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // A new dialog is built on every click and kept in the field so the move flow can
                // hide it.
                droneInventoryUseItemDialog = new DroneInventoryUseItemDialog(itemName, itemDescription, itemDrawable, usageCount, useBtnClickListener, moveBtnClickListener, sellBtnClickListener);
                stage.addActor(droneInventoryUseItemDialog);

                isShowPopUp = true;
            }
        });

        inventoryListTable.add(currentItemTable).size(Calibrate.Vx(96), Calibrate.Vx(96)).align(Align.top).padTop(itemPadTop).padRight(itemPadRight);
    }

    /**
     * Returns the skills of professionID that the drone does not have yet. allSkillsList is copied
     * first and is never modified.
     */
    private List<SkillListModel> filterAddSkillList(List<DroneSkillModel> droneSkillsList, List<SkillListModel> allSkillsList, int professionID){
        List<SkillListModel> filterSkillList = new ArrayList<>();
        filterSkillList.addAll(allSkillsList);
        if (droneSkillsList.size() != 0) {
            for (int i = 0; i < droneSkillsList.size(); i++) {
                for (int j = 0; j < filterSkillList.size(); j++) {
                    // The profession check is repeated for each owned skill. It removes nothing
                    // new after the first pass.
                    if (filterSkillList.get(j).getID() == droneSkillsList.get(i).getSkillID() || filterSkillList.get(j).getProfessionID() != professionID) {
                        filterSkillList.remove(j);
                        // Steps back after a removal so the element shifted into slot j is still
                        // checked.
                        j--;
                    }
                }
            }
        } else {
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
        // State 5 uses the selector view 4 with a selector shrunk to drawableSize / 1.4, for
        // example 70 gives 50. State 4 is the only one built as a cool-down view.
        return selectorState == 0 ? getCircleSelectorView(0,imageDrawable,null, drawableSize, selectorSize) : selectorState == 1 ? getCircleSelectorView(1,imageDrawable,selectorDrawable, drawableSize, selectorSize) : selectorState == 2 ? getCircleSelectorView(2,imageDrawable,selectorDrawable, drawableSize, selectorSize) : selectorState == 3  ? getCircleSelectorView(3,imageDrawable,selectorDrawable, drawableSize, selectorSize): selectorState == 4  ? getCoolDownSelectorView(imageDrawable, selectorDrawable, drawableSize, selectorSize) : selectorState == 5  ? getCircleSelectorView(4, imageDrawable, selectorDrawable, drawableSize, drawableSize / 1.4f) : selectorState == 6 ? getCircleSelectorView(5,imageDrawable,selectorDrawable, drawableSize, selectorSize) : selectorState == 7 ? getCircleSelectorView(7,imageDrawable,selectorDrawable, drawableSize, selectorSize) : null;
    }

    private Stack getCircleSelectorView(int selectorState, Drawable imageDrawable, Drawable selectorDrawable, float drawableSize, float selectorSize){
        Stack ItemStack = new Stack();
        // Stack draws later children on top. In state 3 the selector sits under the image, while
        // other states draw the selector over it.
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
     * A non-null droneModel means a drone revive countdown: the cool-down is 0 and the passed
     * drawable is used. Otherwise droneSkillModel must be non-null, and its own resource replaces
     * the drawable.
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
            drawable = res.getDrawableByID(droneSkillModel.getResourceId());
        }

        Table mainCoolDownTable = new Table();

        // Child order is fixed: 0 is the image or upgrade table, 1 is the countdown label, 2 is
        // the revive/reset overlay. The timer hides children 1 and 2 by index.
        final Stack imageStack = new Stack();
        imageStack.setTouchable(Touchable.enabled);
        imageStack.setSize(Calibrate.Vx(108), Calibrate.Vx(114));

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

        // These are one-element arrays so the anonymous timer and listener classes can change the
        // shared values.
        final long[] time = new long[1];
        if(droneModel != null){
            // The remaining amount is scaled by 1000 and counted down 1000 per tick. For example,
            // a renesansTime of 60 with 20 already elapsed gives 40000, which ends after about 40
            // ticks. An elapsed time past the limit gives a negative value, which ends the
            // countdown on the first tick.
            time[0] = (renesansTime - (GameUtils.getDateTimeNow() - useDateOfMilliseconds)) * 1000;
        }else{
            time[0] = (coolDown - (GameUtils.getDateTimeNow() - useDateOfMilliseconds)) * 1000;
        }

        final ReviveDialog[] reviveDialog = {null};
        final boolean[] endCoolDown = new boolean[1];
        final CustomDate customDate = new CustomDate();
        final Timer reviveTimerShedul = new Timer();
        // The libGDX Timer runs this with no delay and then once per second, off the render
        // thread. Only the label and dialog updates are posted to the render thread.
        reviveTimerShedul.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        customDate.setMilliseconds(time[0]);
                        coolDownLabel.setText(customDate.toString());

                        if(reviveDialog[0] != null){
                            if(reviveDialog[0].hasParent())
                                reviveDialog[0].setTime(time[0]);
                        }
                    }
                });

                // Anything under one tick counts as finished. The value is clamped to 0 and the
                // timer stops, so this branch runs once.
                if(time[0] < 1000){
                    time[0] = 0;
                    reviveTimerShedul.stop();

                    if(reviveDialog[0] != null) {
                        reviveDialog[0].hide();
                        reviveDialog[0] = null;
                    }

                    endCoolDown[0] = true;

                    // This only works while the child order set above holds.
                    imageStack.getChildren().get(1).setVisible(false);
                    imageStack.getChildren().get(2).setVisible(false);

                    if (droneModel != null) {

                        // Restores full health and updates the health label inside the drone's
                        // panel. The cast chain follows that panel's exact nesting, so changing
                        // its layout breaks this line at runtime.
                        droneList.get(coolDownDroneIndex).getCharacteristic().setCurrentHealth(droneList.get(coolDownDroneIndex).getCharacteristic().getMaxHealth());
                        ((Label)((Table)((Stack)((Table)((Table)((ScrollPane)mainPanelTableList.get(coolDownDroneIndex).getChildren().get(0)).getChildren().get(0)).getChildren().get(0)).getChildren().get(0)).getChildren().get(0)).findActor("1_a_a")).setText(getK((int)droneList.get(coolDownDroneIndex).getCharacteristic().getCurrentHealth()));
                        droneList.get(coolDownDroneIndex).setIsDead(false);
                        setDeadLayerTouchableConfig(coolDownDroneIndex, false);
                    }else{
                        // Clearing the use date marks the skill as no longer cooling down.
                        droneSkillsList.get(droneSkillIndex).setUseDate(null);
                    }

                }else {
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

        // Every path that opens the revive view shares the same dialog slot and end flag with the
        // timer. This lets the timer update or hide whichever dialog is open.
        mainCoolDownTable.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                initReviveView(reviveDialog, endCoolDown, droneModel, title, droneSkillModel, droneSkillIndex, imageStack, coolDownDroneIndex);
            }
        });

        addFTUSkillResetListener(new FTUSkillResetListener() {
            @Override
            public void skillResetListener() {
                // Records that this first-time step was done, then opens the same view a tap
                // would.
                SharedPreferanceHelper.storeIntInPreferance("drone_management_ftu_state_2", 1);
                initReviveView(reviveDialog, endCoolDown, droneModel, title, droneSkillModel, droneSkillIndex, imageStack, coolDownDroneIndex);
            }
        });

        addFTUDroneReviveLIstener(new FTUDroneReviveListener() {
            @Override
            public void droneReviveListener() {
                SharedPreferanceHelper.storeIntInPreferance("drone_management_ftu_state_3", 1);
                initReviveView(reviveDialog, endCoolDown, droneModel, title, droneSkillModel, droneSkillIndex, imageStack, coolDownDroneIndex);
            }
        });

        return mainCoolDownTable;
    }

}

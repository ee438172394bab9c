package screen;

import analytics.TrackScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import dialog.droneeditor.ReviveDialog;
import java.util.List;

import listener.BuyBackListener;

import model.ResponseObject;
import model.droneeditor.DroneAttributeModel;
import model.droneeditor.DroneEditorResponseObject;
import model.droneeditor.DroneInventoryModel;
import model.droneeditor.DroneModel;
import model.droneeditor.DronePropertyModel;
import model.droneeditor.DroneSkillLevelModel;
import model.droneeditor.DroneSkillModel;
import model.droneeditor.SkillListModel;

import parser.ParserManager;

import repository.Factory;

import utils.CheckResponse;
import utils.SharedPreferanceHelper;
import utils.TestUtils;
import utils.ValueConverter;

public class DroneEditor extends TrackScreen implements Screen, IScreen {
    /**
     * This flag is static, so it is shared by every editor instance. It is cleared when a skill
     * level load succeeds.
     */
    public static boolean isShowPopUp = false;

    private Stage stage;

    private List<Table> mainPanelTableList;
    private List<DroneModel> droneList;
    private List<DroneSkillModel> droneSkillsList;
    private List<SkillListModel> allSkillsList;

    private List<DroneInventoryModel> droneInventory;

    private List<Label> addSkillCountLabelList;

    private boolean isShowAddWindow;
    /**
     * This is the index of the drone being edited. Skill requests and label updates read it when
     * their responses arrive.
     */
    private int droneIndex = 0;
    private String nextDronePriceGold = "";
    /**
     * This holds the points left to spend on the current drone. Add and level-up responses write
     * back the decremented value.
     */
    private int droneAddSkillCount = -1;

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
     * Single-element arrays let the listener below share and replace the dialog reference and the
     * cooldown flag with the caller. A non-null droneModel means a drone revive, sent with skill
     * id 0. A null droneModel means a skill cooldown reset for the skill of the drone at
     * droneIndex.
     */
    private void initReviveView(final ReviveDialog[] reviveDialog, final boolean[] endCoolDown, final DroneModel droneModel
            , String dialogTitle, final DroneSkillModel droneSkillModel, final int droneSkillIndex, final Stack imageStack, final int coolDownDroneIndex) {
        if (reviveDialog[0] != null) {
            reviveDialog[0].hide();
            reviveDialog[0].remove();
        }
        // A new dialog is built only while the cooldown has not ended. The previous dialog is
        // always hidden and removed first.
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
                    if (reviveDialog[0] != null) {
                        reviveDialog[0].hide();
                        reviveDialog[0] = null;
                    }
                    endCoolDown[0] = true;
                    // imageStack must have at least three children. Children 1 and 2 are the
                    // cooldown layers hidden once the buy-back succeeds.
                    imageStack.getChildren().get(1).setVisible(false);
                    imageStack.getChildren().get(2).setVisible(false);
                    if (droneModel != null) {
                        // A revived drone goes back to full health. For example, 0 of 500 becomes
                        // 500 of 500 before the label is refreshed.
                        droneList.get(coolDownDroneIndex).getCharacteristic().setCurrentHealth(droneList.get(coolDownDroneIndex).getCharacteristic().getMaxHealth());
                        ((Label) ((Table) ((Stack) ((Table) ((Table) ((ScrollPane) mainPanelTableList.get(coolDownDroneIndex).getChildren().get(0)).getChildren().get(0)).getChildren().get(0)).getChildren().get(0)).getChildren().get(0)).findActor("1_a_a")).setText((getK((int) droneList.get(coolDownDroneIndex).getCharacteristic().getCurrentHealth())));
                        droneList.get(coolDownDroneIndex).setIsDead(false);
                        // This restores touch on all three columns and hides their dead overlays.
                        setDeadLayerTouchableConfig(coolDownDroneIndex, false);
                    } else
                        droneSkillsList.get(droneSkillIndex).setUseDate(null);
                }
            });
    }


    /**
     * The parameter shadows the droneIndex field. Each drone page has three columns, children 0 to
     * 2 of the scroll pane's inner table. In each column's Stack, child 0 takes touches and child
     * 1 is the dead overlay, so both are switched together.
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
     * The image is added before the selector, so the image is child 0 and the selector is child 1.
     * Code that reads getChildren().get(n) depends on this order.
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
     * This clears every actor on the stage before rebuilding. A null list causes a server fetch,
     * which builds the layout when its response arrives.
     */
    private void refreshUI(List<DroneModel> droneList, boolean isFirst) {
        stage.getActors().clear();
        initUiElements();
        if (droneList == null)
            getDroneDataRequest();
        else
            setupDroneListLayout(droneList, isFirst);
    }

    private DronePropertyModel getDroneProperty(DroneModel droneModel) {
        DronePropertyModel droneproperties = new DronePropertyModel(droneModel.getCharacteristic().getCurrentHealth()
                , droneModel.getCharacteristic().getMaxHealth(), droneModel.getCharacteristic().getRegen(),
                droneModel.getCharacteristic().getPower(), droneModel.getCharacteristic().getConsumtionSpeed());
        return droneproperties;
    }

    private DroneAttributeModel getDroneAttribute(DroneModel droneModel) {
        DroneAttributeModel droneAttributes = new DroneAttributeModel(droneModel.getStrength(),
                droneModel.getVoltage(), droneModel.getInteligence(), droneModel.getAddAttributeCount());
        return droneAttributes;
    }

    private List<DroneSkillModel> getDroneSkill(DroneModel droneModel) {
        List<DroneSkillModel> droneSkillList = droneModel.getSkills();
        return droneSkillList;
    }

    private List<DroneInventoryModel> getDroneInventoy(DroneModel droneModel) {
        List<DroneInventoryModel> droneInventory = droneModel.getInventories();
        return droneInventory;
    }

    private void getDroneDataRequest() {
        Factory.getInstance().getDrones(new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // The response is parsed on the network thread. Only the layout and hint work is
                // posted to the render thread.
                final DroneEditorResponseObject<List<DroneModel>> response = ParserManager.getAllDrones(httpResponse.getResultAsString());
                final int statusCode = response.getStatusCode();
                // The price is stored even when the status check fails.
                DroneEditor.this.nextDronePriceGold = response.getNextDronePriceGold();

                if (CheckResponse.checkStatus(statusCode, stage)) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (response.getData() != null)
                                setupDroneListLayout(response.getData(), true);

                            // Hints 2 and 3 are only checked once hint 1 is marked done. Each is
                            // shown 1.4 s later, so it runs after the new layout exists.
                            if (SharedPreferanceHelper.loadIntInPreferance("ftu_skip") != 1) {
                                // Hint 1 is shown only while fewer than three drones are returned.
                                if (SharedPreferanceHelper.loadIntInPreferance("drone_management_ftu_state_1") != 1 && response.getData().size() < 3) {
                                    showFTULayout_1a();
                                }
                                if (SharedPreferanceHelper.loadIntInPreferance("drone_management_ftu_state_2") != 1 && SharedPreferanceHelper.loadIntInPreferance("drone_management_ftu_state_1") == 1) {
                                    final DSnumber dSnumber = getResetSkillNumbers(response.getData());
                                    // A zero in either number means no skill is in cooldown, and
                                    // the hint is skipped.
                                    if (dSnumber.getSkillNumber() != 0 && dSnumber.getDroneNumber() != 0) {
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
     * Returns 1-based positions of the first skill in cooldown, searching drones in order. For
     * example, the third skill of the second drone gives (2, 3). Returns (0, 0) when none is found
     * or the list is empty.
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
     * Returns the 1-based position of the first dead drone, or 0 if none is dead. For example, a
     * dead drone at index 1 gives 2.
     */
    private int getReviveDroneNumber(List<DroneModel> droneModelList) {
        for (int i = 0; i < droneModelList.size(); i++) {
            if (droneModelList.get(i).isDead())
                return i + 1;
        }

        return 0;
    }

    private void getAllSkillListRequest() {
        Factory.getInstance().getSkillList(new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                final ResponseObject<List<SkillListModel>> response = ParserManager.getAllSkillList(httpResponse.getResultAsString());
                final int statusCode = response.getStatusCode();
                // On a failed status the previous skill list is kept. The assignment happens on
                // the network thread.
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
     * The request uses the skill id from droneSkillsList at droneSkillIndex, not from
     * droneSkillModel. The progress layout is hidden and isShowPopUp is cleared only after a good
     * status.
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

    private void addSkillRequest(final SkillListModel droneSkill, int droneId, final Table mainSkillWindowTable, final boolean isFTU) {
        Factory.getInstance().addSkill("" + droneSkill.getID(), "" + droneId, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                final int statusCode = ParserManager.getStatusCode(httpResponse.getResultAsString());

                // These values are read before the status check. The local DroneSkillModel created
                // below shadows the parameter of the same name.
                String skillName = droneSkill.getName();
                String skillDesc = droneSkill.getDescription();
                int skillID = droneSkill.getID();
                int skillLevelID = droneSkill.getSkillLevelID();
                droneSkill.getLevel();
                int skillCoolDown = droneSkill.getCoolDown();
                int skillResourceID = droneSkill.getResourceId();
                // This starts from the droneAddSkillCount field, which is -1 until set. Each
                // successful add takes one point, so 3 becomes 2. The drone model and the field
                // are both updated off the render thread.
                int tempAddSkillCount = droneAddSkillCount;

                if (CheckResponse.checkStatus(statusCode, stage)) {
                    DroneSkillModel droneSkill = new DroneSkillModel(skillLevelID, "", skillID, 1, 0, skillName, skillDesc, skillCoolDown, skillResourceID, 0);
                    droneSkillsList.add(droneSkill);
                    tempAddSkillCount--;
                    (droneList.get(droneIndex)).setAddSkillCount(tempAddSkillCount);
                    droneAddSkillCount = tempAddSkillCount;
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {

                            // Labels are indexed by droneIndex, so addSkillCountLabelList must
                            // follow the order of droneList.
                            addSkillCountLabelList.get(droneIndex).setText(ValueConverter.withSuffix(String.valueOf(droneAddSkillCount)));

                            isShowAddWindow = false;
                            currentSkillsTable(mainSkillWindowTable);
                            // The hint is shown 0.5 s after the skills table is rebuilt.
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
     * The count comes from the caller, not the field. skillCrurrentLevel is an array so the caller
     * sees the new level. For example, level 2 with 4 points becomes level 3 with 3 points.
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


}

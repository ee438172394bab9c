package screen;

import analytics.TrackScreen;

import assets.R;
import assets.ResourceManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import config.Calibrate;
import dialog.FirstTimeUserLayout;
import dialog.droneeditor.DroneInventoryAddSlotDialog;
import dialog.droneeditor.DroneInventoryUseItemDialog;
import dialog.droneeditor.HireDroneDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import listener.FTUNavigationListener;
import listener.FTUNextHintListener;
import listener.PaymentDialogIsShowListener;

import model.ResponseObject;
import model.droneeditor.AddDroneResponseObject;
import model.droneeditor.DroneAttributeModel;
import model.droneeditor.DroneInventoryModel;
import model.droneeditor.DroneModel;
import model.droneeditor.DronePropertyModel;
import model.firsttimeuser.FTUObjectModel;

import parser.ParserManager;

import repository.Factory;

import utils.CheckResponse;
import utils.DisplayUtils;
import utils.SharedPreferanceHelper;
import utils.TestUtils;
import utils.UiUtility;
import utils.ValueConverter;
import utils.customview.DroneManagementScrollPane;

/**
 * Screen for browsing drones, hiring new ones, using or selling drone items, adding inventory
 * slots and running the first-time-user walkthrough. Every server reply that succeeds updates
 * droneList and then the matching panel.
 */
public class DroneEditor extends TrackScreen implements Screen, IScreen {

    /**
     * Static, so it is shared by every instance. Set true while loading and when the payment
     * dialog opens, and cleared only after a request succeeds.
     */
    public static boolean isShowPopUp = false;

    private SpriteBatch spriteBatch;
    private Stage stage;
    private List<DroneModel> droneList;
    private List<Table> mainPanelTableList;
    private DroneManagementScrollPane droneListScrollPane;
    private List<DroneManagementScrollPane> mainPanelScrollPaneList = new ArrayList<DroneManagementScrollPane>();
    private float mainPanelTableBaseX;
    private float mainPanelTableBaseY;
    private boolean isShowFTU;
    private FirstTimeUserLayout firstTimeUserLayout;
    private HireDroneDialog hireDroneDialog;
    DroneInventoryUseItemDialog droneInventoryUseItemDialog;
    private DroneInventoryAddSlotDialog droneInventoryAddSlotDialog;
    /**
     * Both stay -1 until set. showFTULayout_1c adds its skill hint only when droneAddSkillCount is
     * above 0.
     */
    private int droneAddSkillCount = -1;
    private int droneItemlimit = -1;
    /**
     * Index of the shown drone in droneList. It must also match the panel at the same index in
     * mainPanelTableList.
     */
    private int droneIndex = 0;
    private String nextDronePriceGold = "";
    private UiUtility uiUtility;
    private ResourceManager res = ResourceManager.getInstance();


    /**
     * itemIndex must be a valid index into droneInventoryList. The reply carries the whole updated
     * drone, which replaces the entry at droneIndex.
     */
    private void useDroneItemRequest(final Table mainTable, final List<DroneInventoryModel> droneInventoryList, final int itemIndex) {
        Factory.getInstance().useDroneItem(droneInventoryList.get(itemIndex).getID() + "", new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                ResponseObject<DroneModel> response = ParserManager.droneItemUseSell(httpResponse.getResultAsString());
                final int statusCode = response.getStatusCode();
                final DroneModel droneModel = response.getData();
                // On a failed status nothing runs here, so the dialog stays open and isShowPopUp
                // stays true.
                if (CheckResponse.checkStatus(statusCode, stage)) {
                    // HTTP callbacks run off the render thread. Scene2d actors and the lists the
                    // UI reads are only touched inside postRunnable.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            droneInventoryUseItemDialog.hide();
                            // Replacing the entry, rather than editing it, makes refreshUI read
                            // the server's values.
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
     * Unlike useDroneItemRequest, this rebuilds only the inventory table and the value labels, not
     * the whole UI.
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
     * droneNumber indexes both droneList and mainPanelTableList, so the two lists must stay in the
     * same order.
     */
    private void refreshValueDrone(int droneNumber) {
        DroneModel droneModel = droneList.get(droneNumber);
        DronePropertyModel dronePropertyModel = getDroneProperty(droneModel);
        DroneAttributeModel droneAttributeModel = getDroneAttribute(droneModel);

        // The int casts drop any fraction. Regen stays a float so its decimals show.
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
        // The power, consumption, voltage and intelligence labels are looked up only for
        // profession ID 2. findActor returns null when no actor has the given name.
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
        // Passes the number through ValueConverter.withSuffix as a string.
        return ValueConverter.withSuffix(String.valueOf(value));
    }

    ClickListener backListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Tracked before backScreen, which leaves this screen.
            track("back_screen", "click", "back_btn");
            backScreen();
        }
    };


    /**
     * The new limit is the itemLimit argument plus one, not a value read from the reply. The reply
     * gives only a status code. With itemLimit 4, the drone model and droneItemlimit both become
     * 5.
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
                    // The model and the field are updated before the rebuild is posted, so the
                    // rebuild sees the new limit.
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
        // The name is URL-encoded so spaces and other reserved characters survive as a request
        // parameter.
        String getDrone = URLEncoder.encode(droneName);
        String profId = professionID + "";
        // Every request from this screen sends isDrone as "1".
        int getIsDrone = 1;
        String isDrone = getIsDrone + "";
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
                            // The new drone goes to the end of droneList, so the indexes of
                            // existing drones do not change.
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
     * The stage must exist before the progress layout and title are added to it. Input is routed
     * to the stage only after the UI is built.
     */
    private void init() {
        stage = new Stage();
        progressLayout.show(stage);
        // Popups count as open while the initial data loads.
        isShowPopUp = true;
        setupTween();
        initScreenSize();
        animEditorBackground();
        initStyles();
        spriteBatch = new SpriteBatch();
        initUiElements();
        Gdx.input.setInputProcessor(stage);
        // Created before the data requests start, so their replies can show hints on it.
        firstTimeUserLayout = new FirstTimeUserLayout();
        getDroneDataRequest();
        getAllSkillListRequest();
        // Whenever CheckResponse shows the payment dialog, this screen treats a popup as open.
        CheckResponse.addPaymentDialogShowListener(new PaymentDialogIsShowListener() {
            @Override
            public void paymentDialogIsShowListener() {
                isShowPopUp = true;
            }
        });
    }

    /***********************************************First-Time User layouts START***********************************************/
    private void showFTULayout_1a() {
        // The hint positions are fixed in Calibrate units, plus offsets from the first panel's
        // base position.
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

        // Single-element arrays let the anonymous listener change these counters. Java lets inner
        // classes capture only final or effectively final locals.
        final int verticalSlideCounter[] = {0};
        final int horizontalSlideCounter[] = {-1};
        final boolean[] addIsAttribute = {false};
        firstTimeUserLayout.addFTUNextHintListener(new FTUNextHintListener() {
            @Override
            public void nextHintListener() {
                // After "drone_management_ftu_state_1" is stored as 1, which happens in
                // showFTULayout_1b, further hint presses do nothing.
                if (SharedPreferanceHelper.loadIntInPreferance("drone_management_ftu_state_1") != 1) {
                    verticalSlideCounter[0] = verticalSlideCounter[0] + 1;
                    // Presses 1 and 2 switch between panel 0 and panel 2, so mainPanelTableList
                    // needs at least three panels. Whichever panel is shown is moved to z-index 0.
                    if (verticalSlideCounter[0] < 3) {
                        if (verticalSlideCounter[0] == 1) {
                            //show the third drone panel
                            droneListScrollPane.verticalSlideToPage(4);
                            mainPanelTableList.get(0).setVisible(false);
                            mainPanelTableList.get(2).setVisible(true);
                            mainPanelTableList.get(2).setZIndex(0);
                        } else {
                            //back to the first drone panel
                            droneListScrollPane.verticalSlideToPage(2);
                            mainPanelTableList.get(2).setVisible(false);
                            mainPanelTableList.get(0).setVisible(true);
                            mainPanelTableList.get(0).setZIndex(0);
                        }
                    } else {
                        // The counter starts at -1, so the first press after the vertical phase
                        // only brings it to 0. Press 1 sends addAttribute. Later presses slide to
                        // page 2 once the attribute is added. Press 3 calls backScreen.
                        horizontalSlideCounter[0] = horizontalSlideCounter[0] + 1;
                        if (horizontalSlideCounter[0] == 3) {
                            backScreen();
                        }
                        if (horizontalSlideCounter[0] != 0) {
                            if (addIsAttribute[0] == false) {
                                // The attribute is sent as "1" for the shown drone. The reply's
                                // drone data is not written back into droneList.
                                Factory.getInstance().addAttribute("1", droneList.get(droneIndex).getID() + "", new Net.HttpResponseListener() {
                                    @Override
                                    public void handleHttpResponse(Net.HttpResponse httpResponse) {
                                        ResponseObject<DroneModel> response = ParserManager.addAttribute(httpResponse.getResultAsString());
                                        final int statusCode = response.getStatusCode();
                                        if (CheckResponse.checkStatus(statusCode, stage)) {
                                            Gdx.app.postRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The flag is set only after the server confirms.
                                                    // Until then, each press sends the request again.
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
                                // Touch on the drone list is enabled again only after the
                                // attribute hint has been passed.
                                droneListScrollPane.setTouchable(Touchable.enabled);
                                mainPanelScrollPaneList.get(0).horizontalSlideToPage(2);
                            }
                        }
                    }
                }
            }
        });

        // The first hint layout appears after 0.4 seconds instead of immediately.
        Timer t = new Timer();
        t.schedule(new Timer.Task() {
            @Override
            public void run() {
                firstTimeUserLayout.show(stage);
            }
        }, .4f);
    }

    /**
     * The previous layout is hidden and dropped before its replacement is built. Page 3 is the
     * item table.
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
                // The state is stored before leaving, so the showFTULayout_1a hints stay inactive
                // on later visits.
                SharedPreferanceHelper.storeIntInPreferance("drone_management_ftu_state_1", 1);
                // This screen is disposed before the shop screen replaces it.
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

        // An empty listener, so pressing next on this layout does nothing here.
        firstTimeUserLayout.addFTUNextHintListener(new FTUNextHintListener() {
            @Override
            public void nextHintListener() {
            }
        });
    }
    /***********************************************First-Time User layouts END***********************************************/



}

/*
 * Builds a full-screen testing panel on a scene2d Table. It loads the player's drones, shop items
 * and wallet from the server through Factory and shows them. Drones and shop items appear in two
 * horizontally scrolling rows, and tapping a card selects it. Rows of input fields with ADD
 * buttons send level, skill, attribute, experience, gold, gem and item requests. Each ADD adds
 * progressLayout to mainTable and disables its button, and every success, failure and cancel path
 * calls closeProgressLayout to undo both. Results that change labels or lists are posted with
 * Gdx.app.postRunnable so they run on the render thread, and closing the dialog disposes the three
 * textures that getWalletTable loads.
 */
package dialog;

import assets.R;
import assets.ResourceManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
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
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.google.gson.reflect.TypeToken;

import constants.StatusCode;
import config.Calibrate;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import model.ResponseObject;
import model.droneeditor.DroneEditorResponseObject;
import model.droneeditor.DroneModel;
import model.shop.ShopModel;
import model.shop.WalletModel;

import parser.ParserManager;

import repository.Factory;

import screen.IScreen;

import utils.AccessTokenUtils;
import utils.CheckResponse;
import utils.ColorUtils;
import utils.DisplayUtils;
import utils.SharedPreferanceHelper;
import utils.TestUtils;
import utils.UiUtility;
import utils.ValueConverter;

public class TestDialog extends Table implements IScreen {


    /**
     * Root panel, filled row by row in this order: header, wallet bar, test-control scroll pane,
     * list titles, then the two list panes. Request handlers also append progressLayout to it
     * while a call is running.
     */
    private Table mainTable;
    /**
     * Holds one selector Stack per drone; the drone card click handler walks these children to
     * move the highlight.
     */
    private Table itemsTable;
    /**
     * Holds one selector Stack per shop item; getOneDroneItem's click handler walks these children
     * the same way.
     */
    private Table shopItemsTable;

    /**
     * Instance field with no initializer, so a new dialog starts with it null and the constructor
     * takes the fetch branch; getDronesRequest assigns it on success.
     */
    private List<DroneModel> dronesList;
    /**
     * Static, so it is shared by every TestDialog. Once getItemsRequest has filled it, a later
     * dialog skips the request and rebuilds the row from this list.
     */
    private static List<ShopModel.Item> shopItemsList;

    /**
     * Wallet bar amounts, set in getWalletTable and updated by getWalletRequest and showAddResult.
     * initTestControl declares locals with the same names that are only row captions and do not
     * touch these fields.
     */
    private Label goldLabel;
    private Label gemLabel;

    /**
     * Kept as a field, unlike the other inputs, and created disabled so the item row cannot be
     * typed into.
     */
    private TextArea itemInput;


    /**
     * Set by tapping a drone card and null until then; the drone-based ADD buttons and the item
     * ADD button check it before sending.
     */
    private DroneModel selectedDrone;
    /**
     * Set by tapping a shop item card; the item ADD button needs both this and selectedDrone to be
     * non-null.
     */
    private ShopModel.Item selectedShopItem;
    private Label.LabelStyle nameLabelStyle ;
    /**
     * Highlight overlay drawable shared by every card that getOneItem and getOneDroneItem build.
     */
    private Drawable item_selector_rectangle;
    /**
     * Loaded with new Texture in getWalletTable rather than through ResourceManager, so
     * closeDialog must dispose it along with goldTexture and gemTexture.
     */
    private Texture upBtnTexture;
    private Texture goldTexture;
    private Texture gemTexture;

    /**
     * Panel and card sizes, each passed through Calibrate; MAINTABLE_WIDTH sizes the header row,
     * and ITEM_HEIGHT sets both the card height and the list pane height.
     */
    private final float MAINTABLE_WIDTH = Calibrate.Vx(626);

    private final float MAINTABLE_HEIGHT = Calibrate.Vy(335);
    private final float ITEM_CONTENT_WIDTH = Calibrate.Vx(143);
    private final float ITEM_CONTENT_HEIGHT = Calibrate.Vy(179);

    private final float ITEM_WIDTH = Calibrate.Vx(133);
    private final float ITEM_HEIGHT = Calibrate.Vy(157);

    /**
     * Height of each input row, which the layout also reuses as the width and height of each ADD
     * and CLEAR cell.
     */
    private float TEXT_AREA_HEIGHT = Calibrate.Vy(25);
    private float TEXT_BUTTON_WIDTH = Calibrate.Vx(80);

    private final String ITEM_SELECTOR_RECTANGLE = "item_selector_rectangle";
    private String TITLE = "TESTING TOOL";


    /**
     * Singleton source for fonts, pixmaps, nine-patches, atlas drawables and the card selector
     * view.
     */
    private final ResourceManager res = ResourceManager.getInstance();


    /**
     * initUI must run first because it creates itemsTable and shopItemsTable, which both
     * list-filling methods below write into. The shop list is replaced with an empty list before
     * the request because getItemsRequest only appends to it.
     */
    public TestDialog() {
        setSize(DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
        setBackground(res.getPixmap(0.1f));

        initUI();
        // The else branch fills the drone row from a list already in memory; otherwise the row
        // stays empty until the request's posted runnable fills it.
        if (dronesList == null) {
            getDronesRequest();
        } else {
            addItemsInScrollPanel();
        }
        // Treats an empty shared list like a missing one, so a previous request that returned no
        // items is retried.
        if (shopItemsList == null || shopItemsList.isEmpty()) {
            shopItemsList = new ArrayList<ShopModel.Item>();
            getItemsRequest();
        } else {
            addShopItemsInScrollPanel();
        }
    }

    /**
     * Builds the header and wallet rows, then delegates the control rows and list panes. Row order
     * in mainTable follows the call order, because each step adds cells and calls row().
     */
    private void initUI() {

        // Style for captions and card names, kept as a field because initTestControl,
        // initMainContainer and both card builders use it after this method returns.
        nameLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.NORMAL), Color.WHITE);
        Label.LabelStyle titleLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.TITLE_SIZE), Color.WHITE);

        item_selector_rectangle = res.getDrawableOfAtlas(ITEM_SELECTOR_RECTANGLE);
        mainTable = new Table();
        mainTable.setBackground(res.getPixmap(ColorUtils.BUY_DIALO_BG_COLOR));
        Label titleLabel = new Label(TITLE, titleLabelStyle);
        titleLabel.setAlignment(Align.left);
        UiUtility uiUtility = new UiUtility();
        // The close button tears the dialog down through closeDialog, which also disposes the
        // wallet textures.
        Button closeButton = uiUtility.addCloseButton(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closeDialog();
            }
        });

        Table horizontalGroup = new Table();
        // The title cell takes most of the header row beside a square close button; the whole row
        // is then given MAINTABLE_WIDTH.
        horizontalGroup.add(titleLabel).size(Calibrate.Vx(574), Calibrate.Vy(32)).padLeft(Calibrate.PAD10);
        horizontalGroup.add(closeButton).size(Calibrate.Vy(32), Calibrate.Vy(32)).padRight(2 * Calibrate.PAD10);
        mainTable.add(horizontalGroup).size(MAINTABLE_WIDTH, Calibrate.Vy(32));
        mainTable.row();
        mainTable.add(getWalletTable()).height(Calibrate.Vy(50)).fill().center();
        mainTable.row();
        // Sent only after getWalletTable has assigned goldLabel and gemLabel, so the posted
        // runnable that sets their text finds them.
        getWalletRequest();
        // initTestControl adds its own scroll pane to mainTable, so its returned table is not
        // needed here.
        initTestControl();
        initMainContainer();
        mainTable.setPosition(Calibrate.Vx(86), Calibrate.Vy(22));
        add(mainTable).fill().center();


    }

    /**
     * Creates one caption, one input and one button per row for drone level, skill, attribute,
     * experience, gold, gem and item, plus a log column. All the ADD handlers report into the
     * shared logInput, and the whole block is wrapped in a scroll pane added to mainTable. Returns
     * the inner control table.
     */
    private Table initTestControl() {
        Table testControlTable = new Table();
        Label logLabel = new Label("LOG ", nameLabelStyle);
        Label droneLevelLabel = new Label("Drone Level", nameLabelStyle);
        Label droneSkillLabel = new Label("Drone Skill", nameLabelStyle);
        Label droneAttributeLabel = new Label("Drone Attribute", nameLabelStyle);
        Label droneExperienceLabel = new Label("Drone Experience", nameLabelStyle);
        Label goldLabel = new Label("GOLD", nameLabelStyle);
        Label gemLabel = new Label("GEM", nameLabelStyle);
        Label itemLabel = new Label("ITEM", nameLabelStyle);

        // One style is shared by every input and by the log area.
        TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle(res.generateMavenProMediumFont(Calibrate.I(13)),
                new Color(ColorUtils.DARK_BLUE), res.getPixmap(0), res.getPixmap(0),
                res.processNinePatchFile("item_background.9.png"));

        // Disabled so it acts as an output-only log; handlers add lines with appendText, each
        // starting with a newline.
        final TextArea logInput = new TextArea("0", textFieldStyle);
        logInput.setDisabled(true);

        final TextArea droneLevelInput = new TextArea("0", textFieldStyle);
        final TextArea droneSkillInput = new TextArea("0", textFieldStyle);
        final TextArea droneAttributeInput = new TextArea("0", textFieldStyle);
        final TextArea droneExperienceInput = new TextArea("0", textFieldStyle);
        final TextArea goldInput = new TextArea("0", textFieldStyle);
        final TextArea gemInput = new TextArea("0", textFieldStyle);
        itemInput = new TextArea("0", textFieldStyle);
        itemInput.setDisabled(true);
        TextButton.TextButtonStyle addButtonStyle =res.getDefaultTextButtonStyle();

        // Drone level row. If no drone is selected it logs a prompt and sends nothing. Otherwise
        // it sends the drone ID as a string together with the raw input text. A 200 answer logs
        // "Success200", and any other code is logged with its number, for example 404 gives
        // "StatusCode404".
        final  TextButton addButton1 =  new TextButton("ADD", addButtonStyle);
        addButton1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(selectedDrone == null){
                    logInput.appendText("" + "\n" + " Please Select drone");
                }else {
                    // Shows the progress layout and disables the button so the same request is not
                    // sent twice while one is pending; closeProgressLayout reverses both.
                    mainTable.add(progressLayout);
                    addButton1.setDisabled(true);
                    Factory.getInstance().ADD_DRONE_LEVEL(String.valueOf(selectedDrone.getID()), droneLevelInput.getText(), new Net.HttpResponseListener() {
                        @Override
                        public void handleHttpResponse(Net.HttpResponse httpResponse) {
                            if(httpResponse.getStatus().getStatusCode() ==200) {
                                String response = httpResponse.getResultAsString();
                                logInput.appendText( "\n"+ "Success"+httpResponse.getStatus().getStatusCode());
                            }else {
                                logInput.appendText( "\n"+ "StatusCode"+httpResponse.getStatus().getStatusCode());
                            }
                            // Runs on every answer, whatever the status, so the button is always
                            // re-enabled once the server replies.
                            closeProgressLayout(addButton1);
                        }

                        @Override
                        public void failed(Throwable t) {
                            // On failure or cancel, TestUtils reports the problem and logInput
                            // gets no line; the progress layout is still closed.
                            TestUtils.failed(t);
                            closeProgressLayout(addButton1);
                        }

                        @Override
                        public void cancelled() {
                            TestUtils.cancelled();
                            closeProgressLayout(addButton1);
                        }
                    }, null);
                }
            }
        });
        // Skill point row, following the same guard, progress, send and log pattern as the drone
        // level row, with droneSkillInput's text as the amount.
        TextButton addButton2 =  new TextButton("ADD", addButtonStyle);
        addButton2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(selectedDrone == null){
                    logInput.appendText("" + "\n" + " Please Select drone");
                }else {
                    mainTable.add(progressLayout);
                    addButton2.setDisabled(true);
                    Factory.getInstance().ADD_SKILL_POINT(String.valueOf(selectedDrone.getID()), droneSkillInput.getText(), new Net.HttpResponseListener() {
                        @Override
                        public void handleHttpResponse(Net.HttpResponse httpResponse) {
                            if(httpResponse.getStatus().getStatusCode() ==200) {
                                String response = httpResponse.getResultAsString();
                                logInput.appendText( "\n"+ "Success"+httpResponse.getStatus().getStatusCode());
                            }else {
                                logInput.appendText( "\n"+ "StatusCode"+httpResponse.getStatus().getStatusCode());
                            }
                            closeProgressLayout(addButton2);
                        }

                        @Override
                        public void failed(Throwable t) {
                            TestUtils.failed(t);
                            closeProgressLayout(addButton2);
                        }

                        @Override
                        public void cancelled() {
                            TestUtils.cancelled();
                            closeProgressLayout(addButton2);
                        }
                    }, null);
                }
            }
        });
        // Attribute point row; it sends droneAttributeInput's text for the selected drone and logs
        // the same success or status-code lines.
        TextButton addButton3 =  new TextButton("ADD", addButtonStyle);
        addButton3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(selectedDrone == null){
                    logInput.appendText( "\n" + " Please Select drone");
                }else {
                    mainTable.add(progressLayout);
                    addButton3.setDisabled(true);
                    Factory.getInstance().ADD_ADD_ATTRIBUTE_POINT(String.valueOf(selectedDrone.getID()), droneAttributeInput.getText(), new Net.HttpResponseListener() {
                        @Override
                        public void handleHttpResponse(Net.HttpResponse httpResponse) {
                            if(httpResponse.getStatus().getStatusCode() ==200) {
                                String response = httpResponse.getResultAsString();
                                logInput.appendText("\n"+ "Success"+httpResponse.getStatus().getStatusCode());
                            }else {
                                logInput.appendText( "\n"+ "StatusCode"+httpResponse.getStatus().getStatusCode());
                            }
                            closeProgressLayout(addButton3);
                        }

                        @Override
                        public void failed(Throwable t) {
                            TestUtils.failed(t);
                            closeProgressLayout(addButton3);
                        }

                        @Override
                        public void cancelled() {
                            TestUtils.cancelled();
                            closeProgressLayout(addButton3);
                        }
                    }, null);
                }
            }
        });
        // Experience row; it sends droneExperienceInput's text for the selected drone, with the
        // same logging and progress handling.
        TextButton addButton4 =  new TextButton("ADD", addButtonStyle);
        addButton4.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(selectedDrone == null){
                    logInput.appendText("" + "\n" + " Please Select drone");
                }else {
                    mainTable.add(progressLayout);
                    addButton4.setDisabled(true);
                    Factory.getInstance().ADD_EXPERIENCE(String.valueOf(selectedDrone.getID()), droneExperienceInput.getText(), new Net.HttpResponseListener() {
                        @Override
                        public void handleHttpResponse(Net.HttpResponse httpResponse) {
                            if(httpResponse.getStatus().getStatusCode() ==200) {
                                String response = httpResponse.getResultAsString();
                                logInput.appendText( "\n"+ "Success"+httpResponse.getStatus().getStatusCode());
                            }else {
                                logInput.appendText( "\n"+ "StatusCode"+httpResponse.getStatus().getStatusCode());
                            }
                            closeProgressLayout(addButton4);
                        }

                        @Override
                        public void failed(Throwable t) {
                            TestUtils.failed(t);
                            closeProgressLayout(addButton4);
                        }

                        @Override
                        public void cancelled() {
                            TestUtils.cancelled();
                            closeProgressLayout(addButton4);
                        }
                    }, null);
                }
            }
        });
        // Gold row. It needs no drone selection; only the input text is sent, and the result goes
        // through showAddResult so the wallet bar is refreshed from the reply.
        TextButton addButton5 =  new TextButton("ADD", addButtonStyle);
        addButton5.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                mainTable.add(progressLayout);
                addButton5.setDisabled(true);
                Factory.getInstance().ADD_GOLD(goldInput.getText(), new Net.HttpResponseListener() {
                    @Override
                    public void handleHttpResponse(Net.HttpResponse httpResponse) {
                        int statusCode = httpResponse.getStatus().getStatusCode();
                        // The body is read only for a 200 answer; for any other code null is
                        // passed, and showAddResult parses only in its 200 branch.
                        String response = statusCode == 200 ? httpResponse.getResultAsString() : null;
                        if(statusCode ==200) {
                            // On success the added amount is also reported to the server, for
                            // example input "500" sends "500 gold added".
                            TestUtils.sendTestLogInServer(goldInput.getText()+" gold added");
                        }
                        showAddResult(statusCode, response, logInput, addButton5);
                    }

                    @Override
                    public void failed(Throwable t) {
                        TestUtils.failed(t);
                        closeProgressLayout(addButton5);
                    }

                    @Override
                    public void cancelled() {
                        TestUtils.cancelled();
                        closeProgressLayout(addButton5);
                    }
                }, null);
            }
        });
        // Gem row: the same flow as gold, but it sends gemInput's text and sends no test log to
        // the server.
        TextButton addButton6 =  new TextButton("ADD", addButtonStyle);
        addButton6.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                mainTable.add(progressLayout);
                addButton6.setDisabled(true);
                Factory.getInstance().ADD_GEM(gemInput.getText(), new Net.HttpResponseListener() {
                    @Override
                    public void handleHttpResponse(Net.HttpResponse httpResponse) {
                        int statusCode = httpResponse.getStatus().getStatusCode();
                        String response = statusCode == 200 ? httpResponse.getResultAsString() : null;
                        showAddResult(statusCode, response, logInput, addButton6);
                    }

                    @Override
                    public void failed(Throwable t) {
                        TestUtils.failed(t);
                        closeProgressLayout(addButton6);
                    }

                    @Override
                    public void cancelled() {
                        TestUtils.cancelled();
                        closeProgressLayout(addButton6);
                    }
                }, null);
            }
        });
        // A textless Button using the text button style; it sends the numeric drone and shop item
        // IDs directly instead of string values.
        Button addItem = new Button(addButtonStyle);
        addItem.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(selectedDrone ==null || selectedShopItem==null){
                    logInput.appendText("\n"+"Please select drone and shop item");
                }else {
                    mainTable.add(progressLayout);
                    addItem.setDisabled(true);
                    // On a 200 answer only the status is logged; the response body is not used to
                    // update the panel.
                    Factory.getInstance().ADD_ITEM(selectedDrone.getID(), selectedShopItem.getID(), new Net.HttpResponseListener() {
                        @Override
                        public void handleHttpResponse(Net.HttpResponse httpResponse) {
                            if(httpResponse.getStatus().getStatusCode() ==200) {
                                String response = httpResponse.getResultAsString();
                                logInput.appendText("\n"+ "Success"+httpResponse.getStatus().getStatusCode());
                            }else {
                                logInput.appendText("\n"+ "StatusCode"+httpResponse.getStatus().getStatusCode());
                            }
                            closeProgressLayout(addItem);
                        }

                        @Override
                        public void failed(Throwable t) {
                            TestUtils.failed(t);
                            closeProgressLayout(addItem);
                        }

                        @Override
                        public void cancelled() {
                            TestUtils.cancelled();
                            closeProgressLayout(addItem);
                        }
                    }, null);
                }
            }
        });
        // CLEAR button style, built by hand with a larger font and the item background nine-patch.
        TextButton.TextButtonStyle clearButtonStyle = new TextButton.TextButtonStyle();
        clearButtonStyle.font = res.generateNeuropolFont(R.dimens.HIGH);
        clearButtonStyle.up = res.processNinePatchFile("item_background.9.png");
        clearButtonStyle.up = res.processNinePatchFile("item_background.9.png");
        final TextButton clearBtn = new TextButton("CLEAR", clearButtonStyle);
        clearBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Actor.clear removes the area's actions and listeners, and setText then empties
                // the visible log.
                logInput.clear();
                logInput.setText("");
            }
        });
        // Each row holds three cells: an expanding caption, a 200-unit input and a button. In the
        // button cells the later width call overrides the earlier one, so each button is
        // TEXT_AREA_HEIGHT wide and tall.
        testControlTable.add(droneLevelLabel).expand();
        testControlTable.add(droneLevelInput).height(TEXT_AREA_HEIGHT).width(Calibrate.Vx(200));
        testControlTable.add(addButton1).width(TEXT_AREA_HEIGHT).pad(0, Calibrate.PAD10, 0, Calibrate.PAD10).width(TEXT_AREA_HEIGHT).height(TEXT_AREA_HEIGHT).expand().row();
        testControlTable.add(droneSkillLabel).expand();
        testControlTable.add(droneSkillInput).height(TEXT_AREA_HEIGHT).width(Calibrate.Vx(200));
        testControlTable.add(addButton2).width(TEXT_BUTTON_WIDTH).pad(0, Calibrate.PAD10, 0, Calibrate.PAD10).width(TEXT_AREA_HEIGHT).height(TEXT_AREA_HEIGHT).expand().row();
        testControlTable.add(droneAttributeLabel).expand();
        testControlTable.add(droneAttributeInput).height(TEXT_AREA_HEIGHT).width(Calibrate.Vx(200));
        testControlTable.add(addButton3).width(TEXT_BUTTON_WIDTH).pad(0, Calibrate.PAD10, 0, Calibrate.PAD10).width(TEXT_AREA_HEIGHT).height(TEXT_AREA_HEIGHT).expand().row();
        testControlTable.add(droneExperienceLabel).expand();
        testControlTable.add(droneExperienceInput).height(TEXT_AREA_HEIGHT).width(Calibrate.Vx(200));
        testControlTable.add(addButton4).width(TEXT_BUTTON_WIDTH).pad(0, Calibrate.PAD10, 0, Calibrate.PAD10).width(TEXT_AREA_HEIGHT).height(TEXT_AREA_HEIGHT).expand().row();
        testControlTable.add(goldLabel).expand();
        testControlTable.add(goldInput).height(TEXT_AREA_HEIGHT).width(Calibrate.Vx(200));
        testControlTable.add(addButton5).width(TEXT_BUTTON_WIDTH).pad(0, Calibrate.PAD10, 0, Calibrate.PAD10).width(TEXT_AREA_HEIGHT).height(TEXT_AREA_HEIGHT).expand().row();
        testControlTable.add(gemLabel).expand();
        testControlTable.add(gemInput).height(TEXT_AREA_HEIGHT).width(Calibrate.Vx(200));
        testControlTable.add(addButton6).width(TEXT_BUTTON_WIDTH).pad(0, Calibrate.PAD10, 0, Calibrate.PAD10).width(TEXT_AREA_HEIGHT).height(TEXT_AREA_HEIGHT).expand().row();
        testControlTable.add(itemLabel).expand();
        testControlTable.add(itemInput).height(TEXT_AREA_HEIGHT).width(Calibrate.Vx(200));
        testControlTable.add(addItem).width(TEXT_BUTTON_WIDTH).pad(0, Calibrate.PAD10, 0, Calibrate.PAD10).width(TEXT_AREA_HEIGHT).height(TEXT_AREA_HEIGHT).expand().row();
        // These log widgets are added here and then again to table below. Adding an actor to a
        // second table removes it from its first parent, so the log column ends up to the right of
        // the control rows.
        testControlTable.add(logLabel).expand();
        testControlTable.add(logInput).height(50).width(Calibrate.Vx(300));
        testControlTable.add(clearBtn).width(TEXT_AREA_HEIGHT).pad(0, Calibrate.PAD10, 0, Calibrate.PAD10).width(TEXT_AREA_HEIGHT).height(TEXT_AREA_HEIGHT).expand().row();
        Table horizonatalGroup = new Table();
        Table table = new Table();
        table.add(logLabel).expand().row();
        table.add(logInput).width(Calibrate.Vx(300)).fillY().row();
        table.add(clearBtn).width(TEXT_AREA_HEIGHT).pad(0, Calibrate.PAD10, 0, Calibrate.PAD10).width(TEXT_AREA_HEIGHT).height(TEXT_AREA_HEIGHT).expand();
        horizonatalGroup.add(testControlTable).expand();
        horizonatalGroup.add(table).expand().center();
        mainTable.row();
        // The control rows and log column scroll together as one pane; colspan lets its cell span
        // mainTable's columns.
        ScrollPane scrollPane = new ScrollPane(horizonatalGroup);
        scrollPane.setHeight(Calibrate.Vy(300));
        mainTable.add(scrollPane).colspan(15);
        mainTable.row();
        return testControlTable;
    }

    /**
     * Builds the wallet bar: RESET, Clear Cache, a gold icon and amount, a gem icon and amount,
     * then a tappable image that reloads the wallet. Both amounts start at "0" until
     * getWalletRequest answers.
     */
    private Table getWalletTable() {
        Table currentStatusHeader = new Table();
        Label.LabelStyle labelStyleYellow = new Label.LabelStyle(res.generateMavenProMediumFont(R.dimens.NORMAL), new Color(ColorUtils.DARK_YELLOW));
        Label.LabelStyle labelStyleBlue = new Label.LabelStyle(res.generateMavenProMediumFont(R.dimens.NORMAL), new Color(ColorUtils.DARK_BLUE));
        TextButton.TextButtonStyle resetUserBtnStyle = new TextButton.TextButtonStyle();
        // Each call loads a new texture into this field, and closeDialog disposes whichever one
        // the field holds at that time.
        upBtnTexture = new Texture("texture/up_btn_bg.png");
        resetUserBtnStyle.up = new TextureRegionDrawable(new TextureRegion(upBtnTexture));
        resetUserBtnStyle.down = res.processNinePatchFile("down_btn_bg.9.png");
        resetUserBtnStyle.font = res.generateMavenProMediumFont((int) Calibrate.Vy(15), 255, false);
        TextButton resetUserBtn = new TextButton("RESET", resetUserBtnStyle);
        resetUserBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // RESET only sends the request; the reply replaces the stored access token in
                // resetUserRequest.
                resetUserRequest();
            }
        });
        currentStatusHeader.add(resetUserBtn).size(Calibrate.Vx(90),Calibrate.Vy(35)).padRight(Calibrate.Vx(220));
        TextButton clearCache = new TextButton("Clear Cache", resetUserBtnStyle);
        clearCache.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Clear Cache empties the stored access token and clears SharedPreferanceHelper
                // locally, without sending any request.
                AccessTokenUtils.setAccessToken("");
                SharedPreferanceHelper.clear();
            }
        });
        currentStatusHeader.add(clearCache).size(Calibrate.Vx(90),Calibrate.Vy(35)).padRight(Calibrate.Vx(120));
        Image goldImg = new Image();
        goldTexture = new Texture("texture/xxhdpi/test/gold.png");
        goldImg.setDrawable(new TextureRegionDrawable(new TextureRegion(goldTexture)));
        currentStatusHeader.add(goldImg).width(Calibrate.Vx(39)).height(Calibrate.Vy(28)).padLeft(Calibrate.PAD10).padRight(Calibrate.PAD10);
        goldLabel = new Label("0", labelStyleYellow);
        goldLabel.setAlignment(Align.left);
        currentStatusHeader.add(goldLabel).width(Calibrate.Vx(55)).fillY();
        Image gemImg = new Image();
        gemTexture = new Texture("texture/xxhdpi/test/gem.png");
        gemImg.setDrawable(new TextureRegionDrawable(new TextureRegion(gemTexture)));
        currentStatusHeader.add(gemImg).width(Calibrate.V(26)).height(Calibrate.V(26)).padLeft(Calibrate.PAD10 / 2).padRight(Calibrate.PAD10 / 2);
        gemLabel = new Label("0", labelStyleBlue);
        gemLabel.setAlignment(Align.left);
        currentStatusHeader.add(gemLabel).width(Calibrate.Vx(55)).fillY();
        Image plusImg = new Image();
        // The image shows the BACK_UP drawable, and tapping it sends getWalletRequest again to
        // refresh both amounts.
        plusImg.setDrawable(res.getDrawableByID(R.id.BACK_UP));
        currentStatusHeader.add(plusImg).width(Calibrate.Vx(20)).height(Calibrate.Vy(20)).padLeft(2 * Calibrate.PAD10).padRight(2 * Calibrate.PAD10);
        plusImg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                getWalletRequest();
            }
        });
        return currentStatusHeader;
    }

    /**
     * Adds a titles row (DRONES, ITEMS) and then two side-by-side panes. Each pane is half the
     * display wide and one card high, and scrolls over itemsTable or shopItemsTable.
     */
    private void initMainContainer() {
        itemsTable = new Table();

        Label title1Label = new Label("DRONES", nameLabelStyle);
        Label title2Label = new Label("ITEMS", nameLabelStyle);
        final Table table = new Table();
        table.add(title1Label).expand().center();
        table.add(title2Label).expand().center();
        mainTable.add(table).fill().row();
        ScrollPane scrollPane = new ScrollPane(itemsTable);
        // The arguments are x then y, so horizontal scrolling stays on and vertical scrolling is
        // disabled, which keeps each list a single scrolling row.
        scrollPane.setScrollingDisabled(false, true);
        scrollPane.setPosition(0, Calibrate.Vy(245));

        shopItemsTable = new Table();
        ScrollPane scrollPane1 = new ScrollPane(shopItemsTable);
        scrollPane1.setScrollingDisabled(false, true);
        scrollPane1.setPosition(0, Calibrate.Vy(245));

        final Table scrollPanelsContainer = new Table();
        scrollPanelsContainer.add(scrollPane).size(DisplayUtils.WIDTH / 2.0f, ITEM_HEIGHT);
        scrollPanelsContainer.add(scrollPane1).size(DisplayUtils.WIDTH / 2.0f, ITEM_HEIGHT);

        mainTable.add(scrollPanelsContainer).fill();
    }

    /**
     * Rebuilds the drone row from dronesList, emptying the table first so repeated calls do not
     * duplicate cards. A null list leaves the row empty.
     */
    private void addItemsInScrollPanel() {
        if (itemsTable.getChildren().size > 0) {
            itemsTable.clear();
        }
        if (dronesList != null) {
            for (DroneModel item : dronesList) {
                itemsTable.add(getOneItem(item)).pad(0, Calibrate.Vx(15), 0, Calibrate.Vx(15));
            }
        }
    }

    /**
     * Rebuilds the shop row; it relies on shopItemsList being non-null, which the constructor
     * guarantees before any call.
     */
    private void addShopItemsInScrollPanel() {

        if (shopItemsTable.getChildren().size > 0) {
            shopItemsTable.clear();
        }
        for (int i = 0; i < shopItemsList.size(); i++) {
            shopItemsTable.add(getOneDroneItem(shopItemsList.get(i))).pad(0, Calibrate.Vx(15), 0, Calibrate.Vx(15));
        }
    }

    /**
     * Builds a drone card with the name on top, an empty image slot and an empty spinner slot.
     * ResourceManager wraps it with the selector overlay into a Stack, and that Stack is what the
     * row holds and what the click handler compares.
     */
    private Actor getOneItem(final DroneModel droneModel) {
        Table itemTable = new Table();
        itemTable.setBackground(res.processNinePatchFile("item_background.9.png"));

        Label nameLabel = new Label("", nameLabelStyle);
        // Ellipsis makes long drone names end in "..." inside the fixed ITEM_WIDTH cell instead of
        // widening the card.
        nameLabel.setEllipsis(true);
        nameLabel.clear();
        nameLabel.setText(droneModel.getName());
        nameLabel.setAlignment(Align.center);
        itemTable.add(nameLabel).size(ITEM_WIDTH, Calibrate.Vy(47));
        itemTable.row();

        Image img = new Image();
        itemTable.add(img).size(Calibrate.Vy(64), Calibrate.Vy(64)).pad(0, Calibrate.Vx(33), 0, Calibrate.Vx(33));
        itemTable.row();

        Image spinner = new Image();
        itemTable.add(spinner).size(ITEM_WIDTH, Calibrate.Vy(46));

        Image selectorImage = new Image();
        selectorImage.setDrawable(item_selector_rectangle);

        // The click handler treats the Stack's second child as the highlight to toggle.
        final Stack stack = res.getSelectorView(itemTable, selectorImage, ITEM_WIDTH, ITEM_HEIGHT, Calibrate.Vy(8), false);
        stack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Shows the highlight on the tapped card and hides it on every other card, so at
                // most one drone looks selected. selectedDrone is set to this card's drone.
                for (Actor actor : itemsTable.getChildren()) {
                    if (actor instanceof Stack) {
                        Stack tempStack = ((Stack) actor);
                        selectedDrone = droneModel;
                        if (tempStack.equals(stack))
                            tempStack.getChildren().get(1).setVisible(true);
                        else
                            tempStack.getChildren().get(1).setVisible(false);

                    }
                }
            }
        });
        return stack;
    }

    /**
     * Builds a shop item card like the drone card, but with an arrow image and no spinner slot.
     * Tapping it selects the item and moves the highlight within shopItemsTable.
     */
    private Actor getOneDroneItem(final ShopModel.Item shopItem) {
        Table itemTable = new Table();
        itemTable.setBackground(res.processNinePatchFile("item_background.9.png"));

        Label nameLabel = new Label("", nameLabelStyle);
        nameLabel.setEllipsis(true);
        nameLabel.clear();
        nameLabel.setText(shopItem.getName());
        nameLabel.setAlignment(Align.center);
        itemTable.add(nameLabel).size(ITEM_WIDTH, Calibrate.Vy(47));
        itemTable.row();

        Image img = new Image();
        img.setDrawable(res.getDrawableOfAtlas("arrow"));
        itemTable.add(img).size(Calibrate.Vy(64), Calibrate.Vy(64)).pad(0, Calibrate.Vx(33), 0, Calibrate.Vx(33));
        itemTable.row();

        Image selectorImage = new Image();
        selectorImage.setDrawable(item_selector_rectangle);

        final Stack stack = res.getSelectorView(itemTable, selectorImage, ITEM_WIDTH, ITEM_HEIGHT, Calibrate.Vy(8), false);
        stack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Walks only shopItemsTable, so choosing an item leaves the drone highlight and
                // selectedDrone unchanged.
                for (Actor actor : shopItemsTable.getChildren()) {
                    if (actor instanceof Stack) {
                        Stack tempStack = ((Stack) actor);
                        selectedShopItem = shopItem;
                        if (tempStack.equals(stack))
                            tempStack.getChildren().get(1).setVisible(true);
                        else
                            tempStack.getChildren().get(1).setVisible(false);

                    }
                }
            }
        });
        return stack;
    }


    private void addButtonClickListener() {

    }

    /**
     * Detaches the dialog and its children, then disposes the three textures loaded in
     * getWalletTable. Disposing happens after the dialog leaves the stage, so no later draw of
     * this dialog uses them.
     */
    private void closeDialog() {
        this.clearChildren();
        this.clear();
        this.remove();
        upBtnTexture.dispose();
        goldTexture.dispose();
        gemTexture.dispose();
    }

    /**
     * Loads the drone list. It acts only when the HTTP status is 200 and the parsed status is
     * StatusCode.OK, then stores the list and rebuilds the row on the render thread. Any other
     * answer changes nothing, and a failure or cancel only goes to TestUtils.
     */
    private void getDronesRequest() {
        Factory.getInstance().getDrones(new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                if (httpResponse.getStatus().getStatusCode() == 200) {
                    String response = httpResponse.getResultAsString();
                    DroneEditorResponseObject<List<DroneModel>> responseObject = ParserManager.getAllDrones(response);
                    if (responseObject.getStatusCode() == StatusCode.OK) {
                        dronesList = responseObject.getData();
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                addItemsInScrollPanel();
                            }
                        });
                    }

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
        }, null);
    }

    /**
     * Loads every shop and flattens each shop's items into the shared list, then rebuilds the row
     * on the render thread. For example, shops with 3 and 2 items give 5 cards. A non-200 answer
     * leaves the list empty, so the next dialog retries.
     */
    private void getItemsRequest() {

        Factory.getInstance().shopGetAllItems(new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                if (httpResponse.getStatus().getStatusCode() == 200) {
                    ResponseObject<List<ShopModel>> value = ParserManager.getAllShopsItems(httpResponse.getResultAsString());
                    List<ShopModel> shopItems = value.getData();
                    for (ShopModel item : shopItems) {
                        shopItemsList.addAll(item.getItems());
                    }
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            addShopItemsInScrollPanel();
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
        }, null);
    }

    /**
     * Reads the wallet. CheckResponse.checkStatus decides from the body and the dialog's stage
     * whether to continue; if it does, the data is parsed as a WalletModel and both labels are
     * updated on the render thread when it is non-null.
     */
    private void getWalletRequest() {
        Factory.getInstance().shopGetWallet(new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String response = httpResponse.getResultAsString();
                if (CheckResponse.checkStatus(response, TestDialog.this.getStage())) {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // ResponseObject<WalletModel>, so the parser is told what the data field
                    // holds.
                    Type type = new TypeToken<ResponseObject<WalletModel>>() {
                    }.getType();
                    final WalletModel wallet = (WalletModel) ParserManager.parsObject(response, type).getData();
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (wallet != null) {
                                goldLabel.setText(ValueConverter.withSuffix(wallet.getGold()));
                                gemLabel.setText(ValueConverter.withSuffix(wallet.getGem()));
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
        }, null);
    }
    /**
     * Asks the server to reset the user; if CheckResponse accepts the answer, the data field is
     * read as a String and stored as the new access token.
     */
    private void resetUserRequest() {
        Factory.getInstance().resetUser(new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String response = httpResponse.getResultAsString();
                if (CheckResponse.checkStatus(response, TestDialog.this.getStage())) {
                    Type type = new TypeToken<ResponseObject<String>>() {
                    }.getType();
                    final String token = (String) ParserManager.parsObject(response, type).getData();
                    AccessTokenUtils.setAccessToken(token);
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
        }, null);
    }

    @Override
    public void backScreen() {

    }

    /**
     * Re-enables the button that started the request and removes progressLayout from wherever it
     * was added; each ADD handler calls this on every answer path.
     */
    @Override
    public void closeProgressLayout(Button btn) {
        btn.setDisabled(false);
        progressLayout.remove();
    }

    /**
     * On the render thread: shows the wallet of a 200 answer, or the status code of any other, in
     * logArea, then closes the progress layout.
     */
    private void showAddResult(final int statusCode, final String response, final TextArea logArea, final Button btn) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if(statusCode ==200) {
                    // Only reached for a 200 answer, where response holds the body; the gold and
                    // gem labels show the reply's wallet through ValueConverter.withSuffix.
                    WalletModel walletModel = ParserManager.getWallet(response);
                    TestDialog.this.goldLabel.setText(ValueConverter.withSuffix(walletModel.getGold()));
                    TestDialog.this.gemLabel.setText(ValueConverter.withSuffix(walletModel.getGem()));
                    logArea.appendText("\n"+ "Success"+statusCode);
                }else {
                    logArea.appendText("\n"+ "StatusCode"+statusCode);
                }
                closeProgressLayout(btn);
            }
        });
    }

    /**
     * The IScreen variant with no button: it only removes progressLayout and leaves every button's
     * disabled state as it is.
     */
    @Override
    public void closeProgressLayout() {
        progressLayout.remove();
    }
}

/*
 * Shows a full-screen overlay with a horizontally scrolling row of drone cards and one action
 * button, so the user can pick a drone. The no-argument constructor loads the drones from the
 * server, and its button passes the picked ID to a DroneSelectedListener. The other constructor
 * takes a ready list and leaves out the drone at droneIndex. In editor mode its button asks the
 * server to move an inventory item onto the picked drone, then notifies a DroneItemMoveListener
 * and closes. The DronePointer callback writes the current pick into selectedDroneID and
 * selectedDroneIndex, and both button handlers read those fields.
 */
package dialog.gameplay;

import assets.R;
import assets.ResourceManager;
import assets.ResourceManagerHelper;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

import constants.StatusCode;
import config.Calibrate;

import dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

import listener.DroneItemMoveListener;
import listener.DroneSelectedListener;
import listener.SelectDroneDialogCloseListener;
import listener.SelectedDroneItemListener;

import model.ResponseObject;
import model.droneeditor.DroneEditorResponseObject;
import model.droneeditor.DroneInventoryModel;
import model.droneeditor.DroneModel;

import parser.ParserManager;

import repository.Factory;

import screen.DroneEditor;

import utils.CheckResponse;
import utils.DisplayUtils;
import utils.TestUtils;
import utils.UiUtility;
import utils.customview.custompointers.DronePointer;

public class SelectDroneDialog extends MyDialog {

    private final ResourceManager res;

    /**
     * Sizes are scaled through Calibrate. The main panel is MAINTABLE_WIDTH wide, and the item row
     * inside it is 40 scaled units narrower.
     */
    private final float MAINTABLE_WIDTH = Calibrate.Vx(658);
    private final float MAINTABLE_HEIGHT = Calibrate.Vy(408);

    private final float ITEM_CONTENT_WIDTH = Calibrate.Vx(150);
    private final float ITEM_CONTENT_HEIGHT = Calibrate.Vy(207);

    private final float ITEM_WIDTH = Calibrate.Vx(131);
    private final float ITEM_HEIGHT = Calibrate.Vy(186);

    private final String ADD_UP = "add_up";
    private final String ADD_DOWN = "add_down";
    private final String ITEM_IMAGE = "item";

    private Label.LabelStyle nameLabelStyle, droneExperienceLabelStyle, droneLevelLabelStyle;
    private Drawable item_selector_rectangle;

    private Table itemsTable, mainTable;
    /**
     * Rebuilt on every start-button click, so it holds at most one ID.
     */
    private List<Integer> selectedDroneList;
    private String TITLE = "CHOOSE DRONE";
    private String btnText = "add";
    private DroneSelectedListener selectedDroneListener;
    private List<DroneModel> dronesList;
    /**
     * Both selection fields stay -1 until the DronePointer callback reports a pick. The -1 tells
     * the button handlers that nothing is chosen.
     */
    private int selectedDroneID = -1;
    private int selectedDroneIndex = -1;
    /**
     * A value of -1 excludes no drone, because the loop index never equals it. A value of 2 hides
     * the third drone in the list.
     */
    private int droneIndex = -1;
    private DronePointer dronePointer;
    private DroneInventoryModel droneInventoryModel;
    private SelectDroneDialogCloseListener selectDroneDialogCloseListener;
    /**
     * Read only inside initUI to decide which button handler to attach, so a constructor must set
     * it before calling initUI.
     */
    private boolean isDroneEditor = false;
    private DroneItemMoveListener droneItemMoveListener;

    public SelectDroneDialog() {
        setZIndex(1000);
        selectedDroneList = new ArrayList<>();
        res = ResourceManager.getInstance();

        setSize(DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
        setBackground(res.getPixmap(0.8f, true));
        initUI();
        // Only this constructor fetches from the server. Items appear once the response arrives.
        getDronesRequest();
    }

    public SelectDroneDialog(String btnText, List<DroneModel> dronesList, int droneIndex, DroneInventoryModel droneInventoryModel, boolean isDroneEditor) {
        this.dronesList = dronesList;
        this.droneIndex = droneIndex;
        selectedDroneList = new ArrayList<>();
        res = ResourceManager.getInstance();

        setSize(DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
        setBackground(res.getPixmap(0.1f));
        // btnText and isDroneEditor must be set before initUI runs, because initUI builds the
        // button label and handler from them. If they were set later, the button would show "add"
        // and use the non-editor handler.
        this.btnText = btnText;
        this.isDroneEditor = isDroneEditor;
        this.droneInventoryModel = droneInventoryModel;
        initUI();
        addItemsInScrollPanel();
    }

    private void initUI() {
        dronePointer = new DronePointer(ITEM_WIDTH, ITEM_HEIGHT);
        nameLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.NORMAL), Color.WHITE);
        droneLevelLabelStyle = new Label.LabelStyle(res.generateMavenProMediumFont((int) Calibrate.V("y", 12)), Color.WHITE);
        droneExperienceLabelStyle = new Label.LabelStyle(res.generateMavenProMediumFont((int) Calibrate.V("y", 12)), new Color(0XFAAF3BFF));
        Label.LabelStyle titleLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.TITLE_SIZE), Color.WHITE);

        item_selector_rectangle = res.getDrawableOfAtlas("item_selector_rectangle");

        mainTable = new Table();
        mainTable.setBackground(res.getDrawableByPath(ResourceManagerHelper.POP_UP_BIG));

        Label titleLabel = new Label(TITLE, titleLabelStyle);
        titleLabel.setAlignment(Align.left);

        UiUtility uiUtility = new UiUtility();
        Button closeButton = uiUtility.addCloseButton(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closeDialog();
            }
        });

        Table horizontalGroup = new Table();
        horizontalGroup.add(titleLabel).size(Calibrate.Vx(570), Calibrate.Vy(70)).padLeft(Calibrate.Vx(15));
        horizontalGroup.add(closeButton).size(Calibrate.Vy(32), Calibrate.Vy(32)).padRight(2 * Calibrate.PAD10);

        mainTable.add(horizontalGroup).size(MAINTABLE_WIDTH, Calibrate.Vy(70));
        mainTable.row();
        initMainContainer();

        mainTable.row();
        final TextButton button = new TextButton(btnText, res.getDefaultTextButtonStyle());
        mainTable.add(button).size(Calibrate.Vx(126), Calibrate.Vy(73)).pad(Calibrate.Vy(31), 0, Calibrate.Vy(19), 0).fillX().center();

        // Only the two-argument callback records the pick. The one-argument overload is left
        // empty.
        dronePointer.addSelectedDroneItemSelectedListener(new SelectedDroneItemListener() {
            @Override
            public void selectedDroneItemListener(int droneID) {

            }

            @Override
            public void selectedDroneItemListener(int droneID, int selectedDroneIndex) {
                selectedDroneID = droneID;
                SelectDroneDialog.this.selectedDroneIndex = selectedDroneIndex;
            }
        });

        // Exactly one of the two handlers is attached, depending on the mode fixed at
        // construction.
        if (isDroneEditor) {
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Nothing is sent when no inventory model was given or no drone has been
                    // picked yet.
                    if (SelectDroneDialog.this.droneInventoryModel != null && selectedDroneID != -1)
                        moveDroneInventoryItemRequest(SelectDroneDialog.this.droneInventoryModel, selectedDroneID);
                }
            });
        } else {
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    startButtonClickListener();
                }
            });
        }

        mainTable.setPosition(Calibrate.Vx(86), Calibrate.Vy(22));
        add(mainTable).size(MAINTABLE_WIDTH, MAINTABLE_HEIGHT).center();
    }

    private void initMainContainer() {
        itemsTable = new Table();
        ScrollPane scrollPane = new ScrollPane(itemsTable);
        // Enables horizontal scrolling and disables vertical scrolling, so the cards form one
        // sideways row.
        scrollPane.setScrollingDisabled(false, true);
        scrollPane.setPosition(0, Calibrate.Vy(245));
        scrollPane.setSize(DisplayUtils.WIDTH, ITEM_HEIGHT);
        mainTable.add(scrollPane).size(MAINTABLE_WIDTH - Calibrate.Vx(40), ITEM_CONTENT_HEIGHT).pad(0, Calibrate.Vx(15), 0, Calibrate.Vx(15));

    }

    // Lists every drone except the one at droneIndex; the first listed drone is shown as selected.
    private void addItemsInScrollPanel() {
        // Clearing first means a second call, such as after a server response, replaces the cards
        // instead of appending duplicates.
        if (itemsTable.getChildren().size > 0)
            itemsTable.clear();
        // A null list leaves the row empty.
        if (dronesList != null) {
            int tempIndex = 0;
            for (int i = 0; i < dronesList.size(); i++) {
                if (i == droneIndex) {
                    tempIndex++;
                } else {
                    // The position i in the full list is passed, not the position in the row. For
                    // example, with droneIndex 0 the first card shown still carries index 1.
                    itemsTable.add(dronePointer.getOneItem(dronesList.get(i), itemsTable, i == tempIndex, i)).pad(0, Calibrate.Vx(15), 0, Calibrate.Vx(15));
                }
            }
        }
    }

    private void startButtonClickListener() {
        // With no pick, the listener receives an empty list rather than a -1 entry.
        selectedDroneList.clear();
        if (selectedDroneID != -1)
            selectedDroneList.add(selectedDroneID);
        if (selectedDroneListener != null) {
            selectedDroneListener.onDroneSelectedListener(selectedDroneList);
        }
    }

    public void addSelectDroneListener(DroneSelectedListener listener) {
        selectedDroneListener = listener;
    }

    private void closeDialog() {
        // Returning early makes a second close, for example from a late network response, do
        // nothing.
        if (getStage() == null)
            return;
        // The close listener runs while the dialog is still attached to its stage.
        if (selectDroneDialogCloseListener != null) {
            selectDroneDialogCloseListener.onClose();
        }
        for (final Actor actor : getChildren()) {
        }
        // The dialog is on a stage here; a dialog already removed returns above.
        getStage().getActors().removeValue(this, false);
        clearChildren();
        clear();
        remove();
        // Raises the DroneEditor static flag every time the dialog closes this way.
        DroneEditor.isShowPopUp = true;
    }

    private void getDronesRequest() {
        Factory.getInstance().getDrones(new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // The list is replaced only when both the HTTP status is 200 and the parsed status
                // code is StatusCode.OK. Otherwise the current row stays unchanged.
                if (httpResponse.getStatus().getStatusCode() == 200) {
                    DroneEditorResponseObject<List<DroneModel>> responseObject = ParserManager.getAllDrones(httpResponse.getResultAsString());
                    if (responseObject.getStatusCode() == StatusCode.OK) {
                        dronesList = responseObject.getData();
                        addItemsInScrollPanel();
                    }
                }
            }

            @Override
            public void failed(Throwable t) {
                // Network failure and cancellation are only handed to TestUtils. The dialog stays
                // open with whatever items it already shows.
                TestUtils.failed(t);
            }

            @Override
            public void cancelled() {
                TestUtils.cancelled();
            }
        }, getStage());
    }

    public void addItemMoveListener(DroneItemMoveListener droneItemMoveListener) {
        this.droneItemMoveListener = droneItemMoveListener;
    }

    public void addSelectDroneDialogCloseListener(SelectDroneDialogCloseListener closeListener) {
        selectDroneDialogCloseListener = closeListener;
    }

    private void moveDroneInventoryItemRequest(DroneInventoryModel droneInventoryModel, int droneId) {
        // Both IDs are sent as decimal strings made by string concatenation.
        Factory.getInstance().moveDroneItem(droneInventoryModel.getID() + "", droneId + "", new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // The body is parsed without checking the HTTP status. CheckResponse.checkStatus
                // decides success from the status code inside the parsed body.
                ResponseObject<List<DroneModel>> responseObject = ParserManager.droneItemMove(httpResponse.getResultAsString());
                int statusCode = responseObject.getStatusCode();
                if (CheckResponse.checkStatus(statusCode, getStage())) {
                    if (droneItemMoveListener != null) {
                        // The listener receives the server's drone list together with the index
                        // that was recorded when the drone was picked.
                        droneItemMoveListener.onMoved(responseObject.getData(), selectedDroneIndex);
                    }
                    // The dialog closes only on a successful status. On failure it stays open so
                    // the user can choose again.
                    closeDialog();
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
        }, getStage());
    }
}

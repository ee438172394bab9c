/*
 * Shows a full-screen picker of the player's drones so that one inventory item can be moved onto a
 * chosen drone. The constructor builds the fixed layout first and then requests the drone list.
 * The response is parsed on the network callback, and the row of cards is built through
 * postRunnable. Clicking a card makes it the selectedDrone. The add button checks that drone's
 * slot limit before asking the server to move the item. On success the screen is told to drop the
 * item, and if a close listener is registered the dialog closes and notifies it.
 */
package dialog.shop;

import assets.R;
import assets.ResourceManager;
import assets.ResourceManagerHelper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

import config.Calibrate;

import constants.StatusCode;
import constants.Constants;

import dialog.AlertDialog;
import dialog.MyDialog;

import java.util.List;

import listener.InventoryDialogCloseListener;

import model.droneeditor.DroneEditorResponseObject;
import model.droneeditor.DroneModel;
import model.inventory.InventoryModel;

import parser.ParserManager;

import repository.Factory;

import screen.InventoryScreen;

import utils.CheckResponse;
import utils.DisplayUtils;
import utils.SharedPreferanceHelper;
import utils.TestUtils;
import utils.UiUtility;
import utils.customview.custompointers.DronePointer;

public class InventoryDialog extends MyDialog {

    private final float MAINTABLE_WIDTH = Calibrate.Vx(658);
    private final float MAINTABLE_HEIGHT = Calibrate.Vy(408);

    private final float ITEM_CONTENT_WIDTH = Calibrate.Vx(150);
    private final float ITEM_CONTENT_HEIGHT = Calibrate.Vy(207);

    private final float ITEM_WIDTH = Calibrate.Vx(131);
    private final float ITEM_HEIGHT = Calibrate.Vy(186);

    private String TITLE = "CHOOSE DRONE";
    private final String ADD = "add";

    private Drawable item_selector_rectangle;

    private final ResourceManager res;
    private Table mainTable;
    private Table itemsTable;
    /**
     * Static, so every InventoryDialog shares this list and each successful fetch overwrites it;
     * addItemsInScrollPanel reads whichever list was stored last.
     */
    private static List<DroneModel> dronesList;
    private DroneModel selectedDrone;
    /**
     * Index into dronesList of a drone to preselect once the cards are built, or -1 for none; any
     * other value must be a valid index of the fetched list, because it also picks the matching
     * card out of itemsTable's children.
     */
    private int droneIndex = -1;
    private final InventoryModel inventoryItem;
    private InventoryScreen inventoryScreen;
    /**
     * Static listener set through addInventoryCloseListener and shared by all instances; while it
     * is null, a successful move does not close the dialog.
     */
    private static InventoryDialogCloseListener inventoryDialogCloseListener;
    /**
     * When true the close button is hidden, so the dialog can only be left through a successful
     * add, and that success also stores the inventory_ftu_state preference.
     */
    private boolean isFTU;

    public InventoryDialog(InventoryScreen inventoryScreen, InventoryModel inventoryItem, int droneIndex, boolean isFTU) {
        this.inventoryScreen = inventoryScreen;
        this.inventoryItem = inventoryItem;
        this.droneIndex = droneIndex;
        this.isFTU = isFTU;
        res = ResourceManager.getInstance();
        setSize(DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
        setBackground(res.getPixmap(0.8f, true));

        // initUI must run before the request because it creates itemsTable, which the response
        // handler fills.
        initUI();
        getDronesRequest();
    }

    private void initUI(){
        Label.LabelStyle titleLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.TITLE_SIZE), Color.WHITE);
        mainTable = new Table();
        mainTable.setBackground(res.getDrawableByPath(ResourceManagerHelper.POP_UP_BIG));
        Label titleLabel = new Label(TITLE, titleLabelStyle);
        titleLabel.setAlignment(Align.left);

        UiUtility uiUtility = new UiUtility();
        Button closeButton = uiUtility.addCloseButton(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closeDialog();
            }
        });
        if (isFTU){
            closeButton.setVisible(false);
        }

        Table horizontalGroup = new Table();
        horizontalGroup.add(titleLabel).size(Calibrate.Vx(568), Calibrate.Vy(70)).padLeft(Calibrate.Vy(16));
        horizontalGroup.add(closeButton).size(Calibrate.Vy(32), Calibrate.Vy(32)).padRight(2*Calibrate.PAD10);

        mainTable.add(horizontalGroup).size(MAINTABLE_WIDTH, Calibrate.Vy(70));
        mainTable.row();

        initMainContainer();

        mainTable.row();
        TextButton addButton = new TextButton(ADD, res.getDefaultTextButtonStyle());
        mainTable.add(addButton).size(Calibrate.Vx(126), Calibrate.Vy(73)).pad(Calibrate.Vy(31), 0, Calibrate.Vy(19), 0).fillX().center();

        addButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                addButtonClickListener();
            }
        });

        mainTable.setPosition(Calibrate.Vx(86), Calibrate.Vy(22));

        add(mainTable).size(MAINTABLE_WIDTH, MAINTABLE_HEIGHT).center();
    }

    private void initMainContainer(){
        itemsTable = new Table();

        // The first argument leaves X scrolling on and the second turns Y off, so the cards sit in
        // one horizontally scrolling row.
        ScrollPane scrollPane = new ScrollPane(itemsTable);
        scrollPane.setScrollingDisabled(false, true);

        scrollPane.setPosition(0, Calibrate.Vy(245));
        scrollPane.setSize(MAINTABLE_WIDTH - Calibrate.Vy(50), ITEM_HEIGHT);

        mainTable.add(scrollPane).size(MAINTABLE_WIDTH - Calibrate.Vy(50), ITEM_CONTENT_HEIGHT).pad(0, Calibrate.Vx(15), 0, Calibrate.Vx(15));
    }

    private void addItemsInScrollPanel() {
        // Clearing first keeps a repeated fill from appending a second set of cards after the
        // first.
        if (itemsTable.getChildren().size > 0) {
            itemsTable.clear();
        }

        // A single DronePointer builds every card at the same item size.
        DronePointer dronePointer = new DronePointer(ITEM_WIDTH, ITEM_HEIGHT);

        if (dronesList != null) {
            for (int i = 0; i < dronesList.size(); i++) {

                DroneModel droneModel = dronesList.get(i);
                // Each card is treated as a Stack whose second child is the selection highlight;
                // both the click handler and the preselect step below toggle that child.
                Actor stack = dronePointer.getOneItemInventory(droneModel, true);

                stack.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Walks every card, showing the highlight only on the clicked one and
                        // hiding it on the rest, so at most one card looks selected; selectedDrone
                        // gets this card's drone on each Stack pass, so it ends with that same
                        // value.
                        for (Actor actor : itemsTable.getChildren()) {
                            if (actor instanceof Stack) {
                                Stack tempStack = (Stack) actor;
                                selectedDrone = droneModel;

                                if (tempStack.equals(stack)) {
                                    tempStack.getChildren().get(1).setVisible(true);
                                    continue;
                                }
                                tempStack.getChildren().get(1).setVisible(false);
                            }
                        }
                    }
                });

                itemsTable.add(stack).pad(0, Calibrate.Vx(15), 0, Calibrate.Vx(15));
            }

            // Preselection relies on the cards being added in list order with nothing else in
            // itemsTable, so child i matches dronesList.get(i).
            if (droneIndex != -1) {
                DroneModel tempDroneModel = dronesList.get(droneIndex);
                Stack stack = (Stack) itemsTable.getChildren().get(droneIndex);
                stack.getChildren().get(1).setVisible(true);
                selectedDrone = tempDroneModel;
            }

        }
    }

    private void addButtonClickListener(){
        // Nothing happens unless a drone is selected, an item was passed in, and the drone reports
        // an inventory list.
        if (selectedDrone!=null && inventoryItem!=null && selectedDrone.getInventories()!=null ) {
            // Strictly greater: with itemLimit 3 and 2 items the move is sent, but with 3 items
            // the check fails and the inventory-full alert is shown instead.
            if(selectedDrone.getItemLimit() > selectedDrone.getInventories().size()) {
                // Only items flagged drone-only are sent to the server; any other item falls
                // through with no request and no message.
                if (inventoryItem.getItem().getIsDroneOnly()) {
                    Factory.getInstance().shopMoveItemToDrone(inventoryItem.getID().toString(), selectedDrone.getID(), new Net.HttpResponseListener() {
                        @Override
                        public void handleHttpResponse(Net.HttpResponse httpResponse) {
                            // Only when checkStatus accepts the response is the item removed from
                            // the screen and the selection cleared; after that, add does nothing
                            // until another card is tapped.
                            if(CheckResponse.checkStatus(httpResponse, getStage())) {
                                inventoryScreen.passOkRemoveItem(inventoryItem);
                                selectedDrone = null;
                                if (inventoryDialogCloseListener!=null) {
                                    // HttpResponseListener callbacks run off the render thread, so
                                    // closing the dialog and touching the scene graph are posted
                                    // back to it.
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isFTU){
                                                SharedPreferanceHelper.storeIntInPreferance("inventory_ftu_state", 1);
                                            }
                                            // The dialog is closed before the listener is told,
                                            // and isFTU is passed so the listener knows which flow
                                            // finished.
                                            closeDialog();
                                            inventoryDialogCloseListener.inventoryDialogCloseListener(isFTU);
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
                    }, getStage());
                }
            }
            else {
                // The alert is built and shown on the render thread; its ClickListener has no
                // overrides, so OK runs no extra logic.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog alertDialog = new AlertDialog(Constants.OK, "", Constants.INVENTORY_IS_FULL, new ClickListener());
                        alertDialog.show(getStage());
                    }
                });
            }
        }
    }

    /**
     * Replaces the single shared listener for every dialog, including ones already open.
     */
    public static void addInventoryCloseListener(InventoryDialogCloseListener listener){
        inventoryDialogCloseListener = listener;
    }

    /**
     * Removes this dialog from the stage's actor list, drops its children, actions and listeners,
     * then detaches it; getStage() must be non-null, so this has to run while the dialog is on a
     * stage.
     */
    private void closeDialog(){
        getStage().getActors().removeValue(this,false);
        clearChildren();
        clear();
        remove();
    }

    private void getDronesRequest() {
        Factory.getInstance().getDrones(new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // Two checks apply: the HTTP status must be 200 and the parsed body's own status
                // must be StatusCode.OK; otherwise the list is left unchanged and no cards are
                // built.
                if(httpResponse.getStatus().getStatusCode() == 200) {
                    DroneEditorResponseObject<List<DroneModel>> responseObject = ParserManager.getAllDrones(httpResponse.getResultAsString());
                    if (responseObject.getStatusCode() == StatusCode.OK) {
                        dronesList = responseObject.getData();
                        // Parsing happens in the network callback, while building the actors is
                        // posted to the render thread.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                addItemsInScrollPanel();
                            }
                        });
                    }
                }
            }

            // Failures and cancellations only go to TestUtils, so the dialog stays open with an
            // empty row of cards.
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

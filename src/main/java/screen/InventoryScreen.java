/*
 * Shows the player's inventory as two tabs of horizontally scrolling item icons, drone-only items
 * and user items, both split from one server fetch. show() builds the stage, restores each tab's
 * saved item-ID order from preferences, and lays out the title, tabs, description line and
 * buttons. It then requests the inventory; the response fills both lists on the render thread and
 * rebuilds the item strip. Clicking an icon sets selectedItem, which the move, use and sell
 * buttons act on, and drag and drop reorders the strip and saves the new ID order. selectedTab (0
 * drone, 1 user) picks which list and saved order later callbacks use.
 */
package screen;

import analytics.TrackScreen;

import assets.R;
import assets.ResourceManager;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import config.Calibrate;

import constants.StatusCode;
import constants.Constants;

import dialog.AlertDialog;
import dialog.FirstTimeUserLayout;
import dialog.shop.InventoryDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import listener.FTUNextHintListener;
import listener.InventoryDialogCloseListener;

import model.ResponseObject;
import model.firsttimeuser.FTUObjectModel;
import model.inventory.InventoryModel;

import parser.ParserManager;

import repository.Factory;

import utils.CheckResponse;
import utils.DisplayUtils;
import utils.SharedPreferanceHelper;
import utils.StatisticUtils;
import utils.TestUtils;
import utils.UiUtility;
import utils.ValueConverter;

public class InventoryScreen extends TrackScreen implements Screen, IScreen {
    /**
     * Passed as the screen name on every track call.
     */
    private static final String SCREEN_NAME = "INVENTORY_SCREEN";
    private final String TITLE = "I N V E N T O R Y";
    private final String DRONE_ITEMS = "drone items";
    private final String SELL = "sell";
    private final String MOVE = "move";
    private final String USE = "use";
    private final String USER_ITEMS = "user items";
    /**
     * Preference keys for JSON arrays of item IDs; an ID's position in the array is its sort key
     * when the strip is built.
     */
    private final String DRONE_ID_LIST = "drone_id_list";
    private final String USER_ID_LIST = "user_id_list";
    private final String ITEM = "item";
    /**
     * Both cell sides use the vertical scale, so item cells stay square on any aspect ratio.
     */
    private final float ITEM_WIDTH = Calibrate.Vy(106);
    private final float ITEM_HEIGHT = Calibrate.Vy(106);
    private final float SCROLL_PANEL_HEIGHT = Calibrate.Vy(136);
    private Stage stage;
    private SpriteBatch batch;
    private List<InventoryModel> droneItemsData = new ArrayList<>();
    private List<InventoryModel> userItemsData = new ArrayList<>();
    private ResourceManager resurceManager;
    private Texture background;
    private Stack tab1;
    private Stack tab2;
    private Image selectorImage1;
    private Image selectorImage2;
    /**
     * Flipped on each drag event near a pane edge, so auto-scroll moves the pane on only every
     * second event.
     */
    private boolean lock;
    private Container container;
    private ScrollPane scrollPane;
    private DragAndDrop dragAndDrop;
    /**
     * Per-tab display order, loaded in show() and rebuilt from the cell order on every drop.
     */
    private List<Integer> droneIDList, userIDList;
    private Gson gson = new Gson();
    private Drawable itemDrawable;
    private Drawable itemCircleSelectorDraweable;
    private Label itemDescriptionLabel;
    private TextButton moveBtn;
    private TextButton useBtn;
    private TextButton sellBtn;
    /**
     * Group whose selector circle is showing; dragStart only lifts the item out of the table once
     * this is non-null.
     */
    private VerticalGroup selectedItem_Actor;
    private TweenManager manager = new TweenManager();
    private Label.LabelStyle normalTextStile;
    private FirstTimeUserLayout firstTimeUserLayout;
    private TextButton droneNotificationLabel;
    private TextButton userNotificationLabel;
    private Texture droneTexture;
    /**
     * -1 means the screen was not opened for a particular drone; the dialog close listener checks
     * this value.
     */
    private int droneIndex = -1;
    /**
     * Item that move, use and sell act on; set to null when an empty list is shown, which turns
     * those buttons into no-ops.
     */
    private InventoryModel selectedItem;
    /**
     * 0 for the drone tab, 1 for the user tab; the default 0 matches the drone strip shown first.
     */
    private int selectedTab;

    private boolean navigateFromeDroneEditor;

    /**
     * Used when coming from the drone editor: the flag sends back navigation to DroneEditor, and
     * droneIndex is handed to InventoryDialog.
     */
    public InventoryScreen(boolean navigateFromeDroneEditor, int droneIndex) {
        this.navigateFromeDroneEditor = navigateFromeDroneEditor;
        this.droneIndex = droneIndex;
    }

    /**
     * Leaves the flag false and droneIndex at -1, so back returns to HomePage.
     */
    public InventoryScreen() {

    }

    /**
     * Shared by the on-screen back button (added through UiUtility) and the hardware back key
     * check in render.
     */
    ClickListener backListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            backScreen();
        }
    };

    @Override
    public void show() {
        // Makes the Android back key reach this screen, where render polls it, instead of closing
        // the app.
        Gdx.input.setCatchBackKey(true);
        // The stage must exist before the init methods below, because every one of them adds
        // actors to it.
        stage = new Stage();
        Gdx.input.setInputProcessor(stage);
        dragAndDrop = new DragAndDrop();
        batch = new SpriteBatch();
        resurceManager = ResourceManager.getInstance();
        background = resurceManager.getTextureByID(R.id.BACKGROUND);

        // If no order was saved the parse can yield null, so both lists fall back to empty; every
        // indexOf then gives -1, all items compare equal, and the stable sort keeps server order.
        droneIDList = gson.fromJson(SharedPreferanceHelper.loadStringInPreferance(DRONE_ID_LIST), new TypeToken<List<Integer>>() {
        }.getType());
        userIDList = gson.fromJson(SharedPreferanceHelper.loadStringInPreferance(USER_ID_LIST), new TypeToken<List<Integer>>() {
        }.getType());
        if (droneIDList == null)
            droneIDList = new ArrayList<>();
        if (userIDList == null)
            userIDList = new ArrayList<>();

        // Order matters: initTabsUI creates the label style and selector drawable, and
        // initDescriptionContainer creates itemDescriptionLabel, which initItemsContainer clears.
        // The empty strip puts the container in place before data arrives.
        initInventoryUI();
        initTabsUI();
        initDescriptionContainer();
        initItemsContainer(new ArrayList<InventoryModel>(), true);
        // Asynchronous; the real drone strip is built later when the response is posted back to
        // the render thread.
        getUserInventoryItems();
        UiUtility uiUtils = new UiUtility();
        uiUtils.addBackButton(stage, backListener);
    }

    @Override
    public void render(float delta) {
        // Clears to transparent black, advances tweens, then draws the background full screen
        // under the stage.
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        manager.update(delta);

        batch.begin();
        batch.draw(background, 0, 0, DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
        batch.end();

        stage.act(delta);
        stage.draw();

        // isKeyJustPressed is true for only one frame per press, so one press triggers one back
        // navigation.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            backScreen();
        }
    }

    @Override
    public void resize(int width, int height) {
    }


    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        // Only resources this screen creates are released; droneTexture exists only after the
        // first-time-user layout ran, hence the null check.
        batch.dispose();
        stage.dispose();
        if (droneTexture != null)
            droneTexture.dispose();
    }

    @Override
    public void backScreen() {
        // Releases the batch and stage before switching, so this instance must not be rendered
        // again. The drone editor flag picks the target screen.
        dispose();
        if (!navigateFromeDroneEditor)
            ((Game) Gdx.app.getApplicationListener()).setScreen(new HomePage());
        else
            ((Game) Gdx.app.getApplicationListener()).setScreen(new DroneEditor());
    }

    private void initInventoryUI() {
        // Title spans the full display width and is centred at a fixed calibrated height.
        Label.LabelStyle headerLabelStyle = new Label.LabelStyle(resurceManager.generateNeuropolFont(R.dimens.TITLE_SIZE), Color.WHITE);
        Label headerLabel = new Label(TITLE, headerLabelStyle);
        headerLabel.setAlignment(Align.center);

        headerLabel.setPosition(0, Calibrate.Vy(439));
        headerLabel.setSize(DisplayUtils.WIDTH, Calibrate.Vy(30));
        stage.addActor(headerLabel);

    }

    private void initTabsUI() {
        // Kept in a field so both tab labels share one style. The badge style below uses the same
        // drawable for up and down, so badges don't change look when pressed.
        normalTextStile = new Label.LabelStyle(resurceManager.generateNeuropolFont(R.dimens.NORMAL), Color.WHITE);
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = resurceManager.generateMavenProMediumFont(R.dimens.NORMAL, 255, false);
        textButtonStyle.up = textButtonStyle.down = resurceManager.getDrawableOfAtlas("notification_bg");

        // Selector circle drawable handed to every item cell built in initItemsContainer.
        itemCircleSelectorDraweable = resurceManager.getDrawableOfAtlas("item_selector_circle");


        // Each tab Stack holds, in order, the nine-patch background (child 0), the selector image
        // (child 1) and the name table (child 2); the clearTab notification methods fetch child 2
        // by index.
        tab1 = new Stack();
        tab2 = new Stack();
        tab1.setTouchable(Touchable.enabled);
        tab2.setTouchable(Touchable.enabled);
        Image tab1_bg = new Image();
        Image tab2_bg = new Image();

        tab1_bg.setDrawable(resurceManager.processNinePatchFile("item_background.9.png"));
        tab2_bg.setDrawable(resurceManager.processNinePatchFile("item_background.9.png"));

        tab1.addActor(tab1_bg);
        tab2.addActor(tab2_bg);

        selectorImage1 = new Image();
        selectorImage1.setDrawable(resurceManager.getDrawableOfAtlas("category_selector"));
        tab1.setSize(Calibrate.Vx(220), Calibrate.Vy(48));
        tab1.add(selectorImage1);
        Table drone_nameAndNotificationTable = new Table();

        Label droneLabel = new Label(DRONE_ITEMS, normalTextStile);
        droneLabel.setAlignment(Align.center);
        drone_nameAndNotificationTable.add(droneLabel).width(Calibrate.Vx(175)).pad(0, Calibrate.PAD10, 0, Calibrate.PAD10);

        // The badge exists only when the saved count is above zero; otherwise
        // droneNotificationLabel stays null, which clearTab1notification relies on.
        int newItemsCount_Drone = SharedPreferanceHelper.loadIntInPreferance("inventory_drone_new_items_quantity");
        if (newItemsCount_Drone > 0) {
            droneNotificationLabel = new TextButton(String.valueOf(newItemsCount_Drone), textButtonStyle);
            drone_nameAndNotificationTable.add(droneNotificationLabel).size(Calibrate.Vy(32), Calibrate.Vy(32)).align(Align.left).padRight(Calibrate.Vx(28));
        }

        tab1.add(drone_nameAndNotificationTable);
        selectorImage2 = new Image();
        selectorImage2.setDrawable(resurceManager.getDrawableOfAtlas("category_selector"));
        tab2.setSize(Calibrate.Vx(220), Calibrate.Vy(48));
        tab2.add(selectorImage2);
        // The drone tab starts selected, so only the first selector is visible.
        selectorImage2.setVisible(false);

        Table user_NameAndNotificationTable = new Table();
        Label userLabel = new Label(USER_ITEMS, normalTextStile);
        userLabel.setAlignment(Align.center);
        user_NameAndNotificationTable.add(userLabel).width(Calibrate.Vx(175)).pad(0, Calibrate.PAD10, 0, Calibrate.PAD10);

        int newItemsCount = SharedPreferanceHelper.loadIntInPreferance("inventory_new_items_quantity");
        if (newItemsCount > 0) {
            userNotificationLabel = new TextButton(String.valueOf(newItemsCount), textButtonStyle);
            user_NameAndNotificationTable.add(userNotificationLabel).size(Calibrate.Vy(32), Calibrate.Vy(32)).align(Align.left).padRight(Calibrate.Vx(28));
        }
        tab2.add(user_NameAndNotificationTable);

        tab1.setPosition(Calibrate.Vx(100), Calibrate.Vy(361));
        tab2.setPosition(Calibrate.Vx(502), Calibrate.Vy(361));

        stage.addActor(tab1);
        stage.addActor(tab2);

        // Tab clicks route to selectTabs with 1 for drones and 2 for user items.
        tab1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                selectTabs(1);
            }
        });
        tab2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                selectTabs(2);
            }
        });
        // Registers a close callback on InventoryDialog itself. After the first-time-user flow, or
        // when opened for a specific drone, the screen is disposed and DroneEditor takes over; in
        // any other case the inventory stays open.
        InventoryDialog.addInventoryCloseListener(new InventoryDialogCloseListener() {
            @Override
            public void inventoryDialogCloseListener(boolean isFTU) {
                if (isFTU) {
                    dispose();
                    ((Game) Gdx.app.getApplicationListener()).setScreen(new DroneEditor());
                } else if (droneIndex != -1) {
                    dispose();
                    ((Game) Gdx.app.getApplicationListener()).setScreen(new DroneEditor());
                }
            }
        });
    }

    // 1 is drone items
    private void selectTabs(int tab) {
        // Maps tab 1 to selectedTab 0 and tab 2 to 1. The drone tab shows move and hides use, and
        // the user tab does the reverse; sell stays visible on both. Each switch clears the badge
        // and description and rebuilds the strip from that tab's list.
        if (tab == 1) {
            clearTab1notification();
            selectorImage1.setVisible(true);
            selectorImage2.setVisible(false);
            itemDescriptionLabel.setText("");
            droneTabClickListener();
            moveBtn.setVisible(true);
            useBtn.setVisible(false);
            selectedTab = 0;
        }
        if (tab == 2) {
            clearTab2notification();
            selectorImage1.setVisible(false);
            selectorImage2.setVisible(true);
            itemDescriptionLabel.setText("");
            userTabClickListener();
            moveBtn.setVisible(false);
            useBtn.setVisible(true);
            selectedTab = 1;
        }
    }

    /**
     * Removes the badge, resets its cell (index 1 in the name table) so no space stays reserved
     * for it, and lays the tab out again. It then stores 0 so the badge is gone on the next visit.
     * Once the label is null, further calls do nothing.
     */
    private void clearTab1notification() {
        if (droneNotificationLabel != null) {
            droneNotificationLabel.remove();
            droneNotificationLabel = null;
            Table table = (Table) tab1.getChildren().get(2);
            table.getCells().get(1).reset();
            tab1.layout();
            SharedPreferanceHelper.storeIntInPreferance("inventory_drone_new_items_quantity", 0);
        }
    }

    /**
     * Same steps as the drone tab version, using the user tab and its own preference key.
     */
    private void clearTab2notification() {
        if (userNotificationLabel != null) {
            userNotificationLabel.remove();
            userNotificationLabel = null;
            Table table = (Table) tab2.getChildren().get(2);
            table.getCells().get(1).reset();
            tab2.layout();
            SharedPreferanceHelper.storeIntInPreferance("inventory_new_items_quantity", 0);
        }
    }


    private int getActorsSize(Actor actor) {
        if (actor instanceof Group) {
            if (((Group) actor).getChildren().size == 0)
                return 1;
            for (Actor ignored : ((Group) actor).getChildren())
                return getActorsSize(ignored) + 1;
        }
        return 1;
    }

    /**
     * Rebuilds the whole strip: any previous container is removed and a new table, scroll pane and
     * container are made. A null list leaves the current strip as it is. Each item becomes a
     * VerticalGroup holding a circle Stack, named with the item ID so drop can rebuild the ID list
     * from cell actors. The first item is selected automatically.
     */
    private void initItemsContainer(final List<InventoryModel> data, final boolean isDrone) {
        if (data != null) {
            if (container != null)
                container.remove();
            itemDescriptionLabel.setText("");
            final Table itemsTable = new Table();
            scrollPane = new ScrollPane(itemsTable);
            boolean isSelectedFirstItem = false;
            // An empty list leaves no item to select, so selectedItem is cleared and the action
            // buttons do nothing.
            if (data.size() == 0)
                selectedItem = null;
            // The sort works in place, so droneItemsData or userItemsData itself is reordered to
            // the saved order.
            for (final InventoryModel item : SortDataByID(data, isDrone)) {
                final VerticalGroup verticalGroup = new VerticalGroup();
                verticalGroup.setOrigin(verticalGroup.getWidth() / 2f, verticalGroup.getHeight() / 2f);
                // The returned stack's child 0 is a table whose first child is the icon image
                // (filled below), and child 1 is the selector circle that selectInventoryItem
                // shows or hides.
                final Stack stack = resurceManager.getCircleStateView(itemDrawable, itemCircleSelectorDraweable, Calibrate.Vx(80), ITEM_HEIGHT, 7);
                stack.setSize(ITEM_WIDTH, ITEM_HEIGHT);
                verticalGroup.addActor(stack);

                // A click updates the description, toggles selector circles across all groups, and
                // makes only this group draggable.
                stack.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);

                        oneItemClickListener(item);
                        for (Actor actor : itemsTable.getChildren())
                            selectInventoryItem(actor, item, stack, verticalGroup, itemsTable);
                        // Clearing drops every earlier source and target, so after re-adding there
                        // is exactly one source (this group) and one target (the pane).
                        dragAndDrop.clear();
                        InventoryScreen.this.setupDragAndDrop(itemsTable, verticalGroup, scrollPane);
                        // On the drone tab a click also clears that tab's badge.
                        if (selectedTab == 0)
                            InventoryScreen.this.clearTab1notification();
                    }
                });

                // Loads the icon for the item's resource ID into the image inside the stack.
                resurceManager.showDownloadeImages((Image) ((Table) stack.getChildren().get(0)).getChildren().get(0), item.getItem().getResourceID());
                verticalGroup.setOrigin(0, 0);
                // Drop later turns this name back into an ID with Integer.valueOf, so it must stay
                // the plain numeric ID.
                verticalGroup.setName(String.valueOf(item.getID()));
                itemsTable.add(verticalGroup).size(ITEM_WIDTH, ITEM_HEIGHT).pad(Calibrate.PAD10);
                // On the first pass the table's only child is the group just added, so that item
                // becomes selected and draggable.
                if (!isSelectedFirstItem) {
                    isSelectedFirstItem = true;
                    selectInventoryItem(itemsTable.getChildren().get(0), item, stack, verticalGroup, itemsTable);
                }
            }
            // Horizontal scrolling only; vertical scrolling is disabled.
            scrollPane.setScrollingDisabled(false, true);
            scrollPane.setSize(DisplayUtils.WIDTH, SCROLL_PANEL_HEIGHT);

            container = new Container<>(scrollPane);
            container.setPosition(Calibrate.Vx(22), Calibrate.Vy(191));
            container.setSize(DisplayUtils.WIDTH - Calibrate.Vx(44), SCROLL_PANEL_HEIGHT);
            container.setBackground(resurceManager.getDrawableOfAtlas("inventory_items_bg"));
            stage.addActor(container);
        }
    }

    /**
     * Called for each table child; only VerticalGroup children count. The chosen item becomes
     * selectedItem, drag setup is redone for the chosen group, and its selector circle is shown
     * while every other group's is hidden. The description is updated whatever the child type.
     */
    private void selectInventoryItem(Actor actor, InventoryModel itemModel, Stack stack, VerticalGroup verticalGroup, Table itemsTable) {
        if (actor instanceof VerticalGroup) {
            selectedItem = itemModel;
            dragAndDrop.clear();
            setupDragAndDrop(itemsTable, verticalGroup, scrollPane);
            Stack tempStack = (Stack) ((VerticalGroup) actor).getChildren().get(0);
            if (tempStack.equals(stack)) {
                tempStack.getChildren().get(1).setVisible(true);
                selectedItem_Actor = verticalGroup;
            } else
                tempStack.getChildren().get(1).setVisible(false);

        }
        oneItemClickListener(itemModel);
    }

    private void endOfItemAnimation(Actor actor) {
    }

    /**
     * Sorts in place by saved position and returns the same list. Example: saved order [7, 3] and
     * items with IDs 3, 7, 9 give keys 1, 0, -1, so the strip shows 9, 7, 3; IDs not yet saved
     * come first.
     */
    private List<InventoryModel> SortDataByID(List<InventoryModel> data, final boolean isDrone) {
        Collections.sort(data, new Comparator<InventoryModel>() {
            @Override
            public int compare(InventoryModel lhs, InventoryModel rhs) {
                return isDrone ? Comparator(lhs.getID(), rhs.getID(), true) :
                        Comparator(lhs.getID(), rhs.getID(), false);
            }
        });
        return data;
    }

    // orders items by their position in the saved id list
    private int Comparator(int id1, int id2, boolean isDrone) {
        int i = -1;
        if (isDrone)
            i = Integer.compare(droneIDList.indexOf(id1), droneIDList.indexOf(id2));
        else
            i = Integer.compare(userIDList.indexOf(id1), userIDList.indexOf(id2));
        return i;
    }

    /**
     * Adds one drag source for the chosen group and one target covering the scroll pane. While
     * dragging, the group's old cell stays empty; drag() shifts neighbouring actors so the empty
     * cell follows the pointer, and drop() puts the dragged group in that cell and saves the new
     * order.
     */
    private void setupDragAndDrop(final Table itemsTable, final VerticalGroup draggedActor, final ScrollPane scrollPane) {

        dragAndDrop.addSource(new DragAndDrop.Source(draggedActor) {

            final DragAndDrop.Payload payload = new DragAndDrop.Payload();

            @Override
            public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {
                // Table.removeActor empties the group's cell without deleting it; drag() finds
                // that null cell to learn the dragged item's current index. The drag actor is
                // shifted left by half its width.
                if (selectedItem_Actor != null) {
                    itemsTable.removeActor(draggedActor, false);
                    payload.setDragActor(draggedActor);
                    dragAndDrop.setDragActorPosition(-draggedActor.getWidth() / 2, y);
                }
                return payload;
            }

            @Override
            public Actor getActor() {
                return super.getActor();
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
                TestUtils.logTest("drag --- stop");
                // A null target means the drop landed outside the pane; the group goes back into
                // the first empty cell, and no order is saved.
                if (target == null) {
                    Actor actor = payload.getDragActor();
                    Array<Cell> cells = itemsTable.getCells();


                    for (Cell cell : cells)
                        if (cell.getActor() == null) {
                            cell.setActor(actor);
                            endOfItemAnimation(actor);
                            break;
                        }
                }
            }
        });

        // Captured once; this is the table's own cell array, so it reflects every later setActor
        // and remove.
        final Array<Cell> cells = itemsTable.getCells();


        dragAndDrop.addTarget(new DragAndDrop.Target(scrollPane) {
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                // Cell pitch is cell width plus an even share of the spare table width. Example: 4
                // cells of width 100 in a 480-wide table give pad (480 - 400) / 4 = 20; with
                // scrollX 0 and x 250 the drop index is 250 / 120 = 2.
                if (cells.size != 0) {
                    float cellWidth = cells.get(0).getMaxWidth();
                    float padSum = itemsTable.getWidth() - cells.size * cellWidth;
                    float pad = padSum / cells.size;
                    int dropItemIndex = (int) ((scrollPane.getScrollX() + x) / (cellWidth + pad));
                    int dragItemIndex = -1;
                    int onePageItemsCount = (int) (scrollPane.getWidth() / (cellWidth + pad));
                    int i;
                    // The empty cell marks where the dragged item currently sits.
                    for (i = 0; i < cells.size; i++) {
                        if (cells.get(i).getActor() == null) {
                            dragItemIndex = i;
                            break;
                        }
                    }
                    // Returning false tells DragAndDrop the position is not accepted, so drop() is
                    // not called for it.
                    if (dragItemIndex == -1 || dropItemIndex == -1)
                        return false;
                    float deltaWidth = x % scrollPane.getWidth();

                    // Within one cell width of the left or right edge, the pane scrolls half a
                    // cell that way; with lock alternating, this happens on every other drag
                    // event.
                    if (x < cellWidth) {
                        if (!lock) {
                            scrollPane.setScrollX(scrollPane.getScrollX() - cellWidth / 2);
                            lock = true;
                        } else
                            lock = false;
                    } else if (x > scrollPane.getWidth() - cellWidth) {
                        if (!lock) {
                            scrollPane.setScrollX(scrollPane.getScrollX() + cellWidth / 2);
                            lock = true;
                        } else
                            lock = false;
                    }
                    TestUtils.logTest("index ---drag " + dragItemIndex + "----- drop" + dropItemIndex + " x---- " + x + " ----- y " + y + " onePageItemsCount ----" + onePageItemsCount + " ----deltaWidth--- " + deltaWidth + "--scrollpan width---" + scrollPane.getWidth());

                    // Moves the empty cell to the drop index. Example: empty at 3, drop at 1: cell
                    // 2 moves to 3, cell 1 to 2, and cell 1 is left empty. Each actor is removed
                    // before setActor so it never sits in two cells; the else branch shifts the
                    // other way.
                    if (dragItemIndex > dropItemIndex) {
                        for (i = dragItemIndex; i > dropItemIndex; i--) {
                            Actor tempActor = cells.get(i - 1).getActor();
                            tempActor.remove();
                            cells.get(i).setActor(tempActor);
                        }
                    } else {
                        for (i = dragItemIndex; i < dropItemIndex; i++) {
                            Actor tempActor = cells.get(i + 1).getActor();
                            cells.get(i + 1).getActor().remove();
                            cells.get(i).setActor(tempActor);
                            if (i == dropItemIndex) {
                                cells.get(i).getActor().remove();
                            }
                        }
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                // Rebuilds the visible tab's ID list from scratch in cell order, putting the
                // dragged group into the empty cell, then saves it as JSON under that tab's key.
                if (selectedTab == 0)
                    droneIDList.clear();
                else
                    userIDList.clear();

                for (int i = 0; i < cells.size; i++) {
                    if (cells.get(i).getActor() == null) {
                        cells.get(i).setActor(payload.getDragActor());
                    }
                    if (selectedTab == 0)
                        droneIDList.add(Integer.valueOf((cells.get(i).getActor().getName())));
                    else
                        userIDList.add(Integer.valueOf((cells.get(i).getActor().getName())));
                }
                if (selectedTab == 0)
                    SharedPreferanceHelper.storeStringInPreferance(DRONE_ID_LIST, gson.toJson(droneIDList));
                else
                    SharedPreferanceHelper.storeStringInPreferance(USER_ID_LIST, gson.toJson(userIDList));
                TestUtils.logTest("drag --- drop");
            }
        });
    }

    /**
     * Description line above the buttons, wrapped at a calibrated width of 700 and centred.
     */
    private void initDescriptionContainer() {
        Label.LabelStyle itemDescriptionLabelStyle = new Label.LabelStyle(resurceManager.generateNeuropolFont(R.dimens.SMALL), Color.WHITE);
        itemDescriptionLabel = new Label("", itemDescriptionLabelStyle);
        itemDescriptionLabel.setWrap(true);
        itemDescriptionLabel.setAlignment(Align.center);

        Table descriptionTable = new Table();
        descriptionTable.setPosition(0, Calibrate.Vy(137));
        descriptionTable.setSize(DisplayUtils.WIDTH, Calibrate.Vy(30));
        descriptionTable.pad(0, Calibrate.PAD10 * 2, 0, Calibrate.PAD10 * 2);
        descriptionTable.add(itemDescriptionLabel).width(Calibrate.Vx(700));

        stage.addActor(descriptionTable);

        TextButton.TextButtonStyle textButtonStyle = resurceManager.getDefaultTextButtonStyle();
        // Move and use share one position; selectTabs shows one and hides the other, and use
        // starts hidden because the drone tab is shown first.
        moveBtn = new TextButton(MOVE, textButtonStyle);
        moveBtn.setStyle(textButtonStyle);
        moveBtn.setSize(Calibrate.Vx(110), Calibrate.Vy(57));
        moveBtn.setPosition(Calibrate.Vx(226), Calibrate.Vy(37));

        useBtn = new TextButton(USE, textButtonStyle);
        useBtn.setStyle(textButtonStyle);
        useBtn.setSize(Calibrate.Vx(110), Calibrate.Vy(57));
        useBtn.setPosition(Calibrate.Vx(226), Calibrate.Vy(37));
        useBtn.setVisible(false);

        sellBtn = new TextButton(SELL, textButtonStyle);
        sellBtn.setSize(Calibrate.Vx(110), Calibrate.Vy(57));
        sellBtn.setPosition(Calibrate.Vx(470), Calibrate.Vy(37));

        stage.addActor(moveBtn);
        stage.addActor(useBtn);
        stage.addActor(sellBtn);

        // The listener fields are set by field initializers during construction, so they are
        // already non-null when show() reaches here.
        moveBtn.addListener(passListener);
        useBtn.addListener(useListener);
        sellBtn.addListener(sellListener);
    }

    private void oneItemClickListener(InventoryModel item) {
        // Shows the chosen item's description text.
        itemDescriptionLabel.setText(item.getItem().getDescription());
    }

    /**
     * Does nothing without a selected item. Otherwise a confirmation shows the sell price in gold;
     * on yes the button is disabled, the progress overlay shown and a sell request sent by item
     * ID. After the response the progress is closed and the button re-enabled on every outcome.
     */
    private ClickListener sellListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            if (selectedItem != null) {
                StatisticUtils.ButtonClick(sellBtn, "sell", InventoryScreen.class);
                final AlertDialog alertDialog = new AlertDialog(Constants.YES, Constants.NO, "Do you want to sell the item by " +
                        ValueConverter.withSuffix(String.valueOf(selectedItem.getItem().getSellPriceGold())) + " gold?", new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        sellBtn.setDisabled(true);
                        progressLayout.show(stage);
                        Factory.getInstance().shopSellItem(selectedItem.getID().toString(), new Net.HttpResponseListener() {
                            @Override
                            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                                if (CheckResponse.checkStatus(httpResponse, stage)) {
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            // selectedItem is read when the runnable runs; the
                                            // item's drone-only flag picks which list loses it and
                                            // which strip is rebuilt.
                                            boolean isDrone = selectedItem.getItem().getIsDroneOnly();
                                            if (isDrone) {
                                                droneItemsData.remove(selectedItem);
                                                initItemsContainer(droneItemsData, isDrone);
                                            } else {
                                                userItemsData.remove(selectedItem);
                                                initItemsContainer(userItemsData, isDrone);
                                            }
                                            // During the first-time-user flow a completed sale
                                            // leaves for HomePage.
                                            if (isShowFTU) {
                                                dispose();
                                                ((Game) Gdx.app.getApplicationListener()).setScreen(new HomePage());
                                            }
                                        }
                                    });
                                }
                                closeProgressLayout(sellBtn);
                            }

                            @Override
                            public void failed(Throwable t) {
                                TestUtils.failed(t);
                                closeProgressLayout(sellBtn);
                            }

                            @Override
                            public void cancelled() {
                                TestUtils.cancelled();
                                closeProgressLayout(sellBtn);
                            }
                        }, stage);
                    }
                }, noClickListener, null);
                alertDialog.show(stage);
            }

        }
    };
    /**
     * Passed as the dialogs' No handler; it adds nothing to the default click handling.
     */
    ClickListener noClickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
        }
    };

    /**
     * Forwards an event to sendTrack with this screen's name.
     */
    private void track(String category, String action, String label) {
        sendTrack(SCREEN_NAME, category, action, label);
    }

    /**
     * Move button: during the first-time-user flow droneIndex is forced to 0. With an item
     * selected it clears the drone badge and opens InventoryDialog for that item, drone index and
     * flag.
     */
    private ClickListener passListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            StatisticUtils.ButtonClick(moveBtn, "move", InventoryScreen.class);
            if (isShowFTU)
                droneIndex = 0;
            if (selectedItem != null) {
                clearTab1notification();
                InventoryDialog inventoryDialog = new InventoryDialog(InventoryScreen.this, selectedItem, droneIndex, isShowFTU);
                stage.addActor(inventoryDialog);
            }
        }
    };
    /**
     * Set to true only by showFTULayout; read by the move, use and sell handlers.
     */
    boolean isShowFTU = false;
    /**
     * Use button: after confirmation a use request is sent by item ID. On an OK status the item
     * leaves userItemsData right away, but the strip is rebuilt only if the user tab is still
     * showing. The button is re-enabled on every outcome.
     */
    private ClickListener useListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            StatisticUtils.ButtonClick(useBtn, "use", InventoryScreen.class);
            if (selectedItem != null) {
                AlertDialog alertDialog = new AlertDialog(Constants.YES, Constants.NO, "Do you want to use item ?",
                        new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);
                                Factory.getInstance().shopUseItem(selectedItem.getID().toString(), new Net.HttpResponseListener() {
                                    @Override
                                    public void handleHttpResponse(Net.HttpResponse httpResponse) {
                                        if (CheckResponse.checkStatus(httpResponse, stage)) {
                                            userItemsData.remove(selectedItem);
                                            if (selectedTab == 1)
                                                Gdx.app.postRunnable(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        initItemsContainer(userItemsData, selectedItem.getItem().getIsDroneOnly());
                                                    }
                                                });
                                        }
                                        closeProgressLayout(useBtn);
                                    }

                                    @Override
                                    public void failed(Throwable t) {
                                        TestUtils.failed(t);
                                        closeProgressLayout(useBtn);
                                    }

                                    @Override
                                    public void cancelled() {
                                        TestUtils.cancelled();
                                        closeProgressLayout(useBtn);
                                    }
                                }, stage);
                            }
                        }, noClickListener, null, isShowFTU);
                alertDialog.show(stage);
            }
        }
    };

    /**
     * Rebuilds the strip from drone items; the null check skips the rebuild if the list is gone.
     */
    private void droneTabClickListener() {
        if (droneItemsData != null)
            initItemsContainer(droneItemsData, true);

    }

    /**
     * Same for user items.
     */
    private void userTabClickListener() {
        if (userItemsData != null)
            initItemsContainer(userItemsData, false);

    }

    /**
     * Callback for after an item was moved to a drone: it leaves the drone list, and if the drone
     * tab is showing, the strip is rebuilt on the render thread using the selected item's
     * drone-only flag.
     */
    public void passOkRemoveItem(InventoryModel inventoryItem) {
        droneItemsData.remove(inventoryItem);
        if (selectedTab == 0)
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    initItemsContainer(droneItemsData, selectedItem.getItem().getIsDroneOnly());
                }
            });
    }

    /**
     * Turns on first-time-user mode and shows two hint steps over the screen. The drone texture
     * loaded here is released in dispose(). After the first "next", sell is disabled and the
     * overlay stops taking touches; firstStateCompleted makes that happen once.
     */
    private void showFTULayout() {
        isShowFTU = true;

        droneTexture = new Texture("texture/xxxhdpi/splashscreen/drone.png");
        Drawable droneDrawable = new TextureRegionDrawable(new TextureRegion(droneTexture));
        List<FTUObjectModel> ftuObjectModelList = new ArrayList<>();
        ftuObjectModelList.add(new FTUObjectModel(Gdx.graphics.getWidth() + 10, Gdx.graphics.getHeight() / 2, Calibrate.Vx(25), Calibrate.Vx(25)
                , 0, 0, droneDrawable, Calibrate.Vx(200), Calibrate.Vy(220), Calibrate.Vx(80), Calibrate.Vx(80)
                , "All bought items\nare filtered here", 0, Calibrate.Vx(350), Calibrate.Vy(240), false, false, true, false, false));
        ftuObjectModelList.add(new FTUObjectModel(Calibrate.Vx(200), Calibrate.Vy(227), Calibrate.Vx(25), Calibrate.Vx(25)
                , 0, 0, Gdx.graphics.getWidth() / 2 - Calibrate.Vx(45), Calibrate.Vy(217), Calibrate.Vx(90), Calibrate.Vx(90)
                , "Here are drones items,\nmove those to other drones or sell.", 0, Calibrate.Vx(380), Calibrate.Vy(220), false, false, false, false, false));
        firstTimeUserLayout = new FirstTimeUserLayout(ftuObjectModelList);
        firstTimeUserLayout.addFTUNextHintListener(new FTUNextHintListener() {
            @Override
            public void nextHintListener() {
                if (!firstStateCompleted) {
                    firstStateCompleted = true;
                    sellBtn.setDisabled(true);
                    sellBtn.setTouchable(Touchable.disabled);
                    firstTimeUserLayout.setTouchable(Touchable.disabled);
                }
            }
        });
        firstTimeUserLayout.show(stage);
    }

    /**
     * Guards the first-hint step so it runs once.
     */
    boolean firstStateCompleted = false;

    @Override
    public void closeProgressLayout(Button btn) {
        btn.setDisabled(false);
        progressLayout.remove();
    }

    @Override
    public void closeProgressLayout() {
        // Removes the progress overlay without touching any button.
        progressLayout.remove();
    }

    /**
     * Shows the progress overlay, then fetches the inventory. On HTTP 200 with body status OK,
     * items are split by their drone-only flag on the render thread and the drone strip is shown.
     * Other statuses are logged. The overlay is closed on every path. Items are appended to the
     * existing lists.
     */
    private void getUserInventoryItems() {
        stage.addActor(progressLayout);
        Factory.getInstance().shopGetUserInventory(new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                if (httpResponse.getStatus().getStatusCode() == 200) {
                    Type type = new TypeToken<ResponseObject<List<InventoryModel>>>() {
                    }.getType();
                    final ResponseObject responseObject = ParserManager.parsObject(
                            httpResponse.getResultAsString(), type);
                    if (responseObject.getStatusCode() == StatusCode.OK) {
                        final List<InventoryModel> inventoryItemsData = (List<InventoryModel>) responseObject.getData();
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                for (InventoryModel item : inventoryItemsData) {
                                    if (item.getItem().getIsDroneOnly())
                                        droneItemsData.add(item);
                                    else
                                        userItemsData.add(item);
                                }
                                initItemsContainer(droneItemsData, true);

                                // The first-time-user layout appears only when neither the skip
                                // flag nor the inventory hint state is stored as 1.
                                if (SharedPreferanceHelper.loadIntInPreferance("ftu_skip") != 1 &&
                                        SharedPreferanceHelper.loadIntInPreferance("inventory_ftu_state") != 1)
                                    showFTULayout();

                            }
                        });
                    }
                    closeProgressLayout();
                } else {
                    TestUtils.logErrors(InventoryScreen.class.getName() + " -- " + httpResponse.getStatus());
                    closeProgressLayout();
                }
            }

            @Override
            public void failed(Throwable t) {
                TestUtils.failed(t);
                closeProgressLayout();
            }

            @Override
            public void cancelled() {
                TestUtils.cancelled();
                closeProgressLayout();
            }
        }, stage);
    }

}

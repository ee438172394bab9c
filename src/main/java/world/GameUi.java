/*
 * Builds and drives the gameplay overlay drawn above the game world. The overlay holds a menu
 * button, a sliding enemy panel, a drone stats panel with two experience circles, a right-hand
 * list of the player's drones, a Start button and a planet health label. setDronesRequest stores
 * the WorldController and fetches the drone list; the list is built on the render thread. After
 * that, clicking a drone selects it and makes it the only drag source, and a valid drop asks the
 * controller to place it in the world and rebuilds the list. While neither the "ftu_skip" nor the
 * "game_play_ftu_state" preference is 1, drag and drop counters, world listeners and timers step a
 * chain of hint layouts on a separate stage. Storing "game_play_ftu_state" as 1 ends that chain.
 */
package world;

import assets.R;
import assets.ResourceManager;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import config.Calibrate;

import constants.Constants;
import constants.GameObjectsSizes;

import dialog.FirstTimeUserLayout;
import dialog.gameplay.MainMenuDialog;

import enums.DroneTypes;

import game.ScreenController;

import gameobject.drone.DefaultDrone;
import gameobject.drone.Drone;
import gameobject.enemy.Enemy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.FTUDroneDropListener;
import listener.FTUDroneLevelUpListener;
import listener.FTUDroneStartDragListnere;
import listener.FTUEnemyContactListener;
import listener.FTUNextHintListener;
import listener.FTUSecondEnemyShowListener;

import model.PointAndID;
import model.droneeditor.DroneEditorResponseObject;
import model.droneeditor.DroneModel;
import model.firsttimeuser.FTUObjectModel;
import model.gameplay.EnemyInfoModel;
import model.gameplay.EnemyModel;
import model.gameplay.GameDroneCharacteristicsModel;
import model.gameplay.UsedItem;
import model.tooltype.ToolTipModel;

import parser.ParserManager;

import repository.Factory;

import screen.DroneEditor;

import utils.CheckResponse;
import utils.ColorUtils;
import utils.DisplayUtils;
import utils.GameUtils;
import utils.PixmapEditorView;
import utils.PointR;
import utils.ProgressBarLayout;
import utils.SharedPreferanceHelper;
import utils.TestUtils;
import utils.ValueConverter;
import utils.ZIndexes;
import utils.customview.EnemyInfoView;
import utils.customview.GamePlayLevelView;
import utils.customview.PropertiesToolTipView;
import utils.customview.circle_progress.ProgressCircle;
import utils.customview.custompointers.DronePointer;

/**
 * Actors are mostly added with addActor and placed by absolute position, not laid out in table
 * cells. Many methods use worldController, which only setDronesRequest sets, so that call must
 * come before any input reaches them.
 */
public class GameUi extends Table {

    /**
     * Sizes the drone panel background. The same values size its scroll pane and center the drones
     * group on the right edge.
     */
    private final float DRONE_CONTAINER_WIDTH = Calibrate.Vx(146);
    private final float DRONE_CONTAINER_HEIGHT = Calibrate.Vy(433);

    /**
     * Created on the first menu click and reused on later clicks.
     */
    public  MainMenuDialog mainMenuDialog;

    private Button menuButton;

    /**
     * Its checked state tracks the enemy panel. Checked means open, unchecked means slid off to
     * the left.
     */
    private Button openCloseTextButton;
    private FirstTimeUserLayout firstTimeUserLayout;
    private Button startButton;

    private Label.LabelStyle planetHealthWhitLabelStyle;
    private Label.LabelStyle whitLabelStyle;
    private Label.LabelStyle whitLabelStyleSmall;
    private GamePlayLevelView gamePlayLevelView;
    private Table pointersVerticalGroup;
    private Table enemyInfoTable;
    private Table dronesContainer;
    private Table droneCharacteristicsTable;
    private Table dronesTable;
    private WorldController worldController;

    /**
     * Nothing here adds tweens to it; act only advances it each frame.
     */
    private TweenManager manager = new TweenManager();

    private ProgressBarLayout progressBarLayout;

    private Stage ftuStage;
    /**
     * One instance serves every drone. addDroneDragAndDropListener clears it before adding a new
     * source and target, so only the selected list item can be dragged.
     */
    private DragAndDrop dragAndDrop = new DragAndDrop();
    private FTUDroneStartDragListnere ftuDroneStartDragListnere;
    private FTUDroneDropListener ftuDroneDropListener;
    private float droneRadius = GameObjectsSizes.getDroneRadius();
    /**
     * Maps a drone ID to the integer percent computed in initDroneTable. setExperienceYellow reads
     * it to fill the start circle. Drones with no entry show 0.
     */
    private Map<Integer, Integer> droneStartExperiencePercents = new HashMap<>();
    /**
     * Holds the listeners stripped from the first drone dropped while the hints run. The Start
     * click attaches them to the world's first drone.
     */
    private Array<EventListener> firstDroneEventList = new Array<>();
    private Array<EventListener> secondDroneEventList = new Array<>();
    /**
     * Pauses the world before showing the dialog, so play stops while the menu is open.
     */
    private ClickListener menuButtonListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            worldController.pause();
            if (mainMenuDialog == null) {
                mainMenuDialog = new MainMenuDialog(worldController);
            }
            mainMenuDialog.show(getStage());
        }
    };
    /**
     * dragStartCounter counts drag starts and dragEndCounter counts drops. Both count only while
     * the hint preferences are not 1. Each new value goes to the hint listeners, which pick the
     * next hint by the count.
     */
    int dragStartCounter = 0;
    int dragEndCounter = 0;
    /**
     * This is a one-element array so the drop handler can set it. Once it is true, drag() stops
     * testing against the fixed hint circle and uses the normal drone bounds.
     */
    final boolean[] dropedDroneFTU = new boolean[1];
    /**
     * The Start click sets this to true while the hints run.
     */
    private boolean startButtonPressedInFTU;

    public GameUi() {

        setSize(DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
        // initUi must run first. It creates the styles, labels and experience circles that the
        // other steps and animateSectionByID use.
        initUi();
        initUiRightSide();
        initUiStartBtn();
        // A single drag image is reused for every drag. Each dragStart loads a new picture into
        // it. Its side is twice droneRadius minus a small margin.
        draggedActor = new Image();
        draggedActor.setZIndex(0);
        draggedActor.setSize(droneRadius * 2 - Calibrate.Vy(5), droneRadius * 2 - Calibrate.Vy(5));
        setTouchable(Touchable.enabled);

        // Only taps on the overlay's own empty area count, not taps on child actors. Before the
        // game starts, such a tap with the drones group visible closes the enemy panel through
        // WITHOUT_DRONE_CHARACTERISTICS_HIDE.
        addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                super.tap(event, x, y, count, button);

                if (event.getTarget() instanceof GameUi) {
                    worldController.tapToGameUiEvent();
                    if (!worldController.isGameStarted) {
                        if (dronesGroup.isVisible()) {
                            animateSectionByID(LayoutStates.WITHOUT_DRONE_CHARACTERISTICS_HIDE, true);
                        } else {
                            animateSectionByID(LayoutStates.WITHOUT_DRONE_CHARACTERISTICS_HIDE, false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds enemies table on left.
     */
    public void initLeftSide(Map<String, EnemyModel> enemyModelList) {
        // The panel starts open at x 0. The toggle button animates it by the panel width minus the
        // button column, so that column stays on screen when the panel is closed.
        enemyInfoTable = new Table();
        enemyInfoTable.setZIndex(ZIndexes.DRONE_AND_ENEMY_PANELS_Z);
        enemyInfoTable.setSize(Calibrate.Vx(227), Calibrate.Vy(284));
        enemyInfoTable.setBackground(res.getDrawableOfAtlas("enemy_info_bg"));

        Table itemsTable = new Table();

        EnemyInfoView enemyInfoView = new EnemyInfoView();
        // Each entry is found by turning the key set into an array and taking index i, so rows
        // follow the map's key order. One EnemyInfoView is refilled for each entry and asked for a
        // table each time.
        for (int i = 0; i < enemyModelList.size(); i++) {
            enemyInfoView.setEnemyInfoModel(parsEnemyModelToEnemyInfoModel(enemyModelList.get(enemyModelList.keySet().toArray()[i])));
            Table e_Table = enemyInfoView.getEnemyInfoView();
            itemsTable.add(e_Table).size(Calibrate.Vx(165), Calibrate.Vy(127)).pad(Calibrate.Vy(6)).row();

        }

        ScrollPane enemyInfoScrollPanel = new ScrollPane(itemsTable);
        enemyInfoScrollPanel.setSize(Calibrate.Vx(226), Calibrate.Vy(262));

        enemyInfoTable.add(enemyInfoScrollPanel).size(Calibrate.Vx(178), Calibrate.Vy(262)).pad(Calibrate.PAD10, Calibrate.PAD10 * 2, Calibrate.PAD10, 0);
        Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
        // The style has only a pressed drawable, from res.getPixmap(0.1f). The button shows
        // nothing until it is pressed.
        buttonStyle.down = res.getPixmap(0.1f);
        openCloseTextButton = new Button(buttonStyle);
        // The button starts checked to match the open panel. A click toggles the state before this
        // listener reads it. The first click unchecks it and slides the panel left.
        openCloseTextButton.setChecked(true);

        enemyInfoTable.add(openCloseTextButton).size(Calibrate.Vx(28), Calibrate.Vy(110)).padTop(Calibrate.Vy(85)).padBottom(Calibrate.Vy(102));
        enemyInfoTable.setPosition(0, Calibrate.Vy(110));
        addActor(enemyInfoTable);
        openCloseTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (openCloseTextButton.isChecked()) {
                    // Opening moves right by width minus the button column; closing makes the
                    // opposite move. The two moves cancel, so the panel returns to x 0. On Android
                    // each click also sends a tracking event.
                    enemyInfoTable.addAction(Actions.moveBy(enemyInfoTable.getWidth() - Calibrate.Vx(28), 0, 0.3f));
                } else {
                    enemyInfoTable.addAction(Actions.moveBy(-enemyInfoTable.getWidth() + Calibrate.Vx(28), 0, 0.3f));
                }
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    ScreenController.getInstance().getAndroidGameCallback().sendTrack("GAME_PLAY", "ui", "click", "enemies_btn");
                }
            }
        });
    }

    /**
     * Creates an object and converts to EnemyInfoModel.
     */
    private EnemyInfoModel parsEnemyModelToEnemyInfoModel(EnemyModel enemyModel) {
        // The float health is cast to int, so a fraction is dropped; 57.9 becomes 57. The third
        // argument is always the fixed 100.
        return new EnemyInfoModel((int) enemyModel.getEnemyHealth()
                , enemyModel.getModifier(), 100, enemyModel.getDescription()
                , enemyModel.getEnemyType(), enemyModel.getResourceID(),enemyModel.getExperience());
    }

    /**
     * Start button aka 'Start Button' initialization.
     */
    private void initUiStartBtn() {
        Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
        buttonStyle.down = res.getDrawableOfAtlas("start_down");
        buttonStyle.up = res.getDrawableOfAtlas("start_up");

        startButton = new Button(buttonStyle);

        startButton.setSize(Calibrate.Vx(102), Calibrate.Vy(48));

        // Centers the button horizontally and places its top edge 15 units below the top of the
        // screen.
        startButton.setPosition(DisplayUtils.WIDTH / 2f - startButton.getWidth() / 2, DisplayUtils.HEIGHT - startButton.getHeight() - Calibrate.Vy(15));

        startButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The world starts before the hint steps. While hints run, the listeners saved
                // from the first dropped drone go back onto the world's first drone, and the hint
                // sequence moves to its next step.
                worldController.start();
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    ScreenController.getInstance().getAndroidGameCallback().sendTrack("GAME_PLAY", "ui", "click", "start_btn");
                }
                if (SharedPreferanceHelper.loadIntInPreferance("ftu_skip") != 1 && SharedPreferanceHelper.loadIntInPreferance("game_play_ftu_state") != 1) {
                    if (firstTimeUserLayout != null) {
                        for (int i = 0; i < firstDroneEventList.size; i++) {
                            worldController.getDroneList().get(0).addListener(firstDroneEventList.get(i));
                        }
                        startButtonPressedInFTU = true;
                        firstTimeUserLayout.nextData();
                    }
                }
            }
        });
        // While hints run, Start cannot be touched until the second hint drop (droneDropedListener
        // with counter 2) enables it.
        if (SharedPreferanceHelper.loadIntInPreferance("ftu_skip") != 1 && SharedPreferanceHelper.loadIntInPreferance("game_play_ftu_state") != 1) {
            startButton.setTouchable(Touchable.disabled);
        }
        addActor(startButton);
    }

    /**
     * Adds and shows the view with the current level.
     */
    public void showLevelView(GamePlayLevelView gamePlayLevelView, int level) {
        // Kept so progressLayoutHide can hide the level view when loading finishes.
        this.gamePlayLevelView = gamePlayLevelView;
        addActor(gamePlayLevelView);
        gamePlayLevelView.show(level);
    }

    /**
     * Removes the start button, the enemies info table and the drones group.
     */
    public void removeStartButtonAndEnemiesInfo() {
        TestUtils.logTest("removeStartButtonAndEnemiesInfo");
        // Needs initLeftSide to have run, because enemyInfoTable is created there.
        startButton.remove();
        enemyInfoTable.remove();
        dronesGroup.remove();
        TestUtils.logTest("removeStartButtonAndEnemiesInfo end");

    }

    /**
     * Labels for drone health, regeneration, power and consumption, and the planet health.
     */
    private Label droneHealthLabel;
    private Label planetHealthLabel;
    private Label droneRegenLabel;
    private Label dronePowerLabel;
    private Label droneConsuptionLabel;

    /**
     * These keep the last values passed to the setters. The tooltips show them instead of reading
     * the label text back.
     */
    private float health;
    private float experience;
    private float regen;
    private float power;
    private float consumption;
    private int planetHelth;

    private void initUi() {
        // The styles are built before any label, because every label below takes one of them.
        planetHealthWhitLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.HIGH_50), Color.WHITE);
        whitLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.NORMAL), Color.WHITE);
        whitLabelStyleSmall = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.SMALL), Color.WHITE);

        Button.ButtonStyle menuButtonStyle = new Button.ButtonStyle();
        menuButtonStyle.up = res.getDrawableOfAtlas("menu_button_up");
        menuButtonStyle.down = res.getDrawableOfAtlas("menu_button_down");
        menuButton = new Button(menuButtonStyle);
        menuButton.setSize(Calibrate.Vy(57), Calibrate.Vy(57));
        menuButton.setPosition(Calibrate.Vx(14), DisplayUtils.HEIGHT - menuButton.getHeight() - Calibrate.Vy(26));
        menuButton.addListener(menuButtonListener);
        addActor(menuButton);

        droneCharacteristicsTable = new Table();

        droneCharacteristicsTable.setBackground(res.getDrawableOfAtlas("power_bg"));
        droneCharacteristicsTable.setSize(Calibrate.Vx(285), Calibrate.Vy(90));
        droneCharacteristicsTable.setPosition(0, Calibrate.Vy(10));
        addActor(droneCharacteristicsTable);

        // The level button starts at "0". getLevelButtonStyleByLevel sets only a font, so the
        // button has no background of its own.
        droneLevelButton = new TextButton("0", getLevelButtonStyleByLevel(0));

        droneCharacteristicsTable.add(droneLevelButton).size(Calibrate.Vy(53), Calibrate.Vy(53)).pad(Calibrate.Vy(3), Calibrate.Vx(47), 0, Calibrate.Vx(27));
        // The experience circles are added straight to the overlay, not to this table. They are
        // placed over the level button by fixed coordinates.
        drawXpPointer();
        pointersVerticalGroup = new Table();

        droneCharacteristicsTable.add(pointersVerticalGroup).width(Calibrate.Vx(153));

        droneHealthLabel = new Label("", whitLabelStyle);
        droneHealthLabel.setAlignment(Align.center);
        pointersVerticalGroup.add(droneHealthLabel).size(Calibrate.Vx(117), Calibrate.Vy(35)).padLeft(Calibrate.Vx(36)).row();

        // The bottom row holds regeneration, power and consumption. changeDroneCharacteristicsView
        // hides power and consumption for the TANK profession.
        Table tempTable = new Table();
        droneRegenLabel = new Label("", whitLabelStyleSmall);
        droneRegenLabel.setAlignment(Align.top);
        tempTable.add(droneRegenLabel).size(Calibrate.Vx(47),
                Calibrate.Vy(47));
        dronePowerLabel = new Label("", whitLabelStyleSmall);
        dronePowerLabel.setAlignment(Align.top);
        tempTable.add(dronePowerLabel).size(Calibrate.Vx(61),
                Calibrate.Vy(47));
        droneConsuptionLabel = new Label("", whitLabelStyleSmall);
        droneConsuptionLabel.setAlignment(Align.top);
        tempTable.add(droneConsuptionLabel).size(Calibrate.Vx(47),
                Calibrate.Vy(47));
        pointersVerticalGroup.add(tempTable).size(Calibrate.Vx(153), Calibrate.Vy(43)).fillY().top().padTop(Calibrate.Vy(11));

        // Quarter of the screen wide, centered at the bottom. setPlanetHealth hides it when health
        // drops to zero or below.
        planetHealthLabel = new Label("", planetHealthWhitLabelStyle);
        planetHealthLabel.setSize(DisplayUtils.WIDTH / 4f, Calibrate.Vy(80));
        planetHealthLabel.setAlignment(Align.center);
        planetHealthLabel.setPosition(DisplayUtils.WIDTH / 2f - planetHealthLabel.getWidth() / 2, 0);
        addActor(planetHealthLabel);

        initPropertiesToolTip();

    }

    /**
     * Shows tool tip in Consumption, Power, Regeneration Labels.
     */
    private void initPropertiesToolTip() {
        droneRegenLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Regeneration and consumption are shown as the raw float string. Power is cast to
                // int first, so 12.7 shows as "12".
                ToolTipModel toolTipModel = new ToolTipModel("REGENERETION", "", "", String.valueOf(regen));
                showPropertiesToolTip(toolTipModel, droneRegenLabel);

            }
        });
        dronePowerLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                ToolTipModel toolTipModel = new ToolTipModel("POWER", "", "", String.valueOf((int) power));
                showPropertiesToolTip(toolTipModel, dronePowerLabel);

            }
        });

        droneConsuptionLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                ToolTipModel toolTipModel = new ToolTipModel("CONSUMPTION", "", "", String.valueOf(consumption));
                showPropertiesToolTip(toolTipModel, droneConsuptionLabel);

            }
        });

    }

    //Shows tool tip with correct position
    private void showPropertiesToolTip(ToolTipModel toolTipModel, Actor actor) {
        // A new tooltip view is built on every click. It is handed to worldController, which then
        // owns it.
        PropertiesToolTipView toolTipView = new PropertiesToolTipView();
        toolTipView.setSize(Calibrate.Vy(100), Calibrate.Vy(50));
        Table toolTip = toolTipView.getToolTypeView(toolTipModel);
        // The label's own x and y are relative to tempTable. Only the parent's y is added, and x
        // is moved left by half the label width. The tooltip goes a fixed offset right of that and
        // 5 units above the label's top.
        float actorX = actor.getX() - (actor.getWidth() / 2);
        float actorY = actor.getParent().getY() + actor.getY();

        toolTip.setX(Calibrate.Vy(130) + actorX);
        toolTip.setY(actor.getHeight() + actorY + Calibrate.Vy(5));
        worldController.addToolTip(toolTip);

    }


    private TextButton droneLevelButton;
    private ProgressCircle xpPointer;
    private Image draggedActor;
    private TempDrone selecteddrone;
    private final ResourceManager res = ResourceManager.getInstance();
    private ProgressCircle xpPointerStart;
    private PolygonSpriteBatch xpPointerBatch;
    private int level;
    private ScrollPane dronesScrollPane;

    //Draws the experience progress circles.
    private void drawXpPointer() {
        // R is the circle radius. The pixmap is a fully transparent square of side 2R with a
        // transparent filled circle. Each sector is drawn with radius R minus 5 over a full 360
        // degrees.
        int R = (int) Calibrate.Vy(37);
        PolygonSpriteBatch pbatch = new PolygonSpriteBatch();
        xpPointerBatch = pbatch;

        Pixmap pixmap = new Pixmap(R * 2, R * 2, Pixmap.Format.RGBA8888);
        pixmap.setColor(new Color(0f, 0f, 0f, 0f));
        pixmap.fillCircle(R, R, R);

        TextureRegion region = new TextureRegion(new Texture(PixmapEditorView.getPixmapSector(pixmap, (int) (R - Calibrate.Vy(5)), 360, 0, new Color(ColorUtils.EXPERIENCE_PROGRESS_COLOR))));
        TextureRegion regionStart = new TextureRegion(new Texture(PixmapEditorView.getPixmapSector(pixmap, (int) (R - Calibrate.Vy(5)), 360, 0, Color.WHITE)));
        // Each Texture has already been built from its sector pixmap, so disposing the source
        // pixmap here leaves the textures intact.
        pixmap.dispose();

        // Both circles share one PolygonSpriteBatch, which destroy() disposes. xpPointerStart is
        // added second, so it draws over xpPointer.
        xpPointer = new ProgressCircle(region, pbatch);
        xpPointer.setPosition(Calibrate.Vx(38), Calibrate.Vy(18));
        xpPointer.setPercentage(0);

        xpPointerStart = new ProgressCircle(regionStart, pbatch);
        xpPointerStart.setPosition(Calibrate.Vx(38), Calibrate.Vy(18));
        xpPointerStart.setColor(new Color(ColorUtils.EXPERIENCE_PROGRESS_COLOR_START));
        xpPointerStart.setPercentage(0);

        addActor(xpPointer);
        addActor(xpPointerStart);


    }

    //Creates the level button style.
    private TextButton.TextButtonStyle getLevelButtonStyleByLevel(int level) {
        TextButton.TextButtonStyle levelTextButtonStyle = new TextButton.TextButtonStyle();
        levelTextButtonStyle.font = res.generateNeuropolFont(R.dimens.HIGH);
        return levelTextButtonStyle;
    }

    //----------------------------------------------------------------------------------------------

    /**
     * Initialization of Drones table on the right side
     */
    private List<DroneModel> dronesModelList;

    private void initUiRightSide() {
        // The container sits inside a group that stays hidden until the drone list arrives.
        // Touchable.childrenOnly lets touches reach the list while the group itself never becomes
        // a target.
        dronesContainer = new Table();
        dronesContainer.setZIndex(ZIndexes.DRONE_AND_ENEMY_PANELS_Z);
        dronesContainer.setBackground(res.getDrawableOfAtlas("drones_bg"));
        dronesContainer.setSize(DRONE_CONTAINER_WIDTH, DRONE_CONTAINER_HEIGHT);

        dronesGroup = new Group();
        dronesGroup.setVisible(false);
        dronesGroup.setTouchable(Touchable.childrenOnly);
        dronesGroup.addActor(dronesContainer);
        dronesGroup.setPosition(DisplayUtils.WIDTH - DRONE_CONTAINER_WIDTH, DisplayUtils.HEIGHT / 2f - DRONE_CONTAINER_HEIGHT / 2);

        addActor(dronesGroup);


    }

    /**
     * A bonus row appears only when its multiplier is above 1. A value of 1 or less leaves its
     * sub-table empty. The icon for each row is loaded by resource ID.
     */
    public void setupItemsUi(List<UsedItem> usedItems, int XP_BONUS, int GOLD_BONUS) {
        Table table_XP = new Table();
        Table table_GOLD = new Table();
        Table table = new Table();

        if (XP_BONUS > 1) {
            Image image = new Image();
            res.showDownloadeImages(image, 700);
            table_XP.add(image).size(Calibrate.Vy(34), Calibrate.Vy(34)).padBottom(Calibrate.PAD10);

            Label label = new Label(" x " + XP_BONUS, whitLabelStyle);
            table_XP.add(label).size(Calibrate.Vy(34), Calibrate.Vy(34)).padBottom(Calibrate.PAD10).row();
        }
        if (GOLD_BONUS > 1) {
            Image image = new Image();
            res.showDownloadeImages(image, 703);
            table_GOLD.add(image).size(Calibrate.Vy(34), Calibrate.Vy(34));

            Label label = new Label(" x " + GOLD_BONUS, whitLabelStyle);
            table_GOLD.add(label).size(Calibrate.Vy(34), Calibrate.Vy(34));
        }

        table.add(table_XP).row();
        table.add(table_GOLD);
        table.setSize(Calibrate.Vx(68), Calibrate.Vy(88));
        table.setPosition(Calibrate.Vx(717), DisplayUtils.HEIGHT - Calibrate.Vy(98));

        addActor(table);
    }

    @Override
    public void act(float delta) {
        // Scene2d actions run in super.act; the tween manager is advanced after them with the same
        // delta.
        super.act(delta);
        manager.update(delta);
    }


    /**
     * Adds drones to table
     */
    private void initDroneTable() {
        // Rebuilds the list from dronesModelList after every change. An empty list hides the whole
        // drones group.
        dronesTable.clear();
        if (dronesModelList.size() == 0) {
            dronesGroup.setVisible(false);
        } else {
            dronesGroup.setVisible(true);
            DronePointer dronePointer;
            for (int i = 0; i < dronesModelList.size(); i++) {

                float currentLevelXp = worldController.getDroneExperienceByLevel(dronesModelList.get(i).getLevel());
                float nextLevelXp = worldController.getDroneExperienceByLevel(dronesModelList.get(i).getLevel() + 1);
                // This is integer-truncated progress. With level XP 100, next level 200 and
                // experience 133: (67 × 100) / 100 = 67, so percent = 100 − 67 = 33, and 67 is
                // stored. A percent of exactly 0 or 100 stores 0.
                int percent = (100 - (int) (((nextLevelXp - dronesModelList.get(i).getExperience()) * 100) / (nextLevelXp - currentLevelXp)));
                droneStartExperiencePercents.put(dronesModelList.get(i).getID(), percent == 0 || percent == 100 ? 0 : (100) - percent);


                dronePointer = new DronePointer(Calibrate.Vx(113), Calibrate.Vy(137));

                // The drone field is overwritten for every row, so after the loop it holds the
                // last item built.
                drone = dronePointer.getOneItem(dronesModelList.get(i), dronesTable);
                addDroneClickListener(drone, dronesTable, dronesModelList.get(i));

                // The first row becomes the default choice: its Stack's second child is made
                // visible and its stats are shown. If it is alive, it is selected and made the
                // drag source. The scroll pane also jumps back to 0.
                if (i == 0) {
                    ((Stack) drone).getChildren().get(1).setVisible(true);
                    showDroneData(dronesModelList.get(i));

                    if (!dronesModelList.get(0).isDead()) {
                        selecteddrone = new TempDrone(drone, dronesModelList.get(i));
                        addDroneDragAndDropListener(drone, dronesTable);
                    }
                    if (dronesScrollPane != null) {
                        dronesScrollPane.setScrollY(0);
                    }
                }
                dronesTable.add(drone).size(dronePointer.ITEM_WIDTH, dronePointer.ITEM_HEIGHT).pad(Calibrate.PAD10).row();
                // While hints run, the second row cannot be touched, so the first drone is the
                // only one that can be dragged.
                if (SharedPreferanceHelper.loadIntInPreferance("ftu_skip") != 1 && SharedPreferanceHelper.loadIntInPreferance("game_play_ftu_state") != 1) {
                    if (i == 1) {
                        drone.setTouchable(Touchable.disabled);
                    }
                }
            }
        }
    }

    /**
     * called after request to get all drones
     */
    private void showFTULayout_1() {

        // Runs 0.4 s later because it reads dronesScrollPane. That pane is created in the runnable
        // posted just before this call, on the render thread.
        Timer.schedule(new Timer.Task() {


            @Override
            public void run() {
                float secondDroneY = dronesScrollPane.getY() + dronesScrollPane.getHeight() / 2 - Calibrate.Vx(20);

                List<FTUObjectModel> ftuObjectModelList = new ArrayList<>();
                // These are the five hint steps in order. The first is shown at once; each later
                // nextData call moves one step.
                ftuObjectModelList.add(new FTUObjectModel(Calibrate.Vx(820), Gdx.graphics.getHeight() / 2
                        , Calibrate.Vx(25)//handRadius
                        , Calibrate.Vx(25)//handHeight
                        , Calibrate.Vx(180)//__imgRegionRadius
                        , Calibrate.Vx(180)//__imgRegionHeight
                        , Calibrate.Vx(670)//_imgRegionX
                        , Calibrate.Vy(270 + 2)//_imgRegionY
                        , Calibrate.Vx(100)//_handX
                        , Calibrate.Vx(100)//_handY
                        , "Drag the drone from menu.", 0
                        , Calibrate.Vx(310)
                        , Calibrate.Vy(180)
                        , false, false, false, true, false));

                ftuObjectModelList.add(new FTUObjectModel(Calibrate.Vx(820), Gdx.graphics.getHeight() / 2
                        , Calibrate.Vx(25)//handRadius
                        , Calibrate.Vx(25)//handHeight
                        , 0
                        , 0
                        , Gdx.graphics.getWidth() - Calibrate.Vx(130) - Calibrate.Vx(155)
                        , Gdx.graphics.getHeight() - Calibrate.Vx(130) - Calibrate.Vx(135)
                        , Calibrate.Vx(130)//_handX
                        , Calibrate.Vx(130)//_handY
                        , "", 0
                        , 0
                        , 0, false, false, false, true, false));
                ftuObjectModelList.add(new FTUObjectModel(Calibrate.Vx(820), Gdx.graphics.getHeight() / 2
                        , Calibrate.Vx(25)//handRadius
                        , Calibrate.Vx(25)//handHeight
                        , Calibrate.Vx(180)//__imgRegionRadius
                        , Calibrate.Vx(180)//__imgRegionHeight
                        , Calibrate.Vx(670)//_imgRegionX
                        , secondDroneY - Calibrate.V(2)//_imgRegionY
                        , Calibrate.Vx(100)//_handX
                        , Calibrate.Vx(100)//_handY
                        , "You can choose drones with\nany profession and any quantity.", 0
                        , Calibrate.Vx(350)
                        , Calibrate.Vy(150)
                        , false, false, false, true, true));

                ftuObjectModelList.add(new FTUObjectModel(Calibrate.Vx(820), Gdx.graphics.getHeight() / 2
                        , 0//handRadius
                        , 0//handHeight
                        , 0//__imgRegionRadius
                        , 0//__imgRegionHeight
                        , Calibrate.Vx(680)//_imgRegionX
                        , secondDroneY//_imgRegionY
                        , 0//_handX
                        , 0//_handY
                        , "", 0
                        , 0
                        , 0, false, true, false, true, true));

                ftuObjectModelList.add(new FTUObjectModel(Calibrate.Vx(820), Gdx.graphics.getHeight() / 2
                        , Calibrate.Vx(25)
                        , Calibrate.Vx(25)
                        , Calibrate.Vx(230)
                        , Calibrate.Vx(230)
                        , startButton.getX() + startButton.getWidth() / 2 - Calibrate.Vx(115)
                        , DisplayUtils.HEIGHT - startButton.getHeight() / 2 - Calibrate.Vy(15) - Calibrate.Vx(115)
                        , Calibrate.Vx(230)
                        , Calibrate.Vx(230)
                        , "Press Start button.", 0
                        , Calibrate.Vx(280)
                        , Calibrate.Vy(150)
                        , false, true, false, true, true));


                firstTimeUserLayout = new FirstTimeUserLayout(ftuObjectModelList);
                firstTimeUserLayout.show(ftuStage);

                final boolean[] secondDroneStarted = new boolean[1];
                secondDroneStarted[0] = false;
                // With two drones: the first drag start (counter 1) shows step 2, and the first
                // drop shows step 3. The drop removes a model, so the next drag start sees one
                // drone and shows step 4, once only. The second drop enables Start and shows step
                // 5, and the Start click calls nextData once more.
                addFTUDroneStartDragListener(new FTUDroneStartDragListnere() {
                    @Override
                    public void droneStartDragListener(int counter) {
                        if (dronesModelList.size() == 2 && counter == 1) {
                            firstTimeUserLayout.nextData();
                        }
                        if (dronesModelList.size() == 1) {
                            if (!secondDroneStarted[0]) {
                                firstTimeUserLayout.nextData();
                                secondDroneStarted[0] = true;

                            }
                        }
                    }
                });
                addFTUDroneDropListener(new FTUDroneDropListener() {
                    @Override
                    public void droneDropedListener(int counter) {
                        if (counter == 1) {
                            firstTimeUserLayout.nextData();
                        }
                        if (counter == 2) {
                            startButton.setTouchable(Touchable.enabled);
                            firstTimeUserLayout.nextData();
                        }

                    }
                });
                // Both listeners guard with a one-element flag, so each pauses the world and opens
                // its hint at most once.
                if (SharedPreferanceHelper.loadIntInPreferance("ftu_skip") != 1 && SharedPreferanceHelper.loadIntInPreferance("game_play_ftu_state") != 1) {
                    final boolean[] isPause_1 = new boolean[1];
                    worldController.addSecondEnemyShowListener(new FTUSecondEnemyShowListener() {
                        @Override
                        public void secondEnemyShowListener(Enemy enemy) {
                            if (!isPause_1[0]) {
                                worldController.pause();
                                showFTULayout_2(enemy);
                                isPause_1[0] = true;
                            }
                        }
                    });
                }

                if (SharedPreferanceHelper.loadIntInPreferance("ftu_skip") != 1 && SharedPreferanceHelper.loadIntInPreferance("game_play_ftu_state") != 1) {
                    final boolean[] isPause_2 = new boolean[1];
                    worldController.addEnemyContactListener(new FTUEnemyContactListener() {
                        @Override
                        public void enemyContactListener(Enemy enemy, Drone drone) {
                            if (!isPause_2[0]) {
                                worldController.pause();
                                showFTULayout_3(enemy, drone);
                                isPause_2[0] = true;
                            }
                        }
                    });

                }
            }
        }, 0.4f);


    }

    private void showFTULayout_2(Enemy enemy) {
        // The previous layout is hidden and dropped before the single-step replacement is shown on
        // ftuStage.
        firstTimeUserLayout.hide();
        firstTimeUserLayout = null;

        List<FTUObjectModel> ftuObjectModelList = new ArrayList<>();
        ftuObjectModelList.add(new FTUObjectModel(Calibrate.Vx(820), Gdx.graphics.getHeight() / 2
                , Calibrate.Vx(25)//handRadius
                , Calibrate.Vx(25)//handHeight
                , Calibrate.Vx(75)//__imgRegionRadius
                , Calibrate.Vx(75)//__imgRegionHeight
                , enemy.getX() - Calibrate.Vx(30)//_imgRegionX
                , enemy.getY() - Calibrate.Vx(30)//_imgRegionY
                , Calibrate.Vx(60)//_handX
                , Calibrate.Vx(60)//_handY
                , "Enemy will be consumed by the drone. For more\ndetails see the Consumption speed in the bottom left.", 0
                , Calibrate.Vx(582)
                , Calibrate.Vy(205)
                , false, false, true, false, false));
        firstTimeUserLayout = new FirstTimeUserLayout(ftuObjectModelList);
        firstTimeUserLayout.show(ftuStage);
        firstTimeUserLayout.addFTUNextHintListener(new FTUNextHintListener() {
            @Override
            public void nextHintListener() {
                // Dismissing the hint resumes play by clearing worldController.isPaused directly,
                // then hides the layout.
                worldController.isPaused = false;
                firstTimeUserLayout.hide();
            }
        });

    }

    private void showFTULayout_3(Enemy enemy, Drone drone) {
        firstTimeUserLayout.hide();
        firstTimeUserLayout = null;

        List<FTUObjectModel> ftuObjectModelList = new ArrayList<>();
        ftuObjectModelList.add(new FTUObjectModel(Calibrate.Vx(820), Gdx.graphics.getHeight() / 2
                , Calibrate.Vx(25)//handRadius
                , Calibrate.Vx(25)//handHeight
                , Calibrate.Vx(75)//__imgRegionRadius
                , Calibrate.Vx(75)//__imgRegionHeight
                , enemy.getX() - Calibrate.Vx(30)//_imgRegionX
                , enemy.getY() - Calibrate.Vx(30)//_imgRegionY
                , Calibrate.Vx(60)//_handX
                , Calibrate.Vx(60)//_handY
                , "Drone will get full XP from enemy \n regardless the way it killed the enemy.", 0
                , Calibrate.Vx(465)
                , Calibrate.Vy(205)
                , false, false, true, false, false));
        firstTimeUserLayout = new FirstTimeUserLayout(ftuObjectModelList);
        firstTimeUserLayout.show(ftuStage);
        firstTimeUserLayout.addFTUNextHintListener(new FTUNextHintListener() {
            @Override
            public void nextHintListener() {
                worldController.isPaused = false;
                firstTimeUserLayout.hide();
                // Sets health to 0 and sets lastDrone to the contacting drone before destroy, so
                // the kill is recorded against that drone.
                enemy.setEnemyHealth(0);
                enemy.lastDrone = drone;
                enemy.destroy();


                if (SharedPreferanceHelper.loadIntInPreferance("ftu_skip") != 1 && SharedPreferanceHelper.loadIntInPreferance("game_play_ftu_state") != 1) {
                    if (((DefaultDrone) drone).getEnemies().size() > 0) {
                        // After 2.5 s, if the drone still has enemies, the world is paused and
                        // the next hint shows the drone's first remaining enemy. The list is
                        // checked again, since it may have emptied in the meantime.
                        Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                if (((DefaultDrone) drone).getEnemies().size() > 0) {
                                    worldController.pause();
                                    showFTULayout_4(((DefaultDrone) drone).getEnemies().get(0));
                                }
                            }
                        }, 2.5f);
                    }
                }
            }
        });

        // Registers the level-up hint, which moves on to showFTULayout_5 for this same drone.
        if (SharedPreferanceHelper.loadIntInPreferance("ftu_skip") != 1 && SharedPreferanceHelper.loadIntInPreferance("game_play_ftu_state") != 1) {
            worldController.addDroneLevelUpListener(new FTUDroneLevelUpListener() {
                @Override
                public void droneLevelUpListener() {
                    showFTULayout_5(drone);
                }
            });
        }

    }

    private void showFTULayout_4(Enemy enemy) {
        firstTimeUserLayout.hide();
        firstTimeUserLayout = null;

        List<FTUObjectModel> ftuObjectModelList = new ArrayList<>();
        // The highlight and hand are placed from the enemy's position, 30 units down and left of
        // its x and y.
        ftuObjectModelList.add(new FTUObjectModel(Calibrate.Vx(820), Gdx.graphics.getHeight() / 2
                , Calibrate.Vx(25)//handRadius
                , Calibrate.Vx(25)//handHeight
                , Calibrate.Vx(75)//__imgRegionRadius
                , Calibrate.Vx(75)//__imgRegionHeight
                , enemy.getX() - Calibrate.Vx(30)//_imgRegionX
                , enemy.getY() - Calibrate.Vx(30)//_imgRegionY
                , Calibrate.Vx(60)//_handX
                , Calibrate.Vx(60)//_handY
                , "You can pass enemy to another \n drone and grab the incoming one.", 0
                , Calibrate.Vx(440)
                , Calibrate.Vy(205)
                , false, false, true, false, false));
        firstTimeUserLayout = new FirstTimeUserLayout(ftuObjectModelList);
        firstTimeUserLayout.show(ftuStage);
        firstTimeUserLayout.addFTUNextHintListener(new FTUNextHintListener() {
            @Override
            public void nextHintListener() {
                worldController.isPaused = false;
                firstTimeUserLayout.hide();
            }
        });
    }

    private void showFTULayout_5(Drone drone) {
        firstTimeUserLayout.hide();
        firstTimeUserLayout = null;

        List<FTUObjectModel> ftuObjectModelList = new ArrayList<>();
        // The highlight is centered on the drone, with sides 2.5 times the drone's size. No hand
        // is drawn here because the hand offsets are 0.
        ftuObjectModelList.add(new FTUObjectModel("go to DroneManagement", Calibrate.Vx(820), Gdx.graphics.getHeight() / 2
                , Calibrate.Vx(25)//handRadius
                , Calibrate.Vx(25)//handHeight
                , drone.getWidth() * 2.5f//__imgRegionRadius
                , drone.getHeight() * 2.5f//__imgRegionHeight
                , drone.getX() + (drone.getWidth() / 2)//_imgRegionX
                , drone.getY() + (drone.getHeight() / 2)//_imgRegionY
                , 0//_handX
                , 0//_handY
                , "Your Drone has been level up. \nGo to Drone Management to improve drone.", 0
                , Calibrate.Vx(490)
                , Calibrate.Vy(230)
                , false, false, true, false, false));
        firstTimeUserLayout = new FirstTimeUserLayout(ftuObjectModelList);
        firstTimeUserLayout.show(ftuStage);
        firstTimeUserLayout.addFTUNextHintListener(new FTUNextHintListener() {
            @Override
            public void nextHintListener() {
                // Setting the preference to 1 makes every hint check in this class false from now
                // on. The screen then switches to the drone editor.
                SharedPreferanceHelper.storeIntInPreferance("game_play_ftu_state", 1);
                ((Game) Gdx.app.getApplicationListener()).setScreen(new DroneEditor());

            }
        });

    }


    public void setFTUstage(Stage stage) {
        // Must be set before showFTULayout_1 runs its timer task, because every hint layout is
        // shown on this stage.
        ftuStage = stage;
    }

    /**
     * Add DragAndDrop listener to table
     */
    private void addDroneDragAndDropListener(Actor actor, final Table droneTable) {
        // Clearing removes the previous source and target, so a new selection fully replaces the
        // old drag setup. The overlay itself is the only drop target.
        dragAndDrop.clear();
        dragAndDrop.addSource(new DragAndDrop.Source(actor) {
            // One payload per source is reused across drags. If no drone is selected, dragStart
            // returns it without a drag actor.
            DragAndDrop.Payload payload = new DragAndDrop.Payload();

            @Override
            public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {
                if (selecteddrone != null) {

                    selecteddrone.drone.addAction(Actions.alpha(0.7f));
                    // Dims the panels and slides them aside while dragging. dragStop reverses
                    // this, and the two must stay paired because the moves are relative.
                    animateSectionByID(LayoutStates.ALL_ALPHA, true);
                    draggedActor.setZIndex(0);
                    res.showDownloadeImages(draggedActor, selecteddrone.droneModel.getResourceID());
                    // The drag image is drawn half its width left of the pointer and half its
                    // height above it.
                    dragAndDrop.setDragActorPosition(-draggedActor.getWidth() / 2, draggedActor.getHeight() / 2);
                    final Actor dragActor = draggedActor;
                    payload.setDragActor(dragActor);
                    if (SharedPreferanceHelper.loadIntInPreferance("ftu_skip") != 1 && SharedPreferanceHelper.loadIntInPreferance("game_play_ftu_state") != 1) {
                        dragStartCounter++;
                        if (ftuDroneStartDragListnere != null) {
                            ftuDroneStartDragListnere.droneStartDragListener(dragStartCounter);
                        }
                    }
                    if (Gdx.app.getType() == Application.ApplicationType.Android) {
                        ScreenController.getInstance().getAndroidGameCallback().sendTrack("GAME_PLAY", "drone_drag/drop", "gesture", "drone_drag_start");
                    }
                }
                TestUtils.logTest("drag --- start");
                return payload;
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
                TestUtils.logTest("drag --- stop");

                // Runs on every drag end, whether or not the drop was accepted, so the panels
                // return to their places.
                animateSectionByID(LayoutStates.ALL_ALPHA, false);

                // A null target means no accepted drop happened. The drag image and list item go
                // back to full alpha. The first empty table cell, if there is one, receives the
                // drag image.
                if (target == null && payload.getDragActor() != null) {
                    Actor actor = payload.getDragActor();
                    actor.addAction(Actions.alpha(1f));
                    selecteddrone.drone.addAction(Actions.alpha(1f));

                    Array<Cell> cells = droneTable.getCells();
                    for (Cell cell : cells) {
                        if (cell.getActor() == null) {
                            cell.setActor(payload.getDragActor());
                            droneAnimationEnd(actor);
                            break;
                        }
                    }
                    if (Gdx.app.getType() == Application.ApplicationType.Android) {
                        ScreenController.getInstance().getAndroidGameCallback().sendTrack("GAME_PLAY", "drone_drag/drop", "gesture", "drone_dropped_wrong");
                    }
                    return;
                }
            }

            @Override
            public Actor getActor() {
                return super.getActor();
            }
        });


        dragAndDrop.addTarget(new DragAndDrop.Target(this) {

            @Override
            public boolean drag(final DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                // The drag image's corner plus droneRadius gives its center. Returning true tells
                // DragAndDrop the drop is allowed, and the tint shows the result: white if
                // allowed, translucent red if not.
                float dragCenterX = draggedActor.getX() + droneRadius;
                float dragCenterY = draggedActor.getY() + droneRadius;
                boolean inBounds;
                if (SharedPreferanceHelper.loadIntInPreferance("ftu_skip") != 1 && SharedPreferanceHelper.loadIntInPreferance("game_play_ftu_state") != 1 && !dropedDroneFTU[0]) {
                    // Until the first hint drop, only a spot within 35 units of a fixed point is
                    // accepted, so the hint's highlighted area is the only valid place.
                    inBounds = GameUtils.checkFTURadius(new PointR(Calibrate.Vx(580), Calibrate.Vy(275)), new PointR(dragCenterX, dragCenterY), Calibrate.Vx(35));
                } else {
                    // Outside the hints, TANK drones are tested with only their own radius. Other
                    // professions add Constants.deltaR to it before checking against the placed
                    // drones.
                    float boundsRadius = selecteddrone.droneModel.getProfessionID() == DroneTypes.TANK.ordinal() ? droneRadius : Constants.deltaR + droneRadius;
                    inBounds = GameUtils.checkDroneBounds(new PointAndID(dragCenterX, dragCenterY, -1, boundsRadius), worldController.getDroneBoundsList());

                }
                if (inBounds) {
                    draggedActor.setColor(1, 1, 1, 1);
                } else {
                    draggedActor.setColor(1, 0, 0, 0.8f);
                }
                return inBounds;
            }

            @Override
            public void drop(final DragAndDrop.Source source, final DragAndDrop.Payload payload, float x, float y, int pointer) {
                TestUtils.logTest("drag --- drop");
                if (selecteddrone != null) {

                    float droneCenterX = draggedActor.getX();
                    float droneCenterY = draggedActor.getY();

                    // The controller creates the world drone from the selected model, at the drag
                    // image's position.
                    final Drone drone = worldController.drawDrone(selecteddrone.droneModel, droneCenterX, droneCenterY);
                    // drag() tests later placements against this entry. It is offset by
                    // droneRadius from that corner, keyed by the model ID, with radius
                    // droneRadius.
                    worldController.addItemInDroneBoundsList(
                            new PointAndID(droneRadius + droneCenterX, droneRadius + droneCenterY
                                    , selecteddrone.droneModel.getID(), droneRadius));
                    // Removing the model and rebuilding the list makes the next remaining drone
                    // the default selection.
                    dronesModelList.remove(selecteddrone.droneModel);
                    initDroneTable();
                    // While hints run, the first drop copies the new drone's listeners into
                    // firstDroneEventList and clears them, so that drone ignores input until Start
                    // restores them. Outside the hints, any drop enables Start.
                    if (SharedPreferanceHelper.loadIntInPreferance("ftu_skip") != 1 && SharedPreferanceHelper.loadIntInPreferance("game_play_ftu_state") != 1) {
                        dragEndCounter++;
                        if (ftuDroneDropListener != null) {
                            ftuDroneDropListener.droneDropedListener(dragEndCounter);
                            if (dragEndCounter == 1) {
                                dropedDroneFTU[0] = true;
                                for (int i = 0; i < drone.getListeners().size; i++) {
                                    firstDroneEventList.add(drone.getListeners().get(i));
                                }
                                drone.clearListeners();
                            }

                        }
                    } else {
                        startButton.setTouchable(Touchable.enabled);
                    }
                    if (Gdx.app.getType() == Application.ApplicationType.Android) {
                        ScreenController.getInstance().getAndroidGameCallback().sendTrack("GAME_PLAY", "drone_drag/drop", "gesture", "drone_dropped");
                    }

                }
            }
        });
    }

    /**
     * Each setter keeps one listener; a later call replaces the earlier one.
     */
    public void addFTUDroneStartDragListener(FTUDroneStartDragListnere ftuDroneStartDragListnere) {
        this.ftuDroneStartDragListnere = ftuDroneStartDragListnere;
    }

    public void addFTUDroneDropListener(FTUDroneDropListener ftuDroneDropListener) {
        this.ftuDroneDropListener = ftuDroneDropListener;
    }

    private Group dronesGroup;


    /**
     * Each state's forward and backward branches undo each other. Callers pair them, as dragStart
     * and dragStop do with ALL_ALPHA.
     */
    public void animateSectionByID(LayoutStates id, boolean forwardAnimation) {
        switch (id) {
            case ALL_ALPHA: //for drag and drop
                if (forwardAnimation) {
                    dronesGroup.addAction(Actions.alpha(0.3f));
                    droneCharacteristicsTable.addAction(Actions.alpha(0.3f));
                    dronesContainer.addAction(Actions.moveBy(dronesContainer.getWidth(), 0, 0.3f));
                    if (enemyInfoTable != null) {
                        enemyInfoTable.addAction(Actions.moveBy(-enemyInfoTable.getWidth() + Calibrate.Vx(28), 0, 0.3f));
                    }
                    xpPointer.addAction(Actions.alpha(0.3f));
                    xpPointerStart.addAction(Actions.alpha(0.3f));
                } else {
                    dronesGroup.addAction(Actions.alpha(1f));
                    droneCharacteristicsTable.addAction(Actions.alpha(1f));
                    dronesContainer.addAction(Actions.moveBy(-dronesContainer.getWidth(), 0, 0.3f));
                    if (enemyInfoTable != null) {
                        enemyInfoTable.addAction(Actions.moveBy(enemyInfoTable.getWidth() - Calibrate.Vx(28), 0, 0.3f));
                    }
                    xpPointer.addAction(Actions.alpha(1f));
                    xpPointerStart.addAction(Actions.alpha(1f));
                }
                break;
            case ALL_HIDE:
                if (forwardAnimation) {
                    dronesGroup.addAction(Actions.hide());
                    dronesContainer.addAction(Actions.hide());
                    droneCharacteristicsTable.addAction(Actions.hide());
                    xpPointer.addAction(Actions.hide());
                    xpPointerStart.addAction(Actions.hide());
                } else {
                    dronesGroup.addAction(Actions.show());
                    // The list background comes back only when drones remain to be placed.
                    if (dronesModelList.size() != 0) {
                        dronesContainer.addAction(Actions.show());
                    }
                    droneCharacteristicsTable.addAction(Actions.show());
                    xpPointer.addAction(Actions.show());
                    xpPointerStart.addAction(Actions.show());
                }
                break;
            case WITHOUT_DRONE_TABLE_HIDE:
                if (forwardAnimation) {
                    dronesGroup.addAction(Actions.hide());
                    dronesContainer.addAction(Actions.hide());
                    droneCharacteristicsTable.addAction(Actions.hide());
                    xpPointer.addAction(Actions.hide());
                    xpPointerStart.addAction(Actions.hide());
                } else {
                    dronesGroup.addAction(Actions.show());
                    // The backward branch restores everything except the list background, which
                    // stays hidden.
                    dronesContainer.addAction(Actions.hide());
                    droneCharacteristicsTable.addAction(Actions.show());
                    xpPointer.addAction(Actions.show());
                    xpPointerStart.addAction(Actions.show());
                }
                break;
            case WITHOUT_DRONE_CHARACTERISTICS_HIDE:
                if (forwardAnimation) {
                    if (SharedPreferanceHelper.loadIntInPreferance("ftu_skip") != 1 && SharedPreferanceHelper.loadIntInPreferance("game_play_ftu_state") != 1) {
                        if (!startButtonPressedInFTU) {
                        }
                    }
                    if (enemyInfoTable != null) {
                        // The open panel sits at x 0, so x ≥ −5 means it is open. The toggle is
                        // unchecked first so the next button click opens it again.
                        if (enemyInfoTable.getX() >= -5) {
                            openCloseTextButton.setChecked(false);
                            enemyInfoTable.addAction(Actions.moveBy(-enemyInfoTable.getWidth() + Calibrate.Vx(28), 0, 0.3f));
                        }
                    }
                } else {
                    if (dronesModelList != null) {
                        if (dronesModelList.size() != 0) {
                        }
                    }
                }


                break;
            case DRONE_CHARACTERISTICS_HIDE:
                if (forwardAnimation) {
                    droneCharacteristicsTable.addAction(Actions.hide());
                    xpPointer.addAction(Actions.hide());
                    xpPointerStart.addAction(Actions.hide());
                } else {
                    droneCharacteristicsTable.addAction(Actions.show());
                    xpPointer.addAction(Actions.show());
                    xpPointerStart.addAction(Actions.show());
                }
                break;


        }
    }

    /**
     * Brings an actor back to full alpha after the dim applied when a drag starts.
     */
    private void droneAnimationEnd(Actor drone) {
        drone.addAction(Actions.alpha(1f));
    }

    /**
     * Holds the last list item built by initDroneTable.
     */
    private Actor drone;

    /**
     * Add Click listener to Player's drone to show drone stats and add drone id to selected drone id.
     */
    private void addDroneClickListener(final Actor drone, final Table dronesTable, final DroneModel droneModel) {

        drone.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // A dead drone's stats can still be viewed, but it cannot be selected or dragged.
                if (!droneModel.isDead()) {
                    selecteddrone = new TempDrone(drone, droneModel);
                    addDroneDragAndDropListener(drone, dronesTable);
                }
                showDroneData(droneModel);

            }
        });

    }

    /**
     * Displays the stats of a player drone model in the characteristics panel.
     */
    private void showDroneData(DroneModel droneModel) {
        // setLevel must run before setExperience, because setExperience reads the level field it
        // sets.
        setLevel(droneModel.getLevel());
        setExperience(level, droneModel.getExperience());
        setExperienceYellow(droneModel.getID());
        changeDroneCharacteristicsView(droneModel.getProfessionID());
        setHealth(droneModel.getCharacteristic().getCurrentHealth(), droneModel.getCharacteristic().getMaxHealth());
        setPower(droneModel.getCharacteristic().getPower());
        setConsumption(droneModel.getCharacteristic().getConsumtionSpeed());
        setDroneRegen(droneModel.getCharacteristic().getRegen());


    }

    /**
     * Changes progress view by profession.
     */
    private void changeDroneCharacteristicsView(int professionID) {
        // Only the DEFAULT and TANK professions change the panel. Any other ID leaves the previous
        // labels and background in place.
        if (professionID == DroneTypes.DEFAULT.ordinal()) {
            dronePowerLabel.setVisible(true);
            droneConsuptionLabel.setVisible(true);
            droneCharacteristicsTable.setBackground(res.getDrawableOfAtlas("power_bg"));
        } else if (professionID == DroneTypes.TANK.ordinal()) {
            dronePowerLabel.setVisible(false);
            droneConsuptionLabel.setVisible(false);
            droneCharacteristicsTable.setBackground(res.getDrawableOfAtlas("power_bg_tank"));
        }

    }

    /**
     * Displays the stats of a selected drone in the characteristics panel.
     */
    public void showDroneData(Drone drone) {
        GameDroneCharacteristicsModel droneModel = drone.getDroneCharacteristics();
        setLevel(droneModel.getLevel());
        setExperience(level, droneModel.getExperience());
        // The start circle uses the stored percent for this drone's ID. It is 0 once
        // removeDroneStartExperience has dropped that entry.
        setExperienceYellow(drone.getDroneCharacteristics().getID());
        changeDroneCharacteristicsView(droneModel.getProfessionID());
        setHealth(droneModel.getCurrentHealth(), droneModel.getMaxHealth());
        setPower(droneModel.getPower());
        setConsumption(droneModel.getConsumtionSpeedFloat());
        setDroneRegen(droneModel.getRegen());
    }

    /**
     * Refreshes the chosen drone stats in the characteristics panel.
     */
    public void refreshDroneData(Drone drone) {
        // Unlike showDroneData, this leaves both experience circles and the profession layout
        // unchanged.
        GameDroneCharacteristicsModel droneModel = drone.getDroneCharacteristics();
        setLevel(droneModel.getLevel());
        setHealth(droneModel.getCurrentHealth(), droneModel.getMaxHealth());
        setPower(droneModel.getPower());
        setConsumption(droneModel.getConsumtionSpeedFloat());
        setDroneRegen(droneModel.getRegen());
    }

    public void setLevel(int level) {
        this.level = level;
        droneLevelButton.setText(String.valueOf(level));
    }

    public void setHealth(float health, float maxHealth) {
        // Negative health is shown and stored as 0. Both numbers are cast to int before the suffix
        // step, so fractions are dropped.
        if (health < 0) {
            health = 0;
        }
        this.health = health;
        droneHealthLabel.setText(ValueConverter.withSuffix(String.valueOf((int) health)) + "/" + ValueConverter.withSuffix(String.valueOf((int) maxHealth)));
    }

    public void setPower(float power) {
        this.power = power;
        setValueWithSuffix(dronePowerLabel, power, true);
    }

    public void setConsumption(float consumption) {
        this.consumption = consumption;
        setValueWithSuffix(droneConsuptionLabel, consumption, false);
    }

    public void setDroneRegen(float regen) {
        this.regen = regen;
        setValueWithSuffix(droneRegenLabel, regen, false);
    }

    private void setValueWithSuffix(Label label, float value, boolean isRounded) {
        // Below 1000, power is rounded with no decimals and the others keep one: 12.34 shows "12"
        // or "12.3". From 1000 up, the value is cast to int and given a suffix by ValueConverter.
        // String.format uses the default locale, so the decimal mark can differ.
        if (value < 1000) {
            if (isRounded) {
                label.setText(String.format("%.0f", value));
            } else {
                label.setText(String.format("%.1f", value));
            }
        } else {
            label.setText(ValueConverter.withSuffix(String.valueOf((int) value)));
        }
    }

    //Display Drone Xp and calculates Xp into percentage in a circle.
    public void setExperience(int currentLevel, float experience) {
        this.experience = experience;


        final float currentLevelXp = worldController.getDroneExperienceByLevel(currentLevel);
        final float nextLevelXp = worldController.getDroneExperienceByLevel(currentLevel + 1);


        // With level XP 100, next 200 and experience 125, percent is 100 − 75 = 25, and the circle
        // gets 75. A percent within 0.5 of 0 or of 100 sets the circle to 0.
        float percent = 100 - (((nextLevelXp - experience) * 100) / (nextLevelXp - currentLevelXp));
        xpPointer.setPercentage(Math.abs(percent) < 0.5f || Math.abs(100 - percent) < 0.5 ? 0 : (100) - percent);
        TestUtils.logTest("XP------" + experience + " ---currentLevelXp--- " + currentLevelXp + " ---nextLevelXp--  ----%---- " + ((nextLevelXp - experience) * 100) / (nextLevelXp - currentLevelXp));

    }

    /**
     * Displays the drone's start experience percent stored by drone ID.
     */
    public void setExperienceYellow(int id) {
        // Drones with no stored entry, such as ones removed by removeDroneStartExperience, get an
        // empty start circle.
        if (droneStartExperiencePercents.containsKey(id)) {
            xpPointerStart.setPercentage(droneStartExperiencePercents.get(id));

        } else {
            xpPointerStart.setPercentage(0);
        }
    }

    /**
     * Removes the drone's start experience.
     */
    public void removeDroneStartExperience(int id) {
        if (droneStartExperiencePercents.containsKey(id)) {
            droneStartExperiencePercents.remove(id);
            // The entry is always removed, but the visible circle is cleared only when this ID is
            // the selected drone's.
            if (id == worldController.getSelectedDroneId()) {
                // For the selected drone, the start circle is emptied.
                xpPointerStart.setPercentage(0);
            }
        }
    }

    /**
     * Displays the player planet health.
     */
    public void setPlanetHealth(int planetHelth) {
        this.planetHelth = planetHelth;
        // Health of 0 or less hides the label instead of showing the number. getPlanetHealth still
        // returns the stored value.
        if (planetHelth <= 0) {
            planetHealthLabel.setVisible(false);
        } else {
            planetHealthLabel.setText(String.valueOf(planetHelth));
            planetHealthLabel.setVisible(true);
        }
    }

    public int getPlanetHealth() {
        return planetHelth;
    }

    /**
     * Adds chosen drone to the right drone table and updates drones table.
     */
    public void addItemInDroneList(DroneService droneService, GameDroneCharacteristicsModel droneModel) {
        // Requires the drone request to have finished, since the list and the drones table are
        // created in its response.
        dronesModelList.add(droneService.droneModelCastToGameDroneModel(droneModel));
        initDroneTable();

    }

    /**
     * Requests the player's drones.
     */
    public void setDronesRequest(WorldController worldController) {
        this.worldController = worldController;

        progressBarLayout = new ProgressBarLayout();
        addActor(progressBarLayout);
        // The response is parsed off the render thread. Building the list and scroll pane is
        // posted to the render thread, because scene2d actors are changed there.
        Factory.getInstance().getDrones(new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(final Net.HttpResponse httpResponse) {

                DroneEditorResponseObject<List<DroneModel>> responseObject = ParserManager.getAllDrones(httpResponse.getResultAsString());

                if (CheckResponse.checkStatus(responseObject.getStatusCode(), getStage())) {
                    dronesModelList = responseObject.getData();

                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (dronesModelList != null) {
                                dronesGroup.setVisible(true);
                                dronesTable = new Table();
                                initDroneTable();
                                dronesScrollPane = new ScrollPane(dronesTable);
                                dronesScrollPane.setSize(DRONE_CONTAINER_WIDTH - Calibrate.PAD10, DRONE_CONTAINER_HEIGHT - Calibrate.PAD10);
                                dronesScrollPane.setScrollingDisabled(true, false);
                                dronesContainer.add(dronesScrollPane).pad(Calibrate.PAD10 / 2).padRight(Calibrate.PAD10 * 2).row();
                            }
                        }
                    });
                    // Fewer than three drones starts the hints while they are still pending. More
                    // than two marks the hints as done, so accounts that already have drones skip
                    // them.
                    if (SharedPreferanceHelper.loadIntInPreferance("ftu_skip") != 1 && SharedPreferanceHelper.loadIntInPreferance("game_play_ftu_state") != 1) {
                        if (dronesModelList.size() < 3) {
                            showFTULayout_1();
                        }
                    }
                    if (dronesModelList.size() > 2) {
                        SharedPreferanceHelper.storeIntInPreferance("game_play_ftu_state", 1);
                    }
                }
                // Every outcome, success, failure or cancel, posts one progressLayoutHide call.
                postProgressLayoutHide();
            }

            @Override
            public void failed(Throwable t) {
                postProgressLayoutHide();

            }

            @Override
            public void cancelled() {
                postProgressLayoutHide();

            }
        }, getStage());
    }

    private void postProgressLayoutHide() {
        // Failure and cancel callbacks can also arrive off the render thread, so hiding goes
        // through postRunnable.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                progressLayoutHide();
            }
        });
    }

    int progressLayoutHideCounter;

    public void progressLayoutHide() {
        // The first call only counts. The second hides the progress bar and the level view and
        // resets to 0, so the pattern repeats every two calls. showLevelView must have set
        // gamePlayLevelView by then.
        progressLayoutHideCounter++;

        if (progressLayoutHideCounter == 2) {
            progressBarLayout.hide();
            progressLayoutHideCounter = 0;
            gamePlayLevelView.hide();
        }
    }

    /**
     * Disable or enables menu button.
     */
    public void disableOrEnableMenuButton(boolean disable) {
        menuButton.setTouchable(disable ? Touchable.disabled : Touchable.enabled);
    }

    public void destroy() {
        // Disposes the batch shared by both experience circles, so neither can draw after this.
        xpPointerBatch.dispose();
    }

    public List<DroneModel> getDronesModelList() {
        // Returns the live list, so a caller's changes show up in the next initDroneTable rebuild.
        return dronesModelList;
    }

    public void refreshRightDronesTable() {
    }
}

/*
 * Runs the game's home screen: a scene2d stage with a drone that slides in, a play button, a
 * gem-bonus countdown, a feedback button and six page buttons laid out along an arc, all drawn
 * over a background that shifts with device tilt. The constructors set up layout numbers, build
 * the stage through init(), and then build the looping strip animations that render() draws beside
 * each page button once it shows. Delayed Timer tasks reveal the page buttons and set flags in
 * pageIsShowArray, which render() and the feedback button read. Network replies for friends and
 * the gem bonus are posted back to the render thread before they touch the stage. Every navigation
 * away disposes this screen.
 */
package screen;

import analytics.TrackScreen;

import assets.ResourceManager;
import assets.ResourceManagerHelper;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import config.Calibrate;

import constants.Constants;

import dialog.AlertDialog;
import dialog.FirstTimeUserLayout;
import dialog.OptionsDialog;
import dialog.TestDialog;
import dialog.homepage.FeedbackDialog;

import game.ScreenController;

import java.util.ArrayList;
import java.util.List;

import listener.CollectGemEnableListener;
import listener.FBCloseDialogListener;
import listener.FTUNavigationListener;
import listener.FacebookSigninListener;

import model.ResponseObject;
import model.firsttimeuser.FTUObjectModel;
import model.homepage.GetCollectBonusResponseObject;
import model.homepage.NotificationModel;
import model.userfriend.LocalUserFriendModel;
import model.userfriend.ServerUserFriendModel;

import parser.ParserManager;

import repository.Factory;

import tempobject.TempFriendsModel;

import tween.ActorAccessor;

import utils.AccessTokenUtils;
import utils.CheckResponse;
import utils.CustomDate;
import utils.DisplayUtils;
import utils.SharedPreferanceHelper;
import utils.TestUtils;

/**
 * Screen that extends TrackScreen for analytics and implements IScreen so the Android back key can
 * be routed through backScreen().
 */
public class HomePage extends TrackScreen implements Screen, IScreen {

    /**
     * Screen name passed with every analytics event sent by track().
     */
    private static final String SCREEN_NAME = "HOME_SCREEN";

    /**
     * Page IDs double as indexes into pageTableList, because initPagesLayout builds that list in a
     * loop from 0 to 5.
     */
    private static final int FACEBOOK_PAGE = 0;
    private static final int DRONE_MANAGEMENT_PAGE = 1;
    private static final int INVENTORY_PAGE = 2;
    private static final int SHOP_PAGE = 3;
    private static final int LEADER_BOARD_PAGE = 4;
    private static final int SETTINGS_PAGE = 5;

    private ResourceManager res;

    private SpriteBatch spriteBatch;
    private Stage stage;
    private OrthographicCamera camera;
    private TweenManager tweenManager;
    private FirstTimeUserLayout firstTimeUserLayout;

    private Drawable homePageBackgroundDrawable;
    private Drawable homePageDynamicLayerDrawable;

    private ClickListener sunBtnClickListener;
    private ClickListener backBtnClickListener;
    private ActorGestureListener funnyListener;


    private Drawable shopBtnDown;
    private Drawable shopBtnUp;
    private Drawable inventoryBtnDown;
    private Drawable inventoryBtnUp;
    private Drawable droneEditorBtnDown;
    private Drawable droneEditorBtnUp;
    private Drawable leaderBoardBtnDown;
    private Drawable leaderBoardBtnUp;
    private Drawable facebookBtnDown;
    private Drawable facebookBtnUp;
    private Drawable settingsBtnDown;
    private Drawable settingsBtnUp;
    private ActorAccessor actorAccessor;

    /**
     * Holds one row table per page ID; each table has the button image as child 0 and the
     * description table as child 1, and the touch listeners depend on that order.
     */
    private ArrayList<Table> pageTableList;

    private Label.LabelStyle pageDescLabelWhiteStyle;
    private Label.LabelStyle pageDescLabelOrangeStyle;


    private Button.ButtonStyle facebookBtnStyle;
    private Button.ButtonStyle droneManagementBtnStyle;
    private Button.ButtonStyle inventoryBtnStyle;
    private Button.ButtonStyle shopeBtnStyle;
    private Button.ButtonStyle leaderBoardBtnStyle;
    private Button.ButtonStyle settingsBtnStyle;
    private TextField.TextFieldStyle pageDescFieldStyle;

    private float screenWidth;
    private float screenHeight;

    private float droneLayoutWidth;
    private float droneLayoutHeight;
    private float sunLayoutWidth;
    private float sunLayoutHeight;
    private float feedbackLayoutWidth;
    private float feedbackLayoutHeight;

    private float droneLayoutX;
    private float droneLayoutY;
    private float sunLayoutX;
    private float sunLayoutY;
    private float feedbackLayoutX;
    private float feedbackLayoutY;

    private float collectMainTableWidth;
    private float collectMainTableHeight;
    private float collectTimerTableWidth;
    private float collectTimerTableHeight;

    private float collectMainTableX;
    private float collectMainTableY;
    private float collectTimerTableX;
    private float collectTimerTableY;

    /**
     * Endless yoyo tween on the gem image, created paused and resumed only once the countdown has
     * run out.
     */
    private Tween gemTween;
    /**
     * Set when the gem becomes collectable; render() only updates and draws gemParticle while this
     * is true.
     */
    private boolean isActiveGem;

    private CollectGemEnableListener collectGemEnableListener;

    /**
     * Six anchor points for the page rows, from the top of the arc down to the bottom.
     */
    private List<PosXY> pagesPosXY;

    private Label.LabelStyle counterLabelStyle;
    private Label.LabelStyle dayHourMinutesLabelStyle;
    private Label.LabelStyle gemValueLabelStyle;
    private Label gemValueLabel;

    private Label hourLabel_1;
    private Label hourLabel_2;

    private Label minLabel_1;
    private Label minLabel_2;

    private Label secLabel_1;
    private Label secLabel_2;

    private ParticleEffect sunParticle;
    private ParticleEffect gemParticle;

    private List<LocalUserFriendModel> localUserFriendList;

    private Image gemImage;

    private TextureAtlas currentMidAtlass;
    private TextureAtlas enemySprites;
    /**
     * One looping animation per arc slot, built in setupCurrentConfig and drawn in render() at the
     * matching currentPropertyList entry.
     */
    private List<Animation<TextureRegion>> currentAnimations;

    private Animation<TextureRegion> currentAnimation;

    private List<PosXY> currentPosXY = new ArrayList<PosXY>();

    /**
     * Indexed by arc slot rather than page ID: slot 0 is drone management, slot 5 is the
     * FACEBOOK_PAGE row. Each slot is set to true when that row's reveal timer fires.
     */
    private boolean[] pageIsShowArray = new boolean[6];
    /**
     * Size, pivot and angle for each strip animation, filled by getGurrentConfig() in the same
     * slot order as pageIsShowArray.
     */
    private List<CurrentPropertyModel> currentPropertyList = new ArrayList<HomePage.CurrentPropertyModel>();

    /**
     * Last accelerometer readings, read once per frame in render() to offset the two background
     * layers.
     */
    private float accelX;
    private float accelY;


    private Timer.Task timeTask;
    /**
     * Seconds left before the gem can be collected. It goes to -1 once the countdown has shown
     * zero, and the gem click only fires a request while it is at or below zero.
     */
    private long collectTimeInSeconds;

    /**
     * Timer that runs timeTask once a second; gemCollectRequest swaps in a new instance after each
     * collection.
     */
    private Timer gemTimerShedul;

    FeedbackDialog feedbackDialog;

    private Timer initIconsTimerShedul;

    private List<NotificationModel> notificationList;

    /**
     * Token from the Android callback, or an empty string on other platforms; initPageBtnTable
     * calls equals on it, so init() must set it first.
     */
    private String FBToken;

    /**
     * notificationList is stored before init() because setupDroneLayout reads it to decide whether
     * to schedule the notification dialogs. initDroneLayoutConfig must run before init() because
     * the drone, sun and feedback setup read its sizes.
     */
    public HomePage(List<NotificationModel> notificationList) {
        res = ResourceManager.getInstance();
        this.notificationList = notificationList;
        Gdx.app.log(Constants.AUTHENTICATIONTOKEN, AccessTokenUtils.getAccessToken().getAccessToken());
        tweenManager = new TweenManager();
        homePageBackgroundDrawable = res.getDrawableOfAtlas("home_page_stars_background");
        homePageDynamicLayerDrawable = res.getDrawableOfAtlas("home_page_dinamic_bg");
        initDroneLayoutConfig();
        init();
        setupCurrentConfig();
    }

    /**
     * Same steps as the list constructor, except notificationList stays null, so no notification
     * dialog is ever scheduled.
     */
    public HomePage() {
        res = ResourceManager.getInstance();
        Gdx.app.log(Constants.AUTHENTICATIONTOKEN, AccessTokenUtils.getAccessToken().getAccessToken());
        tweenManager = new TweenManager();
        homePageBackgroundDrawable = res.getDrawableOfAtlas("home_page_stars_background");
        homePageDynamicLayerDrawable = res.getDrawableOfAtlas("home_page_dinamic_bg");
        initDroneLayoutConfig();
        init();
        setupCurrentConfig();
    }

    /**
     * Same steps as the no-argument constructor; notificationList also stays null here.
     */
    public HomePage(boolean loadGeneralresources) {
        res = ResourceManager.getInstance();
        Gdx.app.log(Constants.AUTHENTICATIONTOKEN, AccessTokenUtils.getAccessToken().getAccessToken());
        tweenManager = new TweenManager();
        homePageBackgroundDrawable = res.getDrawableOfAtlas("home_page_stars_background");
        homePageDynamicLayerDrawable = res.getDrawableOfAtlas("home_page_dinamic_bg");
        initDroneLayoutConfig();
        init();
        setupCurrentConfig();
    }

    /**
     * Builds the drone that slides in, then schedules the page rows and, when there are
     * notifications, the notification dialogs.
     */
    private void setupDroneLayout() {
        Image droneImage = new Image();
        droneImage.setDrawable(res.getDrawableOfAtlas("drone_drawable"));
        // Starts 400 calibrated units to the left so the tween below slides it in from off-screen.
        droneImage.setPosition(-Calibrate.Vx(400), droneLayoutY);
        droneImage.setSize(droneLayoutWidth, droneLayoutHeight);
        stage.addActor(droneImage);
        droneImage.addListener(funnyListener);
        // Waits 0.5 s, then tweens accessor type 1 toward droneLayoutX, droneLayoutY over 1.5 s;
        // Back.OUT overshoots the target slightly before settling.
        Tween.to(droneImage, 1, 1.5f).delay(0.5f)
                .target(droneLayoutX, droneLayoutY).ease(Back.OUT).start(tweenManager);

        /**
         * init Page icons
         */
        initIconsTimerShedul = new Timer();
        // The page rows appear 1.3 s after construction, so their own reveal delays of 0.3 s to
        // 1.3 s land between 1.6 s and 2.6 s.
        Timer.schedule(new Timer.Task() {

            @Override
            public void run() {
                initPagesLayout();
            }
        }, 1.3f);

        // A null list means a constructor without notifications was used; an empty list schedules
        // the task, but the size check inside it then does nothing.
        if (notificationList != null) {
            Timer.schedule(new Timer.Task() {

                @Override
                public void run() {
                    if (notificationList.size() > 0) {
                        setupNotificationDialog();
                    }
                }
            }, 2.0f);
        }
    }

    /**
     * Index of the notification shown last; -1 means none has been shown yet.
     */
    int i = -1;

    /**
     * Shows notifications one at a time, each opened from the ok click of the one before. With
     * three entries, i goes from -1 to 0, then 1, then 2. After the third click, i equals size - 1
     * and the chain stops.
     */
    private void setupNotificationDialog() {
        // Already at the last entry, so there is nothing left to show.
        if ((i == notificationList.size() - 1)) {
        } else {

            if (i < notificationList.size() - 1) {
                i++;
            }
            String description = notificationList.get(i).getContent();
            AlertDialog notificationDialog = new AlertDialog("ok", "",
                    description, new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Chains the next dialog only while entries remain after the current one.
                    if (i != notificationList.size() - 1) {
                        setupNotificationDialog();
                    }
                }
            });
            notificationDialog.show(stage);
        }
    }

    /**
     * Builds the play button and the sun particle effect that render() keeps looping behind it.
     */
    private void setupSunButton() {
        sunParticle = new ParticleEffect();
        sunParticle.load(res.HomePageSunParticlePath, Gdx.files.internal("particle/home_page"));
        // Places the emitter inside the button rather than at its corner. With a width of Vx(119),
        // the x offset is 119 / 1.4 = 85 units.
        sunParticle.setPosition(sunLayoutX + (sunLayoutWidth / 1.4f), sunLayoutY + (sunLayoutHeight / 1.8f));

        Button.ButtonStyle sunBtnStyle = new Button.ButtonStyle();
        sunBtnStyle.up = res.getDrawableOfAtlas("sun_up");
        sunBtnStyle.down = res.getDrawableOfAtlas("sun_down");

        final Button sunBtn = new Button(sunBtnStyle);
        sunBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Half alpha is the visible pressed state before the screen switch.
                sunBtn.setColor(1, 1, 1, 0.5f);
                track("play", "click", "play_btn");
                ((Game) Gdx.app.getApplicationListener()).setScreen(new GameWorld(localUserFriendList));
                // Game.setScreen only hides the old screen, so this screen disposes itself
                // explicitly. localUserFriendList is filled only when the friends request returns,
                // so GameWorld may receive null if the player taps first.
                HomePage.this.dispose();
            }
        });

        sunBtn.setSize(sunLayoutWidth, sunLayoutHeight);
        sunBtn.setPosition(sunLayoutX, sunLayoutY);

        stage.addActor(sunBtn);
    }

    /**
     * Runs on the render thread once the bonus reply arrives. It builds the timer, gem and value
     * column in the top-right corner and starts the countdown.
     */
    private void setupCollectTable(long milliseconds, int gemValue) {

        // Must come before anything below, because the particle position and table sizes read the
        // fields it sets.
        initCollectConfig();
        gemParticle = new ParticleEffect();
        gemParticle.load(res.HomePageGemParticlePath, Gdx.files.internal("particle/home_page"));
        gemParticle.setPosition(collectMainTableX + (collectMainTableWidth / 2), collectMainTableY + (collectMainTableHeight / 2));

        /**
         * collect main table
         */

        final Table collectTable = new Table();
        collectTable.setSize(collectMainTableWidth, collectMainTableHeight);
        collectTable.setPosition(collectMainTableX, collectMainTableY);

        /**
         * init collect timer
         */
        Table timerTable = initCollectTimerView();

        /**
         * collect timer shedul
         */
        initCollectTimerShedul(milliseconds);

        // The timer row sits on top, with the gem and then the value label in the rows below.
        collectTable.add(timerTable).row();

        /**
         * collect image
         */
        gemImage = new Image();
        // The gem starts inactive; the countdown task switches it to the active drawable when time
        // runs out.
        gemImage.setDrawable(res.getDrawableOfAtlas("inactive_gem"));
        gemImage.setSize(Calibrate.Vx(91), Calibrate.Vy(84));
        gemImage.setOrigin(gemImage.getWidth() / 2, gemImage.getHeight() / 2);
        collectTable.add(gemImage).size(Calibrate.Vx(91), Calibrate.Vy(84))
                .align(Align.center).padTop(-Calibrate.Vy(15)).row();

        // Accessor type 3 tweens to 1.25 and back every 0.35 s forever (repeat -1, no delay
        // between). The origin set above makes it pivot on the gem's center.
        gemTween = Tween.to(gemImage, 3, 0.35f).repeatYoyo(-1, 0).target(1.25f, 1.25f).ease(Quad.IN).start(tweenManager);
        gemTween.pause();

        // The countdown task fires this callback once, when it ends. It starts the pulse, turns on
        // the particles and attaches the click that collects the gem.
        addCollectGemEnableListener(new CollectGemEnableListener() {

            @Override
            public void collectGemEnableListener() {
                gemTween.resume();
                isActiveGem = true;
                // Clears any earlier click listener so repeated enables do not stack several
                // collect requests per tap.
                gemImage.clearListeners();
                gemImage.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);

                        // The click listener stays attached after a collection, so this check is
                        // what blocks requests during the next countdown.
                        if (collectTimeInSeconds <= 0) {
                            gemCollectRequest();
                        }
                    }
                });
            }
        });
        // Shows the gem value the server says the next collection gives.
        gemValueLabel = new Label("" + gemValue, gemValueLabelStyle);
        gemValueLabel.setAlignment(Align.center);
        collectTable.add(gemValueLabel).size(Calibrate.Vx(91), Calibrate.Vy(25))
                .align(Align.center).padTop(-Calibrate.Vy(10));
        stage.addActor(collectTable);
    }

    /**
     * Builds three digit pairs for hours, minutes and seconds. The labels are kept in fields so
     * timeTask can rewrite them each second.
     */
    private Table initCollectTimerView() {
        Table collectTimerTable = new Table();
        collectTimerTable.setSize(collectTimerTableWidth, collectTimerTableHeight);
        collectTimerTable.setPosition(collectTimerTableX, collectTimerTableY);

        hourLabel_1 = new Label("" + 0, counterLabelStyle);
        hourLabel_2 = new Label("" + 0, counterLabelStyle);
        Table hourCounterTable = getCounterTable(hourLabel_1, hourLabel_2, 0);
        collectTimerTable.add(hourCounterTable).size(Calibrate.Vx(65), Calibrate.Vy(49));

        minLabel_1 = new Label("" + 0, counterLabelStyle);
        minLabel_2 = new Label("" + 0, counterLabelStyle);
        Table minCounterTable = getCounterTable(minLabel_1, minLabel_2, 1);
        // A negative left pad of 19 units pulls each counter into the one before, closing the gap
        // between the 65-unit cells.
        collectTimerTable.add(minCounterTable).
                size(Calibrate.Vx(65), Calibrate.Vy(49)).padLeft(-Calibrate.Vx(19));

        secLabel_1 = new Label("" + 0, counterLabelStyle);
        secLabel_2 = new Label("" + 0, counterLabelStyle);
        Table secCounterTable = getCounterTable(secLabel_1, secLabel_2, 2);
        collectTimerTable.add(secCounterTable).size(Calibrate.Vx(65), Calibrate.Vy(49)).
                padLeft(-Calibrate.Vx(19));

        return collectTimerTable;
    }

    /**
     * The parameter is treated as seconds: each tick feeds collectTimeInSeconds * 1000 into
     * CustomDate. The task runs at once, then every second.
     */
    private void initCollectTimerShedul(long milliseconds) {
        collectTimeInSeconds = milliseconds;
        final CustomDate customDate = new CustomDate();
        gemTimerShedul = new Timer();
        timeTask = new Timer.Task() {

            @Override
            public void run() {

                // Splits each unit into tens and ones digits. If CustomDate reports 1 h 2 min 5 s,
                // the labels read 01 02 05.
                customDate.setMilliseconds(collectTimeInSeconds * 1000);
                hourLabel_1.setText("" + customDate.getHour() / 10);
                hourLabel_2.setText("" + customDate.getHour() % 10);

                minLabel_1.setText("" + customDate.getMinute() / 10);
                minLabel_2.setText("" + customDate.getMinute() % 10);

                secLabel_1.setText("" + customDate.getSecondes() / 10);
                secLabel_2.setText("" + customDate.getSecondes() % 10);

                // Decremented after display, so a start value of 2 shows 2, 1 and 0, and the third
                // tick leaves -1 and enables the gem.
                collectTimeInSeconds--;
                // The task stops only when a listener is registered; setupCollectTable registers
                // it right after scheduling, before the first tick runs on the application thread.
                if (collectTimeInSeconds <= -1 && collectGemEnableListener != null) {
                    timeTask.cancel();
                    gemImage.setDrawable(res.getDrawableOfAtlas("active_gem"));
                    collectGemEnableListener.collectGemEnableListener();
                }
            }
        };

        // The same timeTask object is rescheduled after each collection, so it must stay in this
        // field.
        gemTimerShedul.scheduleTask(timeTask, 0, 1);
    }

    private void addCollectGemEnableListener(CollectGemEnableListener collectGemEnableListener) {
        this.collectGemEnableListener = collectGemEnableListener;
    }

    /**
     * hms picks the caption under the digits: 0 gives hour, 1 gives min, 2 gives sec, and any
     * other value adds no caption.
     */
    private Table getCounterTable(Label counterLabel_1, Label counterLabel_2, int hms) {
        Table mainTable = new Table();

        Table counterTable = new Table();
        counterTable.setBackground(res.getDrawableOfAtlas("collect_counter_bg"));
        Stack counterStack = new Stack();
        Table counterLabelTable = new Table();

        counterLabel_1.setAlignment(Align.center);
        counterLabelTable.add(counterLabel_1).size(Calibrate.Vx(20), Calibrate.Vy(34))
                .align(Align.center).padRight(Calibrate.Vx(2.6f));

        counterLabel_2.setAlignment(Align.center);
        counterLabelTable.add(counterLabel_2).size(Calibrate.Vx(20), Calibrate.Vy(34))
                .align(Align.center);

        counterStack.addActor(counterLabelTable);

        Table counterImageTable = new Table();
        Image dividerImage = new Image();
        // A one-pixel white drawable at 10% alpha, stretched to 1 by 18 units and stacked over the
        // two digits as a divider.
        dividerImage.setDrawable(res.getPixmap(1, 1, 1, 0.1f));
        counterImageTable.add(dividerImage).size(Calibrate.Vx(1), Calibrate.Vy(18));
        counterStack.addActor(counterImageTable);

        counterTable.add(counterStack).size(Calibrate.Vx(51), Calibrate.Vy(34));

        // The negative bottom pad lets the caption row tuck under the counter box.
        mainTable.add(counterTable).size(Calibrate.Vx(51), Calibrate.Vy(34))
                .padBottom(-Calibrate.Vy(5)).row();

        if (hms == 0) {
            Label dhmLabel = new Label("hour", dayHourMinutesLabelStyle);
            dhmLabel.setAlignment(Align.center);
            mainTable.add(dhmLabel)
                    .size(Calibrate.Vx(30), Calibrate.Vy(12)).align(Align.center);
        }
        if (hms == 1) {
            Label dhmLabel = new Label("min", dayHourMinutesLabelStyle);
            dhmLabel.setAlignment(Align.center);
            mainTable.add(dhmLabel)
                    .size(Calibrate.Vx(30), Calibrate.Vy(12)).align(Align.center);
        }
        if (hms == 2) {
            Label dhmLabel = new Label("sec", dayHourMinutesLabelStyle);
            dhmLabel.setAlignment(Align.center);
            mainTable.add(dhmLabel)
                    .size(Calibrate.Vx(30), Calibrate.Vy(12)).align(Align.center);
        }

        return mainTable;
    }

    /**
     * Adds the feedback tab, flush against the right edge and centred vertically.
     */
    private void setupFeedback() {

        Button.ButtonStyle feedBackBtnStyle = new Button.ButtonStyle();
        feedBackBtnStyle.up = res.getDrawableOfAtlas("feedback_up");
        feedBackBtnStyle.down = res.getDrawableOfAtlas("feedback_down");

        Button feedbackBtn = new Button(feedBackBtnStyle);
        feedbackBtn.setSize(feedbackLayoutWidth, feedbackLayoutHeight);
        feedbackBtn.setPosition(feedbackLayoutX, feedbackLayoutY);
        feedbackBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                track("feedback", "click", "feedback_btn");

                // Slot 3 turns on when the leader-board row is revealed, about 2.2 s after
                // construction; taps before that open nothing.
                if (pageIsShowArray[3]) {
                    /**
                     * create feedback layout
                     */
                    feedbackDialog = new FeedbackDialog(stage);
                    stage.addActor(feedbackDialog);
                }

            }
        });
        stage.addActor(feedbackBtn);
    }

    /**
     * Builds a button that opens TestDialog. The button is never added to the stage here, so it is
     * not shown.
     */
    private void setupTestButton() {
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.up = res.processNinePatchFile("down_btn_bg.9.png");
        textButtonStyle.font = res.generateNeuropolFont(Calibrate.I(18), 255, false);
        TextButton testBtn = new TextButton("T E S T", textButtonStyle);
        testBtn.setStyle(textButtonStyle);
        testBtn.setSize(Calibrate.Vx(100), Calibrate.Vy(46));
        // Placed 250 units in from the right edge; subtracting half its 46-unit height centres it
        // vertically.
        testBtn.setPosition(screenWidth - Calibrate.Vx(250), (screenHeight / 2) - Calibrate.Vy(23));


        testBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                TestDialog testDialog = new TestDialog();
                stage.addActor(testDialog);
            }
        });

    }


    /**
     * Runs from a Timer task 1.3 s after the drone starts. It builds the six page rows and reveals
     * them one by one down the arc, 0.2 s apart.
     */
    private void initPagesLayout() {

        Gdx.app.postRunnable(new Runnable() {

            @Override
            public void run() {
            }
        });

        // Positions are read by slot, so the arc order is drone management, inventory, shop,
        // leader board, options, and then the FACEBOOK_PAGE row at the bottom.
        pagesPosXY = getPagesPosintionList();

        pageTableList = new ArrayList<Table>();

        // Building in ID order makes pageTableList.get(id) return the row for that page ID, which
        // the touch listeners rely on.
        for (int i = 0; i < 6; i++) {
            pageTableList.add(initPageBtnTable(i));
        }


        /**
         * drone edit table
         */
        final Table droneManagementTable = pageTableList.get(DRONE_MANAGEMENT_PAGE);
        // Each row is wrapped in a VerticalGroup so the tween acts on the container while the row
        // keeps its own layout.
        droneManagementTable.setPosition(pagesPosXY.get(0).x, pagesPosXY.get(0).y);
        droneManagementTable.setSize(Calibrate.Vx(278), Calibrate.Vx(60));

        final VerticalGroup droneManagementContainer = new VerticalGroup();
        droneManagementContainer.addActor(droneManagementTable);
        droneManagementContainer.setPosition(pagesPosXY.get(0).x, pagesPosXY.get(0).y);
        droneManagementContainer.setSize(Calibrate.Vx(278), Calibrate.Vx(60));
        // Origin at the left edge's midpoint, so scaling or rotation through the accessor pivots
        // there.
        droneManagementContainer.setOrigin(0, droneManagementContainer.getHeight() / 2);
        droneManagementContainer.setVisible(false);

        new Timer();
        // Reveals the container and sets its slot flag at the moment the delayed tween below
        // starts. Until then the container stays hidden at its start value.
        Timer.schedule(new Timer.Task() {

            @Override
            public void run() {
                droneManagementContainer.setVisible(true);
                pageIsShowArray[0] = true;
            }
        }, 0.3f);

        stage.addActor(droneManagementContainer);
        // Tween.from jumps accessor type 3 to 0,0 and animates back to the current value over 1.1
        // s, with the same 0.3 s delay as the reveal.
        Tween.from(droneManagementContainer, 3, 1.1f).delay(0.3f).target(0, 0).ease(Back.OUT).start(tweenManager);
        /**
         * end drone edit
         */

        /**
         * inventory table
         */
        final Table inventoryTable = pageTableList.get(INVENTORY_PAGE);
        inventoryTable.setPosition(pagesPosXY.get(1).x, pagesPosXY.get(1).y);
        inventoryTable.setSize(Calibrate.Vx(278), Calibrate.Vx(60));

        final VerticalGroup inventoryContainer = new VerticalGroup();
        inventoryContainer.addActor(inventoryTable);
        inventoryContainer.setPosition(pagesPosXY.get(1).x, pagesPosXY.get(1).y);
        inventoryContainer.setSize(Calibrate.Vx(278), Calibrate.Vx(60));
        inventoryContainer.setOrigin(0, inventoryContainer.getHeight() / 2);
        inventoryContainer.setVisible(false);

        Timer.schedule(new Timer.Task() {

            @Override
            public void run() {
                inventoryContainer.setVisible(true);
                pageIsShowArray[1] = true;
            }
        }, 0.5f);

        stage.addActor(inventoryContainer);
        Tween.from(inventoryContainer, 3, 1.1f).delay(0.5f).target(0, 0).ease(Back.OUT).start(tweenManager);
        /**
         * end inventory
         */

        /**
         * shop table
         */
        final Table shopTable = pageTableList.get(SHOP_PAGE);
        shopTable.setPosition(pagesPosXY.get(2).x, pagesPosXY.get(2).y);
        shopTable.setSize(Calibrate.Vx(278), Calibrate.Vx(60));

        final VerticalGroup shopContainer = new VerticalGroup();
        shopContainer.addActor(shopTable);
        shopContainer.setPosition(pagesPosXY.get(2).x, pagesPosXY.get(2).y);
        shopContainer.setSize(Calibrate.Vx(278), Calibrate.Vx(60));
        shopContainer.setOrigin(0, shopContainer.getHeight() / 2);
        shopContainer.setVisible(false);

        Timer.schedule(new Timer.Task() {

            @Override
            public void run() {
                shopContainer.setVisible(true);
                pageIsShowArray[2] = true;
            }
        }, 0.7f);

        stage.addActor(shopContainer);
        Tween.from(shopContainer, 3, 1.1f).delay(0.7f).target(0, 0).ease(Back.OUT).start(tweenManager);
        /**
         * end shop
         */

        /**
         * leader board table
         */
        final Table leaderBoardTable = pageTableList.get(LEADER_BOARD_PAGE);
        leaderBoardTable.setPosition(pagesPosXY.get(3).x, pagesPosXY.get(3).y);
        leaderBoardTable.setSize(Calibrate.Vx(278), Calibrate.Vx(60));

        final VerticalGroup leaderBoardContainer = new VerticalGroup();
        leaderBoardContainer.addActor(leaderBoardTable);
        leaderBoardContainer.setPosition(pagesPosXY.get(3).x, pagesPosXY.get(3).y);
        leaderBoardContainer.setSize(Calibrate.Vx(278), Calibrate.Vx(60));
        leaderBoardContainer.setOrigin(0, leaderBoardContainer.getHeight() / 2);
        leaderBoardContainer.setVisible(false);

        Timer.schedule(new Timer.Task() {

            @Override
            public void run() {
                leaderBoardContainer.setVisible(true);
                pageIsShowArray[3] = true;
            }
        }, 0.9f);

        stage.addActor(leaderBoardContainer);
        Tween.from(leaderBoardContainer, 3, 1.1f).delay(0.9f).target(0, 0).ease(Back.OUT).start(tweenManager);
        /**
         * end leader board
         */

        /**
         * settings table
         */
        final Table optionsTable = pageTableList.get(SETTINGS_PAGE);
        optionsTable.setPosition(pagesPosXY.get(4).x, pagesPosXY.get(4).y);
        optionsTable.setSize(Calibrate.Vx(278), Calibrate.Vx(60));

        final VerticalGroup optionsContainer = new VerticalGroup();
        optionsContainer.addActor(optionsTable);
        optionsContainer.setPosition(pagesPosXY.get(4).x, pagesPosXY.get(4).y);
        optionsContainer.setSize(Calibrate.Vx(278), Calibrate.Vx(60));
        optionsContainer.setOrigin(0, optionsContainer.getHeight() / 2);
        optionsContainer.setVisible(false);

        Timer.schedule(new Timer.Task() {

            @Override
            public void run() {
                optionsContainer.setVisible(true);
                pageIsShowArray[4] = true;
            }
        }, 1.1f);

        stage.addActor(optionsContainer);
        Tween.from(optionsContainer, 3, 1.1f).delay(1.1f).target(0, 0).ease(Back.OUT).start(tweenManager);
        /**
         * end settings
         */

        /**
         * start facebook
         */
        final Table facebookTable = pageTableList.get(FACEBOOK_PAGE);
        // The FACEBOOK_PAGE row takes the last slot, so it is revealed last, after 1.3 s, and sets
        // pageIsShowArray[5].
        facebookTable.setPosition(pagesPosXY.get(5).x, pagesPosXY.get(5).y);
        facebookTable.setSize(Calibrate.Vx(278), Calibrate.Vx(60));

        final VerticalGroup facebookContainer = new VerticalGroup();
        facebookContainer.addActor(facebookTable);
        facebookContainer.setPosition(pagesPosXY.get(5).x, pagesPosXY.get(5).y);
        facebookContainer.setSize(Calibrate.Vx(278), Calibrate.Vx(60));
        facebookContainer.setOrigin(0, facebookContainer.getHeight() / 2);
        facebookContainer.setVisible(false);

        Timer.schedule(new Timer.Task() {

            @Override
            public void run() {
                facebookContainer.setVisible(true);
                pageIsShowArray[5] = true;
            }
        }, 1.3f);

        stage.addActor(facebookContainer);
        Tween.from(facebookContainer, 3, 1.1f).delay(1.3f).target(0, 0).ease(Back.OUT).start(tweenManager);

        /**
         * end facebook
         */
        if (SharedPreferanceHelper.loadIntInPreferance("ftu_skip") != 1) {
        }
    }


    /**
     * Plain x and y holder for layout anchors.
     */
    private class PosXY {

        private float x;
        private float y;

        public PosXY(float x, float y) {
            super();
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }


    }

    /**
     * The points make a symmetric arc bulging right: x runs 89, 165, 208, 208, 165, 89 while y
     * falls from 415 to 10.
     */
    private List<PosXY> getPagesPosintionList() {
        List<PosXY> posXY = new ArrayList<PosXY>();

        posXY.add(new PosXY(Calibrate.Vx(89), Calibrate.Vy(415)));
        posXY.add(new PosXY(Calibrate.Vx(165), Calibrate.Vy(353)));
        posXY.add(new PosXY(Calibrate.Vx(208), Calibrate.Vy(269)));
        posXY.add(new PosXY(Calibrate.Vx(208), Calibrate.Vy(163)));
        posXY.add(new PosXY(Calibrate.Vx(165), Calibrate.Vy(74)));
        posXY.add(new PosXY(Calibrate.Vx(89), Calibrate.Vy(10)));

        return posXY;
    }


    /**
     * Builds one row with an icon and a two-line description, and attaches the press handling for
     * that page. The image must be added before the description table, because the listeners read
     * the description as child 1.
     */
    private Table initPageBtnTable(final int pageBtnID) {
        Table mainTable = new Table();
        String pageDescription = null;
        final Image btnImage = new Image();
        switch (pageBtnID) {
            case FACEBOOK_PAGE:
                // An empty token (always the case off Android) shows the connect text.
                if (FBToken.equals("")) {
                    pageDescription = "connect\nfacebook";
                } else {
                    // An expired token also shows the connect text, and on Android starts the
                    // callback's onStartActivityA right away.
                    if (ScreenController.getInstance().getAndroidGameCallback().onCheckFbTokenIsExpired()) {
                        pageDescription = "connect\nfacebook";
                        if (Gdx.app.getType() == Application.ApplicationType.Android) {
                            ScreenController.getInstance().getAndroidGameCallback().onStartActivityA();
                        }
                    } else {
                        pageDescription = "log out\nfacebook";
                    }
                }
                btnImage.setDrawable(facebookBtnUp);
                break;
            case DRONE_MANAGEMENT_PAGE:
                pageDescription = "drone\nmanagement";
                btnImage.setDrawable(droneEditorBtnUp);
                break;
            case INVENTORY_PAGE:
                pageDescription = "inventory";
                btnImage.setDrawable(inventoryBtnUp);
                break;
            case SHOP_PAGE:
                pageDescription = "shop";
                btnImage.setDrawable(shopBtnUp);
                break;
            case LEADER_BOARD_PAGE:
                pageDescription = "leader board";
                btnImage.setDrawable(leaderBoardBtnUp);
                break;
            case SETTINGS_PAGE:
                pageDescription = "options";
                btnImage.setDrawable(settingsBtnUp);
                break;
        }

        /**
         * page description
         */
        Table pageDescTable = new Table();

        // Starts white; touchDown turns it orange and touchUp turns it white again.
        final Label descLabel = new Label(pageDescription, pageDescLabelWhiteStyle);
        descLabel.setAlignment(Align.left);
        pageDescTable.add(descLabel).size(Calibrate.Vx(218), Calibrate.Vx(36)).align(Align.center);
        // A ClickListener, so touchDown returning super's result keeps the row receiving the
        // matching touchUp.
        mainTable.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                descLabel.setStyle(pageDescLabelOrangeStyle);

                // Puts every other row's description back to white, so only the pressed row shows
                // orange.
                for (int i = 0; i < 6; i++) {
                    if (i == pageBtnID) {

                    } else {
                        final Table table = pageTableList.get(i);
                        // The casts depend on the child order set at the end of this method: child
                        // 1 is pageDescTable, and its child 0 is the label.
                        final Table childTable = (Table) table.getChildren().get(1);
                        Label descLabel = (Label) childTable.getChildren().get(0);
                        descLabel.setStyle(pageDescLabelWhiteStyle);
                        switch (pageBtnID) {
                            case FACEBOOK_PAGE:
                                btnImage.setDrawable(facebookBtnUp);
                                break;
                            case DRONE_MANAGEMENT_PAGE:
                                btnImage.setDrawable(droneEditorBtnUp);
                                break;
                            case INVENTORY_PAGE:
                                btnImage.setDrawable(inventoryBtnUp);
                                break;
                            case SHOP_PAGE:
                                btnImage.setDrawable(shopBtnUp);
                                break;
                            case LEADER_BOARD_PAGE:
                                btnImage.setDrawable(leaderBoardBtnUp);
                                break;
                            case SETTINGS_PAGE:
                                btnImage.setDrawable(settingsBtnUp);
                                break;
                        }
                    }
                }

                // Sets the down icon, logs the tap, then acts for this page. The screen-changing
                // cases post their work instead of running it inline.
                switch (pageBtnID) {
                    case FACEBOOK_PAGE:
                        track("navigation_btn", "click", "facebook_btn");
                        btnImage.setDrawable(facebookBtnDown);
                        if (Gdx.app.getType() == Application.ApplicationType.Android) {
                            ScreenController.getInstance().getAndroidGameCallback().onStartActivityA();
                        }
                        break;
                    case DRONE_MANAGEMENT_PAGE:
                        track("navigation_btn", "click", "drone_management_btn");
                        btnImage.setDrawable(droneEditorBtnDown);

                        // Disposing the stage while it is still dispatching this event would pull
                        // it out from under its own input handling. Posting defers the dispose and
                        // the screen switch to the next frame.
                        Gdx.app.postRunnable(new Runnable() {

                            @Override
                            public void run() {
                                dispose();
                                ((Game) Gdx.app.getApplicationListener()).setScreen(new DroneEditor());
                            }
                        });

                        break;
                    case INVENTORY_PAGE:
                        track("navigation_btn", "click", "inventory_btn");
                        btnImage.setDrawable(inventoryBtnDown);

                        Gdx.app.postRunnable(new Runnable() {

                            @Override
                            public void run() {
                                dispose();
                                ((Game) Gdx.app.getApplicationListener()).setScreen(new InventoryScreen());
                            }
                        });
                        break;
                    case SHOP_PAGE:
                        track("navigation_btn", "click", "shop_btn");
                        btnImage.setDrawable(shopBtnDown);

                        Gdx.app.postRunnable(new Runnable() {

                            @Override
                            public void run() {
                                dispose();
                                ((Game) Gdx.app.getApplicationListener()).setScreen(new ShopScreen());
                            }
                        });
                        break;
                    case LEADER_BOARD_PAGE:
                        track("navigation_btn", "click", "leader_board_btn");
                        btnImage.setDrawable(leaderBoardBtnDown);
                        Gdx.app.postRunnable(new Runnable() {

                            @Override
                            public void run() {
                                dispose();
                                ((Game) Gdx.app.getApplicationListener()).setScreen(new LeaderBoard());

                            }
                        });
                        break;
                    case SETTINGS_PAGE:
                        track("navigation_btn", "click", "options_btn");
                        btnImage.setDrawable(settingsBtnDown);

                        // Options opens a dialog on this stage and stays on the home screen.
                        Gdx.app.postRunnable(new Runnable() {

                            @Override
                            public void run() {
                                OptionsDialog optionsDialog = new OptionsDialog();
                                optionsDialog.show(stage);

                            }
                        });
                        break;
                }

                // Registered again on every press of any row. The callback resets the btnImage and
                // descLabel captured from the row that was pressed, choosing the connect or
                // log-out text from the token it receives.
                ScreenController.getInstance().addFBCLoseListener(new FBCloseDialogListener() {

                    @Override
                    public void dialogCloseListener(String token) {
                        btnImage.setDrawable(facebookBtnUp);
                        descLabel.setStyle(pageDescLabelWhiteStyle);
                        if (token.equals("")) {
                            descLabel.setText("connect\nfacebook");
                        } else {
                            SharedPreferanceHelper.storeBooleanInPreferance("fb_token_is_expired", false);
                            descLabel.setText("log out\nfacebook");
                        }
                    }
                });

                // Replaces any earlier sign-in listener with one that does nothing.
                AccessTokenUtils.setOnFacebookSignInListener(new FacebookSigninListener() {

                    @Override
                    public void isSignIn() {

                    }
                });

                return super.touchDown(event, x, y, pointer, button);
            }

            // Restores this row's white label and up icon when the touch ends, whatever page it
            // is.
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                Table table = pageTableList.get(pageBtnID);
                Table childTable = (Table) table.getChildren().get(1);
                Label descLabel = (Label) childTable.getChildren().get(0);
                descLabel.setStyle(pageDescLabelWhiteStyle);
                switch (pageBtnID) {
                    case FACEBOOK_PAGE:
                        btnImage.setDrawable(facebookBtnUp);
                        break;
                    case DRONE_MANAGEMENT_PAGE:
                        btnImage.setDrawable(droneEditorBtnUp);
                        break;
                    case INVENTORY_PAGE:
                        btnImage.setDrawable(inventoryBtnUp);
                        break;
                    case SHOP_PAGE:
                        btnImage.setDrawable(shopBtnUp);
                        break;
                    case LEADER_BOARD_PAGE:
                        btnImage.setDrawable(leaderBoardBtnUp);
                        break;
                    case SETTINGS_PAGE:
                        btnImage.setDrawable(settingsBtnUp);
                        break;
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });

        // Child 0: the icon, sized 57 units square.
        mainTable.add(btnImage).size(Calibrate.Vx(57));

        // Child 1: the description table, 218 by 60 units, 8 units right of the icon.
        mainTable.add(pageDescTable).size(Calibrate.Vx(218), Calibrate.Vx(60)).padLeft(Calibrate.Vx(8));

        return mainTable;
    }

    private void initScreenSize() {
        screenWidth = DisplayUtils.WIDTH;
        screenHeight = DisplayUtils.HEIGHT;
    }

    /**
     * Sizes and places the collect column. Its x leaves a 20-unit right margin; its y is height -
     * 157, so the 167-unit table reaches 10 units above the top edge.
     */
    private void initCollectConfig() {
        collectMainTableWidth = Calibrate.Vx(115);
        collectMainTableHeight = Calibrate.Vy(167);

        collectTimerTableWidth = Calibrate.Vx(203);
        collectTimerTableHeight = Calibrate.Vy(90);


        collectMainTableX = DisplayUtils.WIDTH - (collectMainTableWidth + Calibrate.Vx(20));
        collectMainTableY = DisplayUtils.HEIGHT - (collectMainTableHeight - Calibrate.Vy(10));


        collectTimerTableX = Calibrate.Vx(578);
        collectTimerTableY = Calibrate.Vy(325);
    }

    /**
     * Fixed layout for the drone, sun and feedback tab. It must run before init(), which reads
     * these values.
     */
    private void initDroneLayoutConfig() {
        droneLayoutWidth = Calibrate.Vx(314);
        droneLayoutHeight = Calibrate.Vx(314);

        sunLayoutWidth = Calibrate.Vx(119);
        sunLayoutHeight = sunLayoutWidth;
        feedbackLayoutWidth = Calibrate.Vx(32);
        feedbackLayoutHeight = Calibrate.Vy(119);

        // With a width of 314, an x of -157 leaves exactly half the drone past the left edge.
        droneLayoutX = Calibrate.Vx(-157);
        droneLayoutY = Calibrate.Vy(85);

        sunLayoutX = Calibrate.Vx(673);
        sunLayoutY = Calibrate.Vy(14);

        // Flush against the right edge and centred vertically: the y is half the screen height
        // minus half the tab's 119-unit height.
        feedbackLayoutX = DisplayUtils.WIDTH - feedbackLayoutWidth;
        feedbackLayoutY = (DisplayUtils.HEIGHT / 2) - (feedbackLayoutHeight / 2);

    }

    /**
     * Builds six looping strip animations from one 20-frame atlas. Each one starts at a different
     * frame so the strips do not move in step.
     */
    private void setupCurrentConfig() {

        getCurrentPosintionList();


        // The third argument to res.get is passed as true; the result is the atlas whose regions
        // are named "1" to "20".
        currentMidAtlass = res.get(ResourceManagerHelper.CURRENT_MID_SPRITES, TextureAtlas.class, true);


        currentAnimations = new ArrayList<Animation<TextureRegion>>();
        int k = 0;
        // k is the frame offset for the next strip, giving offsets 0, 3, 4, 5, 6 and 7 in turn.
        for (int i = 0; i < 6; i++) {
            TextureRegion[] currentTextureRegions = new TextureRegion[20];
            // Copies frames k+1 to 20 into the front of the array. For k = 3 that is regions "4"
            // to "20" in slots 0 to 16.
            for (int j = 0; j < (20 - k); j++) {
                currentTextureRegions[j] = currentMidAtlass.findRegion("" + (k + j + 1));
            }
            int q = 0;
            // Wraps around, filling the last k slots with frames "1" to "k". For k = 3 these are
            // "1", "2" and "3" in slots 17 to 19.
            for (int p = (20 - k); p < 20; p++) {
                q++;
                currentTextureRegions[p] = currentMidAtlass.findRegion("" + q);
            }

            // Set after use, so the first strip keeps offset 0 and the next one gets 1 + 3 = 4
            // only at i = 2; i = 1 uses the 3 set at i = 0.
            k = i + 3;
            currentAnimations.add(new Animation(0.06f, currentTextureRegions));
        }

        Gdx.app.postRunnable(new Runnable() {

            @Override
            public void run() {
            }
        });

    }

    /**
     * Converts the server's friend list into local models keyed by stage and planet. It also hands
     * the result to TempFriendsModel for other screens.
     */
    private void setupUserFriends(List<ServerUserFriendModel> userFriendsList) {
        /**
         * user friend
         */
        localUserFriendList = new ArrayList<LocalUserFriendModel>();
        for (ServerUserFriendModel serverModel : userFriendsList) {
            PlanetLevelIDMModel plID = getPlanetID(serverModel.getPlanetLevelID());
            localUserFriendList.add(new LocalUserFriendModel(plID.getStageID() + "_" + plID.getPlanetID(), plID.getLevelID(), serverModel));
        }
        // The same list object is also kept in localUserFriendList and later passed to GameWorld.
        TempFriendsModel.setUserFriendModelList(localUserFriendList);
    }

    /**
     * Splits a global level ID into 160 levels per stage and 20 per planet. For example, 345 gives
     * stage 2, planet (345 % 160) / 20 = 1, and level 25 % 20 = 5, so the key becomes "2_1".
     */
    private PlanetLevelIDMModel getPlanetID(int globalID) {
        int stageID = globalID / 160;
        int planetID = (globalID % 160) / 20;
        int levelID = (globalID % 160) % 20;
        return new PlanetLevelIDMModel(stageID, planetID, levelID);
    }

    /**
     * Value holder for the stage, planet and level parts worked out by getPlanetID.
     */
    private class PlanetLevelIDMModel {

        private int stageID;
        private int planetID;
        private int levelID;

        public PlanetLevelIDMModel(int stageID, int planetID, int levelID) {
            super();
            this.stageID = stageID;
            this.planetID = planetID;
            this.levelID = levelID;
        }

        public int getStageID() {
            return stageID;
        }

        public int getPlanetID() {
            return planetID;
        }

        public int getLevelID() {
            return levelID;
        }

    }

    /**
     * Six anchor points kept in currentPosXY; render() places the strips from currentPropertyList
     * instead.
     */
    private void getCurrentPosintionList() {
        currentPosXY.add(new PosXY(Calibrate.Vx(40), Calibrate.Vy(280)));
        currentPosXY.add(new PosXY(Calibrate.Vx(105), Calibrate.Vy(345)));
        currentPosXY.add(new PosXY(Calibrate.Vx(135), Calibrate.Vy(280)));
        currentPosXY.add(new PosXY(Calibrate.Vx(140), Calibrate.Vy(220)));
        currentPosXY.add(new PosXY(Calibrate.Vx(115), Calibrate.Vy(165)));
        currentPosXY.add(new PosXY(Calibrate.Vx(75), Calibrate.Vy(130)));
    }

    /**
     * One entry per arc slot, with angles sweeping from 55.5 down to -57.5 degrees. Each entry is
     * a 68 by 34 strip pivoting 25 units up from its left edge.
     */
    private void getGurrentConfig() {
        currentPropertyList.add(new CurrentPropertyModel(Calibrate.Vx(58.5f), Calibrate.Vy(348), Calibrate.Vx(0), Calibrate.Vy(25), Calibrate.Vx(68), Calibrate.Vy(34), 1, 1, 55.5f));
        currentPropertyList.add(new CurrentPropertyModel(Calibrate.Vx(112), Calibrate.Vy(312), Calibrate.Vx(0), Calibrate.Vy(25), Calibrate.Vx(68), Calibrate.Vy(34), 1, 1, 35.5f));
        currentPropertyList.add(new CurrentPropertyModel(Calibrate.Vx(145), Calibrate.Vy(255), Calibrate.Vx(0), Calibrate.Vy(25), Calibrate.Vx(68), Calibrate.Vy(34), 1, 1, 16.5f));
        currentPropertyList.add(new CurrentPropertyModel(Calibrate.Vx(147), Calibrate.Vy(198), Calibrate.Vx(0), Calibrate.Vy(25), Calibrate.Vx(68), Calibrate.Vy(34), 1, 1, -16.5f));
        currentPropertyList.add(new CurrentPropertyModel(Calibrate.Vx(123), Calibrate.Vy(140), Calibrate.Vx(0), Calibrate.Vy(25), Calibrate.Vx(68), Calibrate.Vy(34), 1, 1, -35.5f));
        currentPropertyList.add(new CurrentPropertyModel(Calibrate.Vx(73), Calibrate.Vy(95), Calibrate.Vx(0), Calibrate.Vy(25), Calibrate.Vx(68), Calibrate.Vy(34), 1, 1, -57.5f));
    }


    /**
     * Per-slot draw arguments in the order SpriteBatch.draw takes them after the region: position,
     * origin, size, scale and rotation.
     */
    private class CurrentPropertyModel {

        private float x;
        private float y;
        private float originX;
        private float originY;
        private float width;
        private float height;
        private float scaleX;
        private float scaleY;
        private float angle;

        public CurrentPropertyModel(float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float angle) {

            this.x = x;
            this.y = y;
            this.originX = originX;
            this.originY = originY;
            this.width = width;
            this.height = height;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.angle = angle;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getOriginX() {
            return originX;
        }

        public float getOriginY() {
            return originY;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public float getAngle() {
            return angle;
        }


    }


    /**
     * Builds the stage and its pieces. The order matters: input capture, styles and drawables, and
     * the tween accessor must all be ready before the layout and timer setup that use them.
     */
    private void init() {
        // Keeps the Android back key from closing the app, so render() can route it to
        // backScreen().
        Gdx.input.setCatchBackKey(true);

        // Must be set before initPagesLayout runs, because the FACEBOOK_PAGE row calls equals on
        // FBToken.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            FBToken = ScreenController.getInstance().getAndroidGameCallback().getFacebookToken();
        } else {
            FBToken = "";
        }

        spriteBatch = new SpriteBatch();
        initScreenSize();
        stage = new Stage();
        // The stage takes all input, so only its actors and the back-key poll in render() respond.
        Gdx.input.setInputProcessor(stage);

        initClickListener();
        initStyles();
        initBtnDrawables();
        actorAccessor = new ActorAccessor();
        // Registration is global in the tween engine, so every Tween on an Actor from here on goes
        // through this accessor, including the drone tween in setupDroneLayout.
        Tween.registerAccessor(Actor.class, actorAccessor);

        // Fills currentPropertyList before the first frame, since render() reads it by slot.
        getGurrentConfig();
        setupDroneLayout();
        setupSunButton();
        // The reply arrives later and builds the collect column on the render thread; until then
        // render() skips the gem particles because isActiveGem is false.
        getCollectBonusRequest();
        setupFeedback();
        setupTestButton();
        getUserFriendsRequest();

        /**
         * ftu layout
         */
        if (SharedPreferanceHelper.loadIntInPreferance("ftu_skip") != 1) {
            // The first-time guide runs until the player skips it and the preference holds 1.
            showFTULayout();
        }
    }

    /**
     * Builds a one-step first-time guide that points at the play button. It shows the guide 1.5 s
     * later, but only while its stored state is not 1.
     */
    private void showFTULayout() {

        boolean isShow = false;
        // start ftu layout
        List<FTUObjectModel> ftuObjectModelList = new ArrayList<FTUObjectModel>();
        // Marks the sun button's rectangle as the highlighted area, using the layout values from
        // initDroneLayoutConfig.
        if (SharedPreferanceHelper.loadIntInPreferance("home_page_ftu_state_1") != 1) {
            isShow = true;
            ftuObjectModelList.add(new FTUObjectModel(Calibrate.Vx(820), Gdx.graphics.getHeight() / 2, Calibrate.Vx(25), Calibrate.Vx(25), 0, 0, sunLayoutX, sunLayoutY, sunLayoutWidth, sunLayoutHeight, "Press play", 0, Calibrate.Vx(250), Calibrate.Vy(160), false, true, false, false, true));
        }

        // The layout is always built so its listener exists, even when there are no steps to show.
        firstTimeUserLayout = new FirstTimeUserLayout(ftuObjectModelList);
        firstTimeUserLayout.addFTUNavigationListener(new FTUNavigationListener() {

            @Override
            public void navigateListener() {
                SharedPreferanceHelper.storeIntInPreferance("home_page_ftu_state_1", 1);
                // Stores the done flag first, so the guide does not appear again, then leaves for
                // the game the same way the play button does.
                dispose();
                ((Game) Gdx.app.getApplicationListener()).setScreen(new GameWorld(localUserFriendList));
            }
        });

        if (isShow) {
            Timer.schedule(new Timer.Task() {

                @Override
                public void run() {
                    firstTimeUserLayout.show(stage);
                }
            }, 1.5f);
        }
    }

    /**
     * Creates the shared listeners. The long-press handler only defers to the default, and it is
     * attached to the drone image.
     */
    private void initClickListener() {
        sunBtnClickListener = new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

            }
        };

        backBtnClickListener = new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                backScreen();
            }
        };

        // Attached to the drone image; its long press does nothing beyond the default.
        funnyListener = new ActorGestureListener() {

            @Override
            public boolean longPress(Actor actor, float x, float y) {
                return super.longPress(actor, x, y);
            }
        };
    }


    /**
     * Fetches the friend list; the stage is passed to the factory along with the listener.
     */
    private void getUserFriendsRequest() {
        Factory.getInstance().getUserFriends(new Net.HttpResponseListener() {

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // The response is parsed on the network callback thread; only the model setup is
                // posted to the render thread.
                ResponseObject<List<ServerUserFriendModel>> response = ParserManager.getUserFriends(httpResponse.getResultAsString());
                final List<ServerUserFriendModel> userFriendsList = response.getData();
                int statusCode = response.getStatusCode();

                // setupUserFriends runs only when CheckResponse accepts the status code.
                if (CheckResponse.checkStatus(statusCode, stage)) {

                    Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            setupUserFriends(userFriendsList);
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
     * Fetches the remaining bonus time and the next gem value, then builds the collect column on
     * the render thread.
     */
    private void getCollectBonusRequest() {
        Factory.getInstance().getCollectBonus(new Net.HttpResponseListener() {

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                GetCollectBonusResponseObject response = ParserManager.getCollectBonus(httpResponse.getResultAsString());
                int statusCode = response.getStatusCode();
                // Double.longValue truncates toward zero, so 59.9 seconds remaining becomes 59.
                final long collectTime = new Double(response.getTimeRemaining()).longValue();
                final int gemValue = response.getNext();

                if (CheckResponse.checkStatus(statusCode, stage)) {

                    Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            setupCollectTable(collectTime, gemValue);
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
     * Claims the gem, then restarts a 12-hour countdown and returns the gem to its inactive state
     * with the new value.
     */
    private void gemCollectRequest() {
        Factory.getInstance().gemCollect(new Net.HttpResponseListener() {

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                GetCollectBonusResponseObject response = ParserManager.getCollectBonus(httpResponse.getResultAsString());
                int statusCode = response.getStatusCode();
                final int gemValue = response.getNext();

                if (CheckResponse.checkStatus(statusCode, stage)) {

                    Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            // 12 × 60 × 60 = 43,200 seconds, shown by the timer as 12 00 00 on its
                            // first tick.
                            collectTimeInSeconds = 12 * 60 * 60;
                            // The old Timer is stopped and replaced, and the cancelled timeTask is
                            // scheduled again on the new one, running at once and then every
                            // second.
                            gemTimerShedul.stop();
                            gemTimerShedul = null;
                            gemTimerShedul = new Timer();
                            // The enable listener is still registered, so the same cycle repeats
                            // when this countdown reaches zero.
                            gemTimerShedul.scheduleTask(timeTask, 0, 1);

                            /**
                             * reset gem to inactive
                             */
                            gemImage.setDrawable(res.getDrawableOfAtlas("inactive_gem"));
                            gemTween.pause();
                            isActiveGem = false;
                            gemValueLabel.setText("" + gemValue);
                            track("gem", "click", "gem_collected");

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
     * Builds the fonts and styles used by the page rows, counters and gem label. Sizes are
     * calibrated, then cast to int pixel sizes.
     */
    private void initStyles() {

        pageDescFieldStyle = new TextField.TextFieldStyle(res.generateNeuropolFont((int) Calibrate.Vy(20)), Color.WHITE, null, null, null);

        pageDescLabelWhiteStyle = new Label.LabelStyle(res.generateNeuropolFont((int) Calibrate.Vy(18)), Color.WHITE);
        // The orange style uses an RGBA8888 hex colour and marks the pressed row.
        pageDescLabelOrangeStyle = new Label.LabelStyle(res.generateNeuropolFont((int) Calibrate.Vy(18)), new Color(0xfaaf3bff));


        facebookBtnStyle = new Button.ButtonStyle(res.getDrawableOfAtlas("facebook_btn_up"), res.getDrawableOfAtlas("facebook_btn_down"), null);
        droneManagementBtnStyle = new Button.ButtonStyle(res.getDrawableOfAtlas("drone_management_btn_up"), res.getDrawableOfAtlas("drone_management_btn_down"), null);
        inventoryBtnStyle = new Button.ButtonStyle(res.getDrawableOfAtlas("inventory_btn_up"), res.getDrawableOfAtlas("inventory_btn_down"), null);
        shopeBtnStyle = new Button.ButtonStyle(res.getDrawableOfAtlas("shop_btn_up"), res.getDrawableOfAtlas("shop_btn_down"), null);
        leaderBoardBtnStyle = new Button.ButtonStyle(res.getDrawableOfAtlas("leader_board_btn_up"), res.getDrawableOfAtlas("leader_board_btn_down"), null);
        settingsBtnStyle = new Button.ButtonStyle(res.getDrawableOfAtlas("settings_btn_up"), res.getDrawableOfAtlas("settings_btn_down"), null);

        counterLabelStyle = new Label.LabelStyle(res.generateNeuropolFont((int) Calibrate.Vy(15)), Color.WHITE);
        dayHourMinutesLabelStyle = new Label.LabelStyle(res.generateMavenProMediumFont((int) Calibrate.Vy(10)), Color.WHITE);
        gemValueLabelStyle = new Label.LabelStyle(res.generateNeuropolFont((int) Calibrate.Vy(30)), Color.WHITE);

    }

    /**
     * Up and down icons swapped by the page-row touch handlers, loaded from the same atlas names
     * as the button styles.
     */
    private void initBtnDrawables() {
        droneEditorBtnUp = res.getDrawableOfAtlas("drone_management_btn_up");
        inventoryBtnUp = res.getDrawableOfAtlas("inventory_btn_up");
        shopBtnUp = res.getDrawableOfAtlas("shop_btn_up");
        leaderBoardBtnUp = res.getDrawableOfAtlas("leader_board_btn_up");
        settingsBtnUp = res.getDrawableOfAtlas("settings_btn_up");
        facebookBtnUp = res.getDrawableOfAtlas("facebook_btn_up");

        droneEditorBtnDown = res.getDrawableOfAtlas("drone_management_btn_down");
        inventoryBtnDown = res.getDrawableOfAtlas("inventory_btn_down");
        shopBtnDown = res.getDrawableOfAtlas("shop_btn_down");
        leaderBoardBtnDown = res.getDrawableOfAtlas("leader_board_btn_down");
        settingsBtnDown = res.getDrawableOfAtlas("settings_btn_down");
        facebookBtnDown = res.getDrawableOfAtlas("facebook_btn_down");
    }

    /**
     * timer cycles back to 0 once it passes 0.8 s; animTime only grows and drives the strip
     * animations.
     */
    float timer = 0;
    float animTime = 0;

    /**
     * Each frame: advance the particles and tweens, draw the tilt-shifted background, particles
     * and strips in one batch, then let the stage act and draw on top.
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Dividing delta by 7.5 plays the particles at 1/7.5 speed, and restarting on completion
        // makes them loop.
        sunParticle.update(delta / 7.5f);
        if (sunParticle.isComplete()) {
            sunParticle.start();
        }

        // Gem particles exist only after the collect column is built, and they play only while the
        // gem is collectable.
        if (isActiveGem) {
            gemParticle.update(delta / 7.5f);
            if (gemParticle.isComplete()) {
                gemParticle.start();
            }
        }
        /**
         * tween update
         */


        tweenManager.update(delta);
        /**
         * end
         */

        /**
         * sprite batch draw Backgrounds
         */

        spriteBatch.begin();


        // The accelerometer's Y drives horizontal shift and X drives vertical shift, matching a
        // landscape hold.
        accelX = Gdx.input.getAccelerometerX();
        accelY = Gdx.input.getAccelerometerY();

        // Both layers extend 200 units past every edge, so tilt offsets never show a border. The
        // star layer moves against the tilt at four times the reading; a reading of 9.8 shifts it
        // by about 39 units.
        homePageBackgroundDrawable.draw(spriteBatch, -Calibrate.Vx(200) - (accelY * 4), -Calibrate.Vy(200) - (accelX * 4), DisplayUtils.WIDTH + Calibrate.Vx(400), DisplayUtils.HEIGHT + Calibrate.Vy(400));

        // This layer moves with the tilt at 1.5 times the reading, so the two layers drift against
        // each other for depth.
        homePageDynamicLayerDrawable.draw(spriteBatch, -Calibrate.Vx(200) + (accelY * 1.5f), -Calibrate.Vy(200) + (accelX * 1.5f), DisplayUtils.WIDTH + Calibrate.Vx(400), DisplayUtils.HEIGHT + Calibrate.Vy(400));


        sunParticle.draw(spriteBatch);


        if (isActiveGem) {
            gemParticle.draw(spriteBatch);
        }

        // Shared by all six strips; their different start frames keep them out of step.
        animTime += delta;


        timer += delta;
        for (int i = 0; i < 6; i++) {
            // A strip appears only after its row's reveal timer has set the slot flag, so strips
            // come in one by one with the rows.
            if (pageIsShowArray[i] && currentAnimations.get(i) != null) {
                spriteBatch.draw(currentAnimations.get(i).getKeyFrame(animTime, true), currentPropertyList.get(i).x, currentPropertyList.get(i).y, currentPropertyList.get(i).getOriginX(), currentPropertyList.get(i).getOriginY(), currentPropertyList.get(i).getWidth(), currentPropertyList.get(i).getHeight(), currentPropertyList.get(i).getScaleX(), currentPropertyList.get(i).getScaleY(), currentPropertyList.get(i).getAngle());
            }
        }

        if (timer > 0.2) {
            if (timer > 0.8f) {
                timer = 0;
            }
        }


        // The batch ends before the stage draws, since the stage renders with its own batch.
        spriteBatch.end();


        /**
         * sprite bath draw background end
         */
        stage.act();
        // Stage actors draw after the batch, so they sit above the background, particles and
        // strips.
        stage.draw();
        // Polled every frame, and backScreen() is called once for each press of the key.
        if (Gdx.input.isKeyJustPressed(Keys.BACK)) {
            backScreen();
        }
    }

    /**
     * Releases what this screen created. gemParticle, timeTask and gemTimerShedul exist only once
     * the bonus reply has arrived, hence the null checks.
     */
    @Override
    public void dispose() {
        sunParticle.dispose();
        // Null when the screen is left before the bonus reply arrives.
        if (gemParticle != null) {
            gemParticle.dispose();
        }
        if (timeTask != null) {
            timeTask.cancel();
        }
        if (gemTimerShedul != null) {
            gemTimerShedul.clear();
            gemTimerShedul.stop();
        }
        // Disposing the stage also removes its actors, so no dialogs or rows outlive the screen.
        spriteBatch.dispose();
        stage.dispose();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * The back key, polled in render(), goes to the Android callback's goToHome.
     */
    @Override
    public void backScreen() {
        ScreenController.getInstance().getAndroidGameCallback().goToHome();
    }

    @Override
    public void closeProgressLayout(Button btn) {

    }

    @Override
    public void closeProgressLayout() {

    }

    /**
     * Sends the event tagged with this screen's name through the inherited sendTrack.
     */
    private void track(String category, String action, String label) {
        sendTrack(SCREEN_NAME, category, action, label);
    }
}

/*
 * Builds the level-selection screen for one planet. The constructor loads the drawables and calls
 * init, which creates the stage, shows the progress layout, builds the button styles, requests the
 * planet's levels over HTTP and adds the back button. When the response passes the status check,
 * friends are reduced to the top scorer per level. Then, on the render thread, one button per
 * level is placed at a fixed calibrated position according to its availability state, the progress
 * layout is hidden, and the first-time-user overlay may be shown. Clicking a passed or current
 * level switches to the game screen and disposes this one.
 */
package screen;

import analytics.TrackScreen;

import assets.IImagesDownloaderManager;
import assets.ImagesDownloaderManager;
import assets.ResourceManager;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.meltevel.game.dronify.MainGame;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import config.Calibrate;

import dialog.FirstTimeUserLayout;

import java.util.ArrayList;
import java.util.List;

import listener.FTUNavigationListener;

import model.firsttimeuser.FTUObjectModel;
import model.gameplay.StartLevelModel;
import model.level.PlanetLevelModel;
import model.level.PlanetResponseObject;
import model.level.TempPlanetLevelHealthModel;
import model.userfriend.LocalUserFriendModel;

import parser.ParserManager;

import repository.Factory;

import tempobject.TempFriendsModel;

import tween.ActorAccessor;

import utils.CheckResponse;
import utils.DisplayUtils;
import utils.SharedPreferanceHelper;
import utils.TestUtils;
import utils.UiUtility;

/**
 * Screen for picking a level; sendTrack comes from TrackScreen, while backScreen and the
 * closeProgressLayout overloads satisfy IScreen.
 */
public class GameLevel extends TrackScreen implements Screen, IScreen {
    private ResourceManager res;
    private Stage stage;
    private int planetID;
    /**
     * Friends passed in by the caller, each carrying the level ID they reached;
     * setupUserFriendList filters it.
     */
    private List<LocalUserFriendModel> userFriendModelList;
    /**
     * Holds at most one friend per level ID from 0 to 19 (the top scorer). Levels with no friend
     * have no entry, so it is searched by level ID, not indexed.
     */
    private List<LocalUserFriendModel> levelUserList;
    private SpriteBatch spriteBatch;
    /**
     * Entry i is the calibrated position of level i; filled in initLevelBtns and read again by
     * showFTULayout.
     */
    private List<PosXY> levelButtonsPosXY;
    //drawables
    private Drawable levelBackgroundDrawable, backgroundLineDrawable, backBtnBackgroundDrawable;
    //styles
    private TextButton.TextButtonStyle previousLevelButtonStyle, currentLevelButtonStyle, lockedLevelButtonStyle;
    //tween
    private TweenManager tweenManager;
    private ActorAccessor actorAccessor;
    //level buttons
    private float levelBtnSize, lockedBtnSize;
    /**
     * Counts calls to initLevelButton across this screen's life; buttons built after the 17th use
     * the flipped layout.
     */
    private int levelCount;
    private IImagesDownloaderManager imagesDownloaderManager;
    private Drawable lockedLevelDrawable;
    private FirstTimeUserLayout firstTimeUserLayout;
    private boolean loaderFlag;

    private static final String SCREEN_NAME = "GAME_LEVEL_SCREEN";

    /**
     * Availability states as returned by getAvailabilityState; they pick the style, label, stars
     * and whether a click listener is attached.
     */
    private static final int LEVEL_PREVIOUS_STATE = 0;
    private static final int LEVEL_CURRENT_STATE = 1;
    private static final int LEVEL_LOCKED_STATE = 2;

    /**
     * The background drawable is looked up by planetID + 210, so planet 3 uses ID 213.
     */
    public GameLevel(int planetID, List<LocalUserFriendModel> userFriendModelList) {
        res = ResourceManager.getInstance();
        tweenManager = new TweenManager();

        // The normal and locked sizes differ on purpose; initLevelBtns uses half their difference
        // so both kinds of button share a centre.
        levelBtnSize = Calibrate.Vx(95f);
        lockedBtnSize = Calibrate.Vx(70f);
        backgroundLineDrawable = res.getDrawableOfAtlas("background_line_drawable");
        backBtnBackgroundDrawable = res.getDrawableOfAtlas("back_btn_bg");

        this.planetID = planetID;
        this.userFriendModelList = userFriendModelList;
        this.levelBackgroundDrawable = res.getDrawableByID(planetID + 210);
        // Runs last because init reads planetID and the drawables above, and its HTTP callback
        // later uses userFriendModelList.
        init();
    }

    /**
     * For each level ID 0 to 19, collects the friends on that level and keeps only the top scorer.
     * For example, friends on levels 2, 2 and 5 yield two entries, and friends with IDs outside 0
     * to 19 are dropped. Runs in the HTTP callback before the level buttons are posted.
     */
    private void setupUserFriendList() {
        levelUserList = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            List<LocalUserFriendModel> currentLevelUserList = new ArrayList<>();
            for (int j = 0; j < userFriendModelList.size(); j++) {
                if (userFriendModelList.get(j).getLevelID() == i) {
                    currentLevelUserList.add(userFriendModelList.get(j));

                }
            }
            // getMaxScoreUser needs a non-empty list, so empty levels are skipped here.
            if (currentLevelUserList.size() > 0) {
                levelUserList.add(getMaxScoreUser(currentLevelUserList));
            }
        }
        Gdx.app.log("Asd", "asd");
    }

    /**
     * Linear scan from the first element. Because the comparison is strict, a tie keeps the
     * earlier friend, so scores 40, 70, 70 return the second entry.
     */
    private LocalUserFriendModel getMaxScoreUser(List<LocalUserFriendModel> leveltList) {
        int maxScore = leveltList.get(0).getUserFriendModel().getScore();
        LocalUserFriendModel maxScoreUser = leveltList.get(0);
        for (int i = 1; i < leveltList.size(); i++) {
            if (leveltList.get(i).getUserFriendModel().getScore() > maxScore) {
                maxScore = leveltList.get(i).getUserFriendModel().getScore();
                maxScoreUser = leveltList.get(i);
            }
        }

        return maxScoreUser;

    }

    /**
     * Adds one button per level to the stage; called through postRunnable so actors are created on
     * the render thread. The list may hold at most 20 levels, because each index is looked up in
     * the 20-entry position list.
     */
    private void initLevelBtns(List<PlanetLevelModel> planetLevelList) {
        int levelListSize = planetLevelList.size();
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
            }
        });
        levelButtonsPosXY = getLevelBtnsPosintionList();
        int levelNumber = 0;
        int levelsNullCount = 0;
        for (int i = 0; i < levelListSize; i++) {
            if (planetLevelList.get(i).getMaxScore() == null && planetLevelList.get(i).getRating() == null) {
                levelsNullCount++;
            }
        }
        // Every button is shifted right by half of Vx(54), the room taken by the friend icon.
        float userFriendInterval = Calibrate.Vx(54f) / 2f;
        // Normal buttons are moved left and down by this amount so they are centred where a locked
        // button would sit. With an identity calibration, (95 - 70) / 2 = 12.5.
        float intervalBtn = (levelBtnSize - lockedBtnSize) / 2f;
        float flipInterval = 0.0f;

        //Parse game level buttons

        for (int i = 0; i < levelListSize; i++) {
            // Captured as final so the click listeners can start the game with this level, the
            // total level count and the level's planet health.
            final StartLevelModel startLevelModel = new StartLevelModel(planetID, planetLevelList.get(i).getLevel(), planetLevelList.size(), planetLevelList.get(i).getPlanetHealth());
            levelNumber++;
            // From the 18th level on, buttons shift left by Vx(54), matching the flipped layout
            // that initLevelButton switches to once levelCount exceeds 17.
            if (levelNumber > 17) {
                flipInterval = -Calibrate.Vx(54f);
            }

            // An empty path means no friend; initLevelButton hides the icon in that case. Friend
            // level IDs are matched against the zero-based index i.
            String userFriendImagePath = "";
            for (int j = 0; j < levelUserList.size(); j++) {
                if (levelUserList.get(j).getLevelID() == i) {
                    userFriendImagePath = levelUserList.get(j).getUserFriendModel().getUserImage();
                    break;
                }
            }
            // Copied so the listeners can build the analytics label, e.g. index 0 becomes
            // "Level_1".
            final int finalI = i;

            //level passed state
            if (planetLevelList.get(i).getAvailabilityState() == LEVEL_PREVIOUS_STATE) {
                // The level's rating is passed as the star count, which getStarsTable draws for
                // values 0 to 3.
                Table levelButton = getLevelButton(LEVEL_PREVIOUS_STATE, levelNumber, planetLevelList.get(i).getRating(), userFriendImagePath);
                levelButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        ((Game) (Gdx.app.getApplicationListener())).setScreen(new MainGame(startLevelModel));
                        dispose();


                        track("level_btn", "click", "Level_" + (finalI + 1));
                    }
                });

                levelButton.setSize(levelBtnSize, levelBtnSize);
                // With an identity calibration, level 0 at (9, 8) lands at x = 9 - 12.5 + 13.5 + 0
                // = 10 and y = 8 - 12.5 = -4.5.
                levelButton.setPosition(levelButtonsPosXY.get(i).getX() - intervalBtn + userFriendInterval + flipInterval
                        , levelButtonsPosXY.get(i).getY() - intervalBtn);

                stage.addActor(levelButton);

            }
            //current level state
            if (planetLevelList.get(i).getAvailabilityState() == LEVEL_CURRENT_STATE) {
                // The 0 passed here is ignored; getLevelButton always uses -1 for the current
                // state, so no stars are shown.
                Table levelButton = getLevelButton(LEVEL_CURRENT_STATE, levelNumber, 0, userFriendImagePath);
                levelButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        ((Game) (Gdx.app.getApplicationListener())).setScreen(new MainGame(startLevelModel));
                        dispose();

                        track("level_btn", "click", "Level_" + (finalI + 1));
                    }
                });

                levelButton.setPosition(levelButtonsPosXY.get(i).getX() - intervalBtn + userFriendInterval + flipInterval
                        , levelButtonsPosXY.get(i).getY() - intervalBtn);
                levelButton.setSize(levelBtnSize, levelBtnSize);

                stage.addActor(levelButton);
            }
            //locked level state
            if (planetLevelList.get(i).getAvailabilityState() == LEVEL_LOCKED_STATE) {

                // Locked buttons get no listener, so they cannot be clicked. They get no number,
                // and no intervalBtn offset because their size is the reference the others are
                // centred on.
                Table levelButton = getLevelButton(LEVEL_LOCKED_STATE, 0, 0, userFriendImagePath);

                levelButton.setPosition(levelButtonsPosXY.get(i).getX() + userFriendInterval + flipInterval
                        , levelButtonsPosXY.get(i).getY());
                levelButton.setSize(lockedBtnSize, lockedBtnSize);

                stage.addActor(levelButton);

            }


        }

        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
            }
        }, 1f);
    }

    /**
     * Twenty hand-placed design coordinates, scaled by Calibrate; entry order is level order.
     */
    private List<PosXY> getLevelBtnsPosintionList() {


        List<PosXY> posXY = new ArrayList<>();

        posXY.add(new PosXY(Calibrate.Vx(9f), Calibrate.Vy(8f)));
        posXY.add(new PosXY(Calibrate.Vx(147f), Calibrate.Vy(25f)));
        posXY.add(new PosXY(Calibrate.Vx(41f), Calibrate.Vy(130f)));
        posXY.add(new PosXY(Calibrate.Vx(147f), Calibrate.Vy(235f)));
        posXY.add(new PosXY(Calibrate.Vx(13f), Calibrate.Vy(267f)));
        posXY.add(new PosXY(Calibrate.Vx(82f), Calibrate.Vy(367f)));
        posXY.add(new PosXY(Calibrate.Vx(215f), Calibrate.Vy(337f)));
        posXY.add(new PosXY(Calibrate.Vx(313f), Calibrate.Vy(247f)));

        posXY.add(new PosXY(Calibrate.Vx(248f), Calibrate.Vy(142f)));
        posXY.add(new PosXY(Calibrate.Vx(307f), Calibrate.Vy(17f)));
        posXY.add(new PosXY(Calibrate.Vx(396f), Calibrate.Vy(147f)));
        posXY.add(new PosXY(Calibrate.Vx(455f), Calibrate.Vy(253f)));
        posXY.add(new PosXY(Calibrate.Vx(359f), Calibrate.Vy(367f)));
        posXY.add(new PosXY(Calibrate.Vx(530f), Calibrate.Vy(356f)));
        posXY.add(new PosXY(Calibrate.Vx(533f), Calibrate.Vy(174f)));
        posXY.add(new PosXY(Calibrate.Vx(451f), Calibrate.Vy(28f)));

        posXY.add(new PosXY(Calibrate.Vx(562f), Calibrate.Vy(60f)));
        posXY.add(new PosXY(Calibrate.Vx(696f), Calibrate.Vy(23f)));
        posXY.add(new PosXY(Calibrate.Vx(705f), Calibrate.Vy(166f)));
        posXY.add(new PosXY(Calibrate.Vx(645f), Calibrate.Vy(272f)));


        return posXY;
    }

    /**
     * Maps a state to a label and a star count: passed levels show the number and the rating, the
     * current level shows the number with -1 stars, and any other state gets an empty label.
     */
    private Table getLevelButton(int levelState, int levelNumber, int starCount, String userFriendImagePath) {
        if (levelState == LEVEL_PREVIOUS_STATE) {
            return initLevelButton("" + levelNumber, starCount, levelState, userFriendImagePath);
        } else if (levelState == LEVEL_CURRENT_STATE) {
            return initLevelButton("" + levelNumber, -1, levelState, userFriendImagePath);
        } else {
            return initLevelButton("", -1, levelState, userFriendImagePath);

        }
    }

    /**
     * Stacks a table holding the level button and the friend icon, plus a stars overlay for passed
     * levels. The flipped layout puts the icon first with a negative top pad, while the normal
     * layout puts it after the button.
     */
    private Table initLevelButton(String levelNumber, int starCount, int levelState, String userFriendImagePath) {
        levelCount++;
        Table mainTable = new Table();
        float btnSize = Calibrate.Vx(88f);
        float padLeft = Calibrate.Vx(-10f);
        boolean isFlip = false;
        if (levelCount > 17) isFlip = true;
        TextButton.TextButtonStyle buttonStyle;
        if (levelState == LEVEL_PREVIOUS_STATE) {
            buttonStyle = previousLevelButtonStyle;
        } else if (levelState == LEVEL_CURRENT_STATE) {
            buttonStyle = currentLevelButtonStyle;
        } else {
            buttonStyle = lockedLevelButtonStyle;
            // Locked buttons are drawn 7 units smaller than their cell and drop the negative left
            // pad used to tuck the icon against a full-size button.
            btnSize = lockedBtnSize - Calibrate.Vx(7f);
            padLeft = 0f;

        }

        //levelTable += |mainButtonTable    |     |Table(levelButton, userFriendIcon)|
        //              |buttonTable        |

        Stack levelTableStack = new Stack();
        Table mainButtonTable = new Table();
        mainButtonTable.setSize(btnSize, Calibrate.Vy(120f));

        Table buttonTable = new Table();
        if (isFlip) {
            //userFriend
            Group userFriend = getUserFriendiconView(userFriendImagePath, isFlip);
            buttonTable.add(userFriend).size(Calibrate.Vx(56f), Calibrate.Vy(46f)).padLeft(Calibrate.Vx(5f) + padLeft).padTop(Calibrate.Vy(-92f)).align(Align.center);

            //button
            TextButton levelBtn = new TextButton("" + levelNumber, buttonStyle);

            // The current level starts covered by the planet's locked image, which fades out over
            // 0.7 seconds as the stage acts, revealing the button beneath.
            if (levelState == LEVEL_CURRENT_STATE) {
                Stack levelStack = new Stack();
                levelStack.addActor(levelBtn);
                Image tempLockImage = new Image();
                tempLockImage.setDrawable(lockedLevelDrawable);
                tempLockImage.addAction(Actions.fadeOut(0.7f));
                levelStack.addActor(tempLockImage);

                buttonTable.add(levelStack).size(btnSize, btnSize);
            } else {
                buttonTable.add(levelBtn).size(btnSize, btnSize);

            }
            // The icon is still built, and its download still requested, but it is hidden when
            // there is no friend.
            if (userFriendImagePath.equals("")) {
                userFriend.setVisible(false);
            }
        } else {
            //button
            Group userFriend = getUserFriendiconView(userFriendImagePath, isFlip);
            TextButton levelBtn = new TextButton("" + levelNumber, buttonStyle);

            if (levelState == LEVEL_CURRENT_STATE) {
                Stack levelStack = new Stack();
                levelStack.addActor(levelBtn);
                Image tempLockImage = new Image();
                tempLockImage.setDrawable(lockedLevelDrawable);
                tempLockImage.addAction(Actions.fadeOut(0.7f));
                levelStack.addActor(tempLockImage);

                buttonTable.add(levelStack).size(btnSize, btnSize);
            } else {
                buttonTable.add(levelBtn).size(btnSize, btnSize);

            }
            //userFriend
            buttonTable.add(userFriend).size(Calibrate.Vx(56f), Calibrate.Vy(46f)).padLeft(padLeft).align(Align.center);
            if (userFriendImagePath.equals("")) {
                userFriend.setVisible(false);
            }
        }
        mainButtonTable.add(buttonTable).size(btnSize, btnSize);
        levelTableStack.addActor(mainButtonTable);

        // Stars appear only on passed levels. The empty 56 by 46 cell mirrors the friend icon's
        // cell so the stars sit over the button, and the order swaps with the flip.
        if (levelState == LEVEL_PREVIOUS_STATE) {

            Table mainStarsTable = new Table();
            mainStarsTable.setSize(Calibrate.Vx(88F), Calibrate.Vy(120f));
            Table starsTable = getStarsTable(starCount);

            if (!isFlip) {
                mainStarsTable.add(starsTable).size(Calibrate.Vx(88f), Calibrate.Vy(43f)).padBottom(Calibrate.Vy(105f));

                mainStarsTable.add(new Table()).size(Calibrate.Vx(56f), Calibrate.Vy(46f)).padLeft(Calibrate.Vx(-10f)).align(Align.center);
            } else {
                mainStarsTable.add(new Table()).size(Calibrate.Vx(56f), Calibrate.Vy(46f)).padLeft(Calibrate.Vx(-10f)).align(Align.center);

                mainStarsTable.add(starsTable).size(Calibrate.Vx(88f), Calibrate.Vy(43f)).padBottom(Calibrate.Vy(105f));

            }

            levelTableStack.addActor(mainStarsTable);


        }

        mainTable.add(levelTableStack).size(btnSize, Calibrate.Vy(116f));

        mainTable.setOrigin(0, 0);
        return mainTable;

    }

    /**
     * Lays out three 29-unit star cells, the outer two pushed down by a top pad and the middle one
     * raised by a bottom pad. A count of 2 fills the first two stars and leaves the third empty.
     * Any count outside 0 to 3, such as -1, leaves all three images without a drawable.
     */
    private Table getStarsTable(int starCount) {
        Table starsTable = new Table();
        Table starTable_1 = new Table();
        Image starImage_1 = new Image();
        starTable_1.add(starImage_1).size(Calibrate.Vx(29f), Calibrate.Vx(29f)).padTop(Calibrate.Vy(14f));
        starsTable.add(starTable_1).size(Calibrate.Vx(29f), Calibrate.Vy(43f));

        Table starTable_2 = new Table();
        Image starImage_2 = new Image();
        starTable_2.add(starImage_2).size(Calibrate.Vx(29f), Calibrate.Vx(29f)).padBottom(Calibrate.Vy(14f));
        starsTable.add(starTable_2).size(Calibrate.Vx(29f), Calibrate.Vy(43f));

        Table starTable_3 = new Table();
        Image starImage_3 = new Image();
        starTable_3.add(starImage_3).size(Calibrate.Vx(29f), Calibrate.Vx(29f)).padTop(Calibrate.Vy(14f));
        starsTable.add(starTable_3).size(Calibrate.Vx(29f), Calibrate.Vy(43f));

        if (starCount == 0) {
            starImage_1.setDrawable(res.getDrawableOfAtlas("level_rating_star_empty"));
            starImage_2.setDrawable(res.getDrawableOfAtlas("level_rating_star_empty"));
            starImage_3.setDrawable(res.getDrawableOfAtlas("level_rating_star_empty"));
        }
        if (starCount == 1) {
            starImage_1.setDrawable(res.getDrawableOfAtlas("level_rating_star_fill"));
            starImage_2.setDrawable(res.getDrawableOfAtlas("level_rating_star_empty"));
            starImage_3.setDrawable(res.getDrawableOfAtlas("level_rating_star_empty"));
        }
        if (starCount == 2) {
            starImage_1.setDrawable(res.getDrawableOfAtlas("level_rating_star_fill"));
            starImage_2.setDrawable(res.getDrawableOfAtlas("level_rating_star_fill"));
            starImage_3.setDrawable(res.getDrawableOfAtlas("level_rating_star_empty"));
        }
        if (starCount == 3) {
            starImage_1.setDrawable(res.getDrawableOfAtlas("level_rating_star_fill"));
            starImage_2.setDrawable(res.getDrawableOfAtlas("level_rating_star_fill"));
            starImage_3.setDrawable(res.getDrawableOfAtlas("level_rating_star_fill"));
        }

        return starsTable;
    }

    /**
     * Layers a back frame, the friend image and a front frame. The default user icon shows until
     * downloadImageByUrl updates the image from the path.
     */
    private Group getUserFriendiconView(String friendImagePath, boolean isFlip) {
        Group group = new Group();
        group.setSize(Calibrate.Vx(56f), Calibrate.Vy(46f));
        Stack iconStack = new Stack();
        iconStack.setSize(Calibrate.Vx(56f), Calibrate.Vy(46f));

        Image backImage = new Image();
        backImage.setDrawable(res.getDrawableOfAtlas("level_back"));
        backImage.setSize(Calibrate.Vx(56f), Calibrate.Vy(46f));
        iconStack.addActor(backImage);


        Table friendImageTable = new Table();
        friendImageTable.setSize(Calibrate.Vx(56f), Calibrate.Vy(46f));
        Image friendImage = new Image();
        friendImage.setDrawable(res.getDrawableOfAtlas("def_user_icon"));

        imagesDownloaderManager.downloadImageByUrl(friendImagePath, friendImage);

        friendImage.setAlign(Align.center);
        if (isFlip) {
            // The larger left and bottom pads in the flipped case place the image for its own
            // 180-degree rotation below.
            friendImageTable.add(friendImage).size(Calibrate.Vx(32f), Calibrate.Vx(32f)).padLeft(Calibrate.Vx(76f)).padBottom(Calibrate.Vy(68f)).align(Align.center);

        } else {
            friendImageTable.add(friendImage).size(Calibrate.Vx(32f), Calibrate.Vx(32f)).padLeft(Calibrate.Vx(10f)).align(Align.center);

        }

        iconStack.addActor(friendImageTable);

        Image frontImage = new Image();
        frontImage.setDrawable(res.getDrawableOfAtlas("level_front"));
        frontImage.setSize(Calibrate.Vx(56f), Calibrate.Vy(46f));
        iconStack.addActor(frontImage);

        group.addActor(iconStack);

        //isFlipped stack - need to rotate image
        if (isFlip) {
            // The group turns -180 degrees about its bottom centre while the photo turns +180, so
            // the rotations cancel and the photo stays upright inside the flipped frame.
            friendImage.setRotation(180);
            group.setOrigin(group.getWidth() / 2, 0);
            group.setRotation(-180);
        }
        return group;
    }


    /**
     * Order matters: the locked drawable must exist before initStyles uses it, and the stage must
     * exist before the progress layout, input and HTTP callback use it. Input is routed to the
     * stage so the buttons receive clicks.
     */
    private void init() {
        initLockedDrawable(planetID);
        imagesDownloaderManager = new ImagesDownloaderManager();
        stage = new Stage();


        progressLayout.show(stage);

        spriteBatch = new SpriteBatch();

        Gdx.input.setInputProcessor(stage);

        initStyles();
        getPlanetLevels(planetID);

        initUiElements();

        actorAccessor = new ActorAccessor();
        Tween.registerAccessor(Actor.class, actorAccessor);
    }

    /**
     * Supports planet IDs 0 to 7; any other ID leaves lockedLevelDrawable null, so the locked
     * style and the fading overlay have no image.
     */
    private void initLockedDrawable(int planetID) {
        switch (planetID) {
            case 0://neptune
                lockedLevelDrawable = res.getDrawableOfAtlas("locked_neptune");
                break;
            case 1://uranus
                lockedLevelDrawable = res.getDrawableOfAtlas("locked_uranus");
                break;
            case 2://saturn
                lockedLevelDrawable = res.getDrawableOfAtlas("locked_saturn");
                break;
            case 3://jupiter
                lockedLevelDrawable = res.getDrawableOfAtlas("locked_jupiter");
                break;
            case 4://mars
                lockedLevelDrawable = res.getDrawableOfAtlas("locked_mars");
                break;
            case 5://earth
                lockedLevelDrawable = res.getDrawableOfAtlas("locked_earth");
                break;
            case 6://venus
                lockedLevelDrawable = res.getDrawableOfAtlas("locked_venus");
                break;
            case 7://mercury
                lockedLevelDrawable = res.getDrawableOfAtlas("locked_mercury");
                break;
        }
    }

    /**
     * Builds a one-step overlay that highlights level 0's position, sized levelBtnSize / 1.4. It
     * needs levelButtonsPosXY, so it is only called after initLevelBtns.
     */
    private void showFTULayout() {


        List<FTUObjectModel> ftuObjectModelList = new ArrayList<>();

        ftuObjectModelList.add(0, new FTUObjectModel(Calibrate.Vx(820f), Gdx.graphics.getHeight() / 2, Calibrate.Vx(25f), Calibrate.Vx(25f)
                , 0, 0, levelButtonsPosXY.get(0).getX() + Calibrate.Vx(4f), levelButtonsPosXY.get(0).getY() + Calibrate.Vy(1f)
                , levelBtnSize / 1.4f, levelBtnSize / 1.4f, "Select the unlocked level \n to start the game", 0, Calibrate.Vx(420f), Calibrate.Vy(180f)
                , false, true, false, false, true));

        firstTimeUserLayout = new FirstTimeUserLayout(ftuObjectModelList);

        firstTimeUserLayout.addFTUNavigationListener(new FTUNavigationListener() {
            @Override
            public void navigateListener() {
                // Storing 1 keeps the overlay from showing again on later visits; the player is
                // then sent straight into level 0.
                SharedPreferanceHelper.storeIntInPreferance("game_level_ftu_state", 1);
                ((Game) (Gdx.app.getApplicationListener())).setScreen(new MainGame(new StartLevelModel(planetID, 0, 20, 10)));
                dispose();
            }
        });
        firstTimeUserLayout.show(stage);
    }


    /**
     * The response is handled on the thread that delivers it. Parsing, friend filtering and the
     * health list happen there, while stage changes are posted to the render thread.
     */
    private void getPlanetLevels(int planetID) {
        Factory.getInstance().getPlanetLevels(planetID, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                final String tmp = httpResponse.getResultAsString();
                final PlanetResponseObject<List<PlanetLevelModel>> response = ParserManager.getPlanetLevels(tmp);
                int statusCode = response.getStatusCode();
                // Nothing below runs unless CheckResponse accepts the parsed status code.
                if (CheckResponse.checkStatus(statusCode, stage)) {
                    setupUserFriendList();
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            initLevelBtns(response.getData());

                            progressLayout.hide();
                            //user first time level state -------------------------------------------------------
                            if (SharedPreferanceHelper.loadIntInPreferance("ftu_skip") != 1 && SharedPreferanceHelper.loadIntInPreferance("game_level_ftu_state") != 1) {
                                showFTULayout();
                            }

                        }
                    });
                    // Health values are stored in response order, the same order used for the
                    // level buttons.
                    List<Integer> planetLevelsHealth = new ArrayList<>();
                    for (PlanetLevelModel planetLevelModel : response.getData()) {
                        planetLevelsHealth.add(planetLevelModel.getPlanetHealth());
                    }
                    TempPlanetLevelHealthModel.setPlanetsHealthList(planetLevelsHealth);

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
     * Adds the shared back button; a click is tracked and then leads to backScreen.
     */
    private void initUiElements() {
        ClickListener backScreenBtnClickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                track("back_screen", "click", "back_btn");
                backScreen();
            }
        };
        UiUtility uiUtility = new UiUtility();
        uiUtility.addBackButton(stage, backScreenBtnClickListener);


    }

    /**
     * All three styles share a font size of Vy(23) and differ by texture and font colour. The
     * locked style's texture is the planet-specific locked drawable.
     */
    private void initStyles() {
        previousLevelButtonStyle = new TextButton.TextButtonStyle();
        previousLevelButtonStyle.up = res.getDrawableOfAtlas("previous_level_texture");
        previousLevelButtonStyle.font = res.generateNeuropolFont((int) Calibrate.Vy(23f), 0xFB9400FF, false);

        currentLevelButtonStyle = new TextButton.TextButtonStyle();
        currentLevelButtonStyle.up = res.getDrawableOfAtlas("current_level_texture");
        currentLevelButtonStyle.font = res.generateNeuropolFont((int) Calibrate.Vy(23f), 0xFFFFFFFF, false);

        lockedLevelButtonStyle = new TextButton.TextButtonStyle();
        lockedLevelButtonStyle.up = lockedLevelDrawable;
        lockedLevelButtonStyle.font = res.generateNeuropolFont((int) Calibrate.Vy(23f), 0xFAAF3BFF, false);

    }

    @Override
    public void show() {

    }

    /**
     * Each frame clears the screen, advances the tweens, draws the background, path line and
     * back-button backdrop with the batch, then draws the stage on top. The background is skipped
     * when its lookup returned null.
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        tweenManager.update(delta);

        spriteBatch.begin();

        if (levelBackgroundDrawable != null)
            levelBackgroundDrawable.draw(spriteBatch, 0, 0, DisplayUtils.WIDTH, DisplayUtils.HEIGHT);

        backgroundLineDrawable.draw(spriteBatch, Calibrate.Vx(47f), Calibrate.Vy(0f), Calibrate.Vx(706f), Calibrate.Vy(445f));

        backBtnBackgroundDrawable.draw(spriteBatch
                , DisplayUtils.WIDTH - Calibrate.Vx(150f), DisplayUtils.HEIGHT - Calibrate.Vx(150f)
                , Calibrate.Vx(150f), Calibrate.Vx(150f));
        spriteBatch.end();

        stage.act();
        stage.draw();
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

    /**
     * Frees the batch and stage; called from the level clicks, the first-time-user navigation and
     * backScreen, each of which also switches screens.
     */
    @Override
    public void dispose() {

        spriteBatch.dispose();
        stage.dispose();
    }

    /**
     * Disposes this screen before returning to the world screen with the friend list held by
     * TempFriendsModel.
     */
    @Override
    public void backScreen() {
        dispose();
        ((Game) (Gdx.app.getApplicationListener())).setScreen(new GameWorld(TempFriendsModel.getUserFriendModelList()));
    }

    /**
     * Sends each event under this screen's fixed name.
     */
    private void track(String category, String action, String label) {
        sendTrack(SCREEN_NAME, category, action, label);
    }

    @Override
    public void closeProgressLayout(Button btn) {

    }

    @Override
    public void closeProgressLayout() {

    }

    /**
     * Mutable pair of calibrated coordinates for one level button.
     */
    private class PosXY {
        private float x;
        private float y;

        public PosXY(float x, float y) {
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
}

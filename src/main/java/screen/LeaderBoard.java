/*
 * Builds a scene2d leaderboard screen on one stage: three horizontally paged lists, a tournament
 * countdown, and a panel that shows either the profile or a Facebook sign-in prompt. The
 * constructor's init creates the stage, title, back button and label styles. It then lays out the
 * tabs and empty page tables and fires three HTTP requests. Each response is parsed,
 * status-checked and passed to the render thread with postRunnable, where rows are built into the
 * matching page table. The tournament response also starts the countdown and builds the profile
 * panel. A later Facebook sign-in callback reloads the profile and the friends page. Layout fields
 * and styles are shared state and must be set before any row or panel is built.
 */
package screen;

import analytics.TrackScreen;

import assets.ImagesDownloaderManager;
import assets.R;
import assets.ResourceManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import config.Calibrate;

import dialog.leaderboard.PrizeItemDialog;

import game.ScreenController;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.List;

import listener.FacebookSigninListener;
import listener.HorizontalScrollPaneListener;

import model.leadeboard.CurrentUserModel;
import model.leadeboard.PrizeListModel;
import model.leadeboard.TornamentListModel;
import model.leadeboard.UserListModel;

import parser.ParserManager;

import repository.Factory;

import utils.AccessTokenUtils;
import utils.CheckResponse;
import utils.CustomDate;
import utils.DisplayUtils;
import utils.TestUtils;
import utils.UiUtility;
import utils.customview.CustomLabel;
import utils.customview.CustomScrollPane;
import utils.customview.PagedScrollPane;

/**
 * Screen that owns its stage and sprite batch for its whole life. backScreen disposes both before
 * switching to HomePage, so an instance is not shown again after leaving.
 */
public class LeaderBoard extends TrackScreen implements Screen, IScreen
{

    /**
     * Passed by track as the screen argument of every analytics event sent from this screen.
     */
    private static final String SCREEN_NAME = "LEADER_BOARD_SCREEN";

    private final static String TITLE = "L E A D E R  B O A R D";

    /**
     * Shared source for the textures, atlas drawables, nine-patches, getPixmap drawables and fonts
     * that every builder below uses.
     */
    private ResourceManager res = ResourceManager.getInstance();

    /**
     * Used only in render, to draw the full-screen background under the stage; the stage draws
     * with its own batch.
     */
    private SpriteBatch spriteBatch;
    private Stage stage;
    /**
     * Loaded in the constructor before init, so render can draw it from the first frame.
     */
    private Texture leaderBoardBackgroundTexture;
    /**
     * Created in init before any row is built. Each row and the profile panel first show an atlas
     * placeholder icon, then hand their Image to downloadImageByUrl together with the user's image
     * path.
     */
    private ImagesDownloaderManager imagesDownloaderManager;

    /**
     * Set by initTournamentTableConfig at the start of setupTournamentTimer; zero until then.
     */
    private float tournamentTableX;
    private float tournamentTableY;
    private float tournamentTableWidth;
    private float tournamentTableHeight;

    /**
     * Set by initProfileTableConfig. The width is copied from tournamentTableWidth, so
     * setupTournamentTimer has to run first or the panel gets width zero; the tournament response
     * keeps that order.
     */
    private float profileTableX;
    private float profileTableY;
    private float profileInfoTableWidth;
    private float profileInfoTableHeight;

    /**
     * Set by initLeaderListTableConfig at the start of setupLeaderBoardTable, before any table
     * reads them.
     */
    private float leaderTabTableWidth;
    private float leaderTabTableHeight;

    /**
     * Also the size of each of the three pages in leaderListMainScrollPane, and of the tables that
     * the responses add into those pages.
     */
    private float leaderListTableWidth;
    private float leaderListTableHeight;

    private float leaderTabTableX;
    private float leaderTabTableY;

    private float leaderListTableX;
    private float leaderListTableY;

    /**
     * Every label style is created in initStyles and is null until then, which is why init calls
     * it before setupLeaderBoardTable builds the tab labels.
     */
    private Label.LabelStyle counterLabelStyle;

    private Label.LabelStyle dayHourMinutesLabelStyle;

    private Label.LabelStyle leaderListTabLabelStyle;
    private Label.LabelStyle leaderPositionNumberLabelStyle;
    private Label.LabelStyle positionNumberLabelStyle;
    /**
     * The three numbered styles use the same colors that getDefListItemTable and
     * getPrizeListItemTable use to tint the position border for places one to three, so the number
     * and its border match.
     */
    private Label.LabelStyle positionNumberLabelStyle_1;
    private Label.LabelStyle positionNumberLabelStyle_2;
    private Label.LabelStyle positionNumberLabelStyle_3;
    private Label.LabelStyle postionItemExperienceLabelStyle;
    private Label.LabelStyle postionItemUserNameLabelStyle;
    private Label.LabelStyle postionItemDescriptionLabelStyle;
    private Label.LabelStyle profileNamelabelStyle;
    private Label.LabelStyle profilePositionLabelStyle;
    private Label.LabelStyle profileExperienceLabelStyle;
    private Label.LabelStyle tournamentlabelStyle;

    private TextField.TextFieldStyle fbDescriptionTextFieldStyle;
    private Label.LabelStyle fbDescriptionTextLabelStyle;

    /**
     * Seconds left in the tournament, taken from the response. It is lowered by one on each run of
     * tournamentTask, which multiplies it by 1000 for CustomDate.
     */
    long tournamentTime;

    /**
     * Kept so dispose can cancel the repeating countdown; null until the tournament response has
     * been handled.
     */
    private Timer.Task tournamentTask;

    private boolean profileIsFirstSetup = true;
    /**
     * Empty page containers created in setupLeaderBoardTable. Each HTTP response later adds one
     * built list table into its page, so these must exist before the requests are fired.
     */
    private Table tournamentListLayout;
    private Table leadersListLayout;
    private Table friendsListLayout;

    /**
     * Holds three pages in the order tournament, leaders, friends. Tab taps slide it by that
     * index, and its scroll-end callback reports the same index back.
     */
    private PagedScrollPane leaderListMainScrollPane;

    public LeaderBoard()
    {
        // The background is fetched first so it is ready before init builds the stage and starts
        // the requests.
        leaderBoardBackgroundTexture = res.getTextureByID(R.id.BACKGROUND);

        // init also makes the stage the input processor, so this screen takes input as soon as it
        // is constructed.
        init();
    }

    // initialise leaderboard default table
    private void setupLeaderBoardTable()
    {

        // Fills in the sizes and positions every table below reads. In calibrated units the tab
        // table spans y 216 to 416 and the list table y 15 to 372, so they overlap. The tabs sit
        // at the top with 3.7 padding and 34 height, at about y 378 to 412, clear of the list.
        initLeaderListTableConfig();

        // add background table
        final Table tabTable = new Table( );
        tabTable.setSize(leaderTabTableWidth, leaderTabTableHeight);
        tabTable.setPosition(leaderTabTableX, leaderTabTableY);
        // Starts on the first tab's background, matching tabImage_1 being hidden below while the
        // other two tab images stay visible.
        tabTable.setBackground(res.getDrawableOfAtlas("tab1_background"));

        // Each tab is a Stack of an image under a centered label. The listeners show or hide that
        // image to mark which tab is selected.
        final Stack tabStack_1 = new Stack();
        tabStack_1.setSize(Calibrate.Vx(149), Calibrate.Vy(34));
        final Image tabImage_1 = new Image();
        tabImage_1.setDrawable(res.getDrawableOfAtlas("tab_def_bg"));
        tabImage_1.setSize(Calibrate.Vx(149), Calibrate.Vy(34));
        // Only the first tab image starts hidden, because page 0 is the page shown first.
        tabImage_1.setVisible(false);
        tabStack_1.addActor(tabImage_1);

        final Table labelTable_1 = new Table();
        labelTable_1.setSize(Calibrate.Vx(149), Calibrate.Vy(34));
        final Label tournamentLabel = new Label("Tournament", leaderListTabLabelStyle);
        tournamentLabel.setAlignment(Align.center);
        labelTable_1.add(tournamentLabel).align(Align.center)
                .size(Calibrate.Vx(149),Calibrate.Vy(34));
        tabStack_1.addActor(labelTable_1);

        // Across the three tabs, 3 × 149 plus right pads of 6, 6 and 93 gives 552, which fits
        // inside the 558 table width.
        tabTable.add(tabStack_1).size(Calibrate.Vx(149), Calibrate.Vy(34)).expand().top()
                .padRight(Calibrate.Vx(6)).padTop(Calibrate.Vy(3.7f));

        final Stack tabStack_2 = new Stack();
        tabStack_2.setSize(Calibrate.Vx(149), Calibrate.Vy(34));
        final Image tabImage_2 = new Image();
        tabImage_2.setDrawable(res.getDrawableOfAtlas("tab_def_bg"));
        tabImage_2.setSize(Calibrate.Vx(149), Calibrate.Vy(34));
        tabStack_2.addActor(tabImage_2);

        final Table labelTable_2 = new Table();
        labelTable_2.setSize(Calibrate.Vx(149), Calibrate.Vy(34));
        final Label leaderLabel = new Label("Leaders", leaderListTabLabelStyle);
        leaderLabel.setAlignment(Align.center);
        labelTable_2.add(leaderLabel).align(Align.center)
                .size(Calibrate.Vx(149),Calibrate.Vy(34));
        tabStack_2.addActor(labelTable_2);

        tabTable.add(tabStack_2).size(Calibrate.Vx(149), Calibrate.Vy(34)).expand().top()
                .padRight(Calibrate.Vx(6)).padTop(Calibrate.Vy(3.7f));

        final Stack tabStack_3 = new Stack();
        tabStack_3.setSize(Calibrate.Vx(149), Calibrate.Vy(34));
        final Image tabImage_3 = new Image();
        tabImage_3.setDrawable(res.getDrawableOfAtlas("tab_def_bg"));
        tabImage_3.setSize(Calibrate.Vx(149), Calibrate.Vy(34));
        tabStack_3.addActor(tabImage_3);

        final Table labelTable_3 = new Table();
        labelTable_3.setSize(Calibrate.Vx(149), Calibrate.Vy(34));
        final Label friendsLabel = new Label("Friends", leaderListTabLabelStyle);
        friendsLabel.setAlignment(Align.center);
        labelTable_3.add(friendsLabel).align(Align.center)
                .size(Calibrate.Vx(149),Calibrate.Vy(34));
        tabStack_3.addActor(labelTable_3);

        tabTable.add(tabStack_3).size(Calibrate.Vx(149), Calibrate.Vy(34)).expand().top()
                .padRight(Calibrate.Vx(93)).padTop(Calibrate.Vy(3.7f));

        // Added before the list table, so where the two overlap the list draws over the tab table.
        stage.addActor(tabTable);

        // add leader boards list table
        final Table listTable = new Table();
        listTable.setSize(leaderListTableWidth, leaderListTableHeight);
        listTable.setPosition(leaderListTableX, leaderListTableY);

        // The outer pane pages sideways between the three lists; each page holds its own vertical
        // CustomScrollPane built by a layout method.
        leaderListMainScrollPane = new PagedScrollPane();
        leaderListMainScrollPane.setFlingTime(0.02f);
        // Only vertical scrolling is disabled, so this pane moves only horizontally and vertical
        // movement is left to the inner per-page panes.
        leaderListMainScrollPane.setScrollingDisabled(false, true);

        // Each tab listener slides to its page and then sets the same visual state that
        // onScrollEnded sets for that index. A tap and a swipe therefore leave the tabs looking
        // the same: the chosen tab's image hidden, the other two shown, and the matching
        // background.
        final ClickListener tabClickListener_1 = new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                leaderListMainScrollPane.slidePage(0);
                tabImage_1.setVisible(false);
                tabImage_2.setVisible(true);
                tabImage_3.setVisible(true);
                tabTable.setBackground(res.getDrawableOfAtlas("tab1_background"));
            }
        };

        final ClickListener tabClickListener_2 = new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                leaderListMainScrollPane.slidePage(1);
                tabImage_2.setVisible(false);
                tabImage_1.setVisible(true);
                tabImage_3.setVisible(true);
                tabTable.setBackground(res.getDrawableOfAtlas("tab2_background"));
            }
        };

        final ClickListener tabClickListener_3 = new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                leaderListMainScrollPane.slidePage(2);
                tabImage_3.setVisible(false);
                tabImage_1.setVisible(true);
                tabImage_2.setVisible(true);
                tabTable.setBackground(res.getDrawableOfAtlas("tab3_background"));
            }
        };

        // Listeners go on the whole Stack, so a tap on either the image or the label bubbles up
        // and selects the tab.
        tabStack_1.addListener(tabClickListener_1);
        tabStack_2.addListener(tabClickListener_2);
        tabStack_3.addListener(tabClickListener_3);



        // Pages start empty; the request callbacks fill them once data arrives.
        tournamentListLayout = new Table();
        tournamentListLayout.setSize(leaderListTableWidth, leaderListTableHeight);


        leadersListLayout = new Table();
        leadersListLayout.setSize(leaderListTableWidth, leaderListTableHeight);

        friendsListLayout = new Table();
        friendsListLayout.setSize(leaderListTableWidth, leaderListTableHeight);


        // The page index is the insertion order: 0 tournament, 1 leaders, 2 friends. This matches
        // the slidePage arguments and the indices checked in onScrollEnded.
        leaderListMainScrollPane.addPage(tournamentListLayout, leaderListTableWidth, leaderListTableHeight);
        leaderListMainScrollPane.addPage(leadersListLayout, leaderListTableWidth, leaderListTableHeight);
        leaderListMainScrollPane.addPage(friendsListLayout, leaderListTableWidth, leaderListTableHeight);

        leaderListMainScrollPane.addHorizonatalScrollPaneListener(new HorizontalScrollPaneListener()
        {
            @Override
            public void onScrollEnded(int index)
            {
                // Any index other than 0, 1 or 2 leaves the tabs unchanged.
                if (index == 0)
                {
                    tabImage_1.setVisible(false);
                    tabImage_2.setVisible(true);
                    tabImage_3.setVisible(true);
                    tabTable.setBackground(res.getDrawableOfAtlas("tab1_background"));
                }
                else if (index == 1)
                {
                    tabImage_2.setVisible(false);
                    tabImage_1.setVisible(true);
                    tabImage_3.setVisible(true);
                    tabTable.setBackground(res.getDrawableOfAtlas("tab2_background"));
                }
                else if (index == 2)
                {
                    tabImage_3.setVisible(false);
                    tabImage_1.setVisible(true);
                    tabImage_2.setVisible(true);
                    tabTable.setBackground(res.getDrawableOfAtlas("tab3_background"));
                }

            }
        });

        listTable.add(leaderListMainScrollPane).size(leaderListTableWidth, leaderListTableHeight);
        stage.addActor(listTable);

        // The three requests run independently and may answer in any order; each callback writes
        // only into its own page table. Of these three, only the tournament callback hides the
        // progress layout on success.
        leadeBoardTournamentDataRequest();

        leaderBoardLeadersDataRequest();

        leaderBoardFriendsDataRequest();


    }

    // init tournament list layout
    private Table tournamentListLayout(List<UserListModel> weeklyUserList,
                                    List<PrizeListModel> prizeList)
    {
        // Builds the tournament page: a fixed-size table holding a vertical scroll pane whose
        // content table gets one row per weekly user that has both an image and a name. The
        // response callback adds the result into the field that shares this method's name.
        Table mainTable = new Table();
        mainTable.setSize(leaderListTableWidth, leaderListTableHeight);

        Table scrollTable = new Table();
        // The content is 535 wide, narrower than the 549 page, and top-aligned so that a short
        // list starts at the top instead of being centered.
        scrollTable.setSize(Calibrate.Vx(535), leaderListTableHeight);
        scrollTable.align(Align.top);

        // The loop stops at the shorter of the two lists. For example, 10 weekly users and 5
        // prizes give at most 5 rows, and users 6 to 10 are not shown.
        for ( int i = 0; i < weeklyUserList.size() && i < prizeList.size(); i++ )
        {
            if (weeklyUserList.get(i).getUserImage() != null &&
                    weeklyUserList.get(i).getName() != null)
            {
                // Prizes are read with the same index i as the weekly users, and the list stops
                // when the prizes run out. A user skipped by the null check still uses up its
                // index, so prizes pair with list positions, not with rendered rows.
                Table listItemTable = getTournamentListItemTable( weeklyUserList.get(i).getPosition(),
                                            weeklyUserList.get(i).getUserImage(),
                                            weeklyUserList.get(i).getName(),
                                            weeklyUserList.get(i).getUserScore(),
                                            prizeList.get(i).getPosition(),
                                            prizeList.get(i).getResourceID(),
                                            prizeList.get(i).getName(),
                                            prizeList.get(i).getDescription());

                listItemTable.setBackground(res.processNinePatchFile("item_background.9.png"));
                // Rows are 530 by 65 with 8 above each, so each user takes 73 of height; on the
                // 357-high page about four full rows show before scrolling.
                scrollTable.add(listItemTable).
                        size(Calibrate.Vx(530), Calibrate.Vy(65)).
                        padTop(Calibrate.Vy(8)).
                        align(Align.center)
                        .row();
            }
        }

        CustomScrollPane scrollPane = new CustomScrollPane(scrollTable);
        scrollPane.setFlingTime(0.5f);
        // Horizontal scrolling off, vertical on.
        scrollPane.setScrollingDisabled(true, false);
        mainTable.add(scrollPane).size(Calibrate.Vx(535), leaderListTableHeight);

        return mainTable;
    }

    // get tournament list item
    private Table getTournamentListItemTable(int userPosition,
                                             String userImagePath,
                                            String userName,
                                            int userScore,
                                            int itemPosition,
                                            final int itemImageResID,
                                            final String itemName,
                                            final String itemDescription)
    {
        // Builds one row from left to right: position badge, divider, avatar, name, score, prize
        // image. Places 1 to 3 get a 53-unit atlas badge with the number in
        // leaderPositionNumberLabelStyle; all other places get the 51-unit bordered badge with the
        // white style. For a top-three row the widths 10+53, 8+1, 12+45, 12+180, 8+110 and 10+48
        // sum to 497, inside the 530 cell.
        Table listItemTable = new Table();
        listItemTable.align(Align.left);
        // The row table itself is never the hit target, only its children; the prize image is the
        // child with a listener.
        listItemTable.setTouchable(Touchable.childrenOnly);

        // Each branch builds the same Stack of a badge image under a centered number; only the
        // drawable, the size and the label style differ.
        if (userPosition == 1)
        {
            final Stack posStack = new Stack();
            posStack.setSize(Calibrate.Vx(53), Calibrate.Vx(53));

            final Image posImage = new Image();
            posImage.setDrawable(res.getDrawableOfAtlas("gold_icon"));
            posImage.setSize(Calibrate.Vx(53), Calibrate.Vx(53));
            posStack.addActor(posImage);

            final Table posLabelTable = new Table();
            posLabelTable.setSize(Calibrate.Vx(53), Calibrate.Vx(53));
            final Label leaderLabel = new Label(userPosition+"", leaderPositionNumberLabelStyle);
            leaderLabel.setAlignment(Align.center);
            posLabelTable.add(leaderLabel).align(Align.center)
                    .size(Calibrate.Vx(53),Calibrate.Vx(53));
            posStack.addActor(posLabelTable);

            listItemTable.add(posStack).size(Calibrate.Vx(53), Calibrate.Vx(53)).padLeft(Calibrate.Vx(10));

        }
        else if (userPosition == 2)
        {
            final Stack posStack = new Stack();
            posStack.setSize(Calibrate.Vx(53), Calibrate.Vx(53));

            final Image posImage = new Image();
            posImage.setDrawable(res.getDrawableOfAtlas("silver_icon"));
            posImage.setSize(Calibrate.Vx(53), Calibrate.Vx(53));
            posStack.addActor(posImage);

            final Table posLabelTable = new Table();
            posLabelTable.setSize(Calibrate.Vx(53), Calibrate.Vx(53));
            final Label leaderLabel = new Label(userPosition+"", leaderPositionNumberLabelStyle);
            leaderLabel.setAlignment(Align.center);
            posLabelTable.add(leaderLabel).align(Align.center)
                    .size(Calibrate.Vx(53),Calibrate.Vx(53));
            posStack.addActor(posLabelTable);

            listItemTable.add(posStack).size(Calibrate.Vx(53), Calibrate.Vx(53)).padLeft(Calibrate.Vx(10));
        }
        else if (userPosition == 3)
        {
            final Stack posStack = new Stack();
            posStack.setSize(Calibrate.Vx(53), Calibrate.Vx(53));

            final Image posImage = new Image();
            posImage.setDrawable(res.getDrawableOfAtlas("bronze_icon"));
            posImage.setSize(Calibrate.Vx(53), Calibrate.Vx(53));
            posStack.addActor(posImage);

            final Table posLabelTable = new Table();
            posLabelTable.setSize(Calibrate.Vx(53), Calibrate.Vx(53));
            final Label leaderLabel = new Label(userPosition+"", leaderPositionNumberLabelStyle);
            leaderLabel.setAlignment(Align.center);
            posLabelTable.add(leaderLabel).align(Align.center)
                    .size(Calibrate.Vx(53),Calibrate.Vx(53));
            posStack.addActor(posLabelTable);

            listItemTable.add(posStack).size(Calibrate.Vx(53), Calibrate.Vx(53)).padLeft(Calibrate.Vx(10));
        }
        else
        {

            final Stack posStack = new Stack();
            posStack.setSize(Calibrate.Vx(51), Calibrate.Vx(51));

            final Image posImage = new Image();
            posImage.setDrawable(res.getDrawableOfAtlas("position_border"));
            posImage.setSize(Calibrate.Vx(51), Calibrate.Vx(51));
            posStack.addActor(posImage);

            final Table posLabelTable = new Table();
            posLabelTable.setSize(Calibrate.Vx(51), Calibrate.Vx(51));
            final Label leaderLabel = new Label(userPosition+"", positionNumberLabelStyle);
            leaderLabel.setAlignment(Align.center);
            posLabelTable.add(leaderLabel).align(Align.center)
                    .size(Calibrate.Vx(51),Calibrate.Vx(51));
            posStack.addActor(posLabelTable);

            listItemTable.add(posStack).size(Calibrate.Vx(51), Calibrate.Vx(51)).padLeft(Calibrate.Vx(10));

        }

        final Image dividerImage = new Image();
        // A 1-wide, 43-high vertical divider between the badge and the avatar; its drawable comes
        // from res.getPixmap.
        dividerImage.setDrawable(res.getPixmap(0x313339ff));
        listItemTable.add(dividerImage).size(Calibrate.Vx(1),Calibrate.Vy(43)).padLeft(Calibrate.Vx(8));

        final Image userProfileImage = new Image();
        // The placeholder icon is set first, so the cell has a drawable while downloadImageByUrl
        // fetches the real picture for this Image.
        userProfileImage.setDrawable(res.getDrawableOfAtlas("sub_user_icon"));
        listItemTable.add(userProfileImage).size(Calibrate.Vx(45),Calibrate.Vx(45)).
                padLeft(Calibrate.Vx(12));

        imagesDownloaderManager.downloadImageByUrl(userImagePath, userProfileImage);

        // Names pass through encodeToUTF, which calls getBytes on its argument. The caller's loop
        // has already skipped null names.
        final Label userNameLabel = new Label(encodeToUTF(userName), postionItemUserNameLabelStyle);
        userNameLabel.setAlignment(Align.left);
        listItemTable.add(userNameLabel).align(Align.left)
                .size(Calibrate.Vx(180),Calibrate.Vx(45)).
                padLeft(Calibrate.Vx(12));

        // The score is shown as plain decimal text, centered in a 110 × 57 cell.
        final Label experienceLabel = new Label(userScore+"", postionItemExperienceLabelStyle);
        experienceLabel.setAlignment(Align.center);
        listItemTable.add(experienceLabel).align(Align.left)
                .size(Calibrate.Vx(110),Calibrate.Vx(57))
                .padLeft(Calibrate.Vx(8));

        final Image itemImage = new Image();
        listItemTable.add(itemImage).size(Calibrate.Vx(48),Calibrate.Vx(48)).padLeft(Calibrate.Vx(10));
        // The prize drawable is looked up by the resource ID of the prize entry that shares this
        // row's list index.
        itemImage.setDrawable(res.getDrawableByID(itemImageResID));

        // The listener captures the final name, description and resource ID parameters, so a tap
        // opens a PrizeItemDialog for this row's prize. The dialog is added straight to the stage,
        // on top of the actors already there.
        itemImage.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);

                PrizeItemDialog prizeItemDialog = new PrizeItemDialog(itemName,
                        itemDescription,
                        res.getDrawableByID(itemImageResID));
                stage.addActor(prizeItemDialog);
            }
        });

        return listItemTable;
    }

    // init leaders list layout
    private Table leadersListLayout(List<UserListModel> totalUserList)
    {
        // Same scroll layout as the tournament page, but with no prize column and no pairing with
        // a second list, so every entry with both an image and a name produces a row.
        Table mainTable = new Table();
        mainTable.setSize(leaderListTableWidth, leaderListTableHeight);

        Table scrollTable = new Table();
        scrollTable.setSize(Calibrate.Vx(535), leaderListTableHeight);
        scrollTable.align(Align.top);

        // Entries missing an image or a name are skipped; an empty list leaves the scroll pane
        // with no rows.
        for ( int i = 0; i < totalUserList.size(); i++ )
        {
            if (totalUserList.get(i).getUserImage() != null &&
                    totalUserList.get(i).getName() != null)
            {
                Table listItemTable = getDefListItemTable( totalUserList.get(i).getPosition(),
                                            totalUserList.get(i).getUserImage(),
                                            totalUserList.get(i).getName(),
                                            totalUserList.get(i).getUserScore());

                listItemTable.setBackground(res.processNinePatchFile("item_background.9.png"));
                scrollTable.add(listItemTable).
                        size(Calibrate.Vx(530), Calibrate.Vy(65)).
                        padTop(Calibrate.Vy(8)).
                        align(Align.center)
                        .row();
            }
        }

        CustomScrollPane scrollPane = new CustomScrollPane(scrollTable);
        scrollPane.setFlingTime(0.5f);
        scrollPane.setScrollingDisabled(true, false);
        mainTable.add(scrollPane).size(Calibrate.Vx(535), leaderListTableHeight);

        return mainTable;
    }

    // init friends list layout
    private Table friendsListLayout(List<UserListModel> driendsUserList)
    {
        // Builds a page of the same shape as leadersListLayout from the given list of users.
        Table mainTable = new Table();
        mainTable.setSize(leaderListTableWidth, leaderListTableHeight);

        Table scrollTable = new Table();
        scrollTable.setSize(Calibrate.Vx(535), leaderListTableHeight);
        scrollTable.align(Align.top);

        for ( int i = 0; i < driendsUserList.size(); i++ )
        {
            if (driendsUserList.get(i).getUserImage() != null &&
                    driendsUserList.get(i).getName() != null)
            {
                Table listItemTable = getDefListItemTable( driendsUserList.get(i).getPosition(),
                                            driendsUserList.get(i).getUserImage(),
                                            driendsUserList.get(i).getName(),
                                            driendsUserList.get(i).getUserScore());

                listItemTable.setBackground(res.processNinePatchFile("item_background.9.png"));
                scrollTable.add(listItemTable).
                        size(Calibrate.Vx(530), Calibrate.Vy(65)).
                        padTop(Calibrate.Vy(8)).
                        align(Align.center)
                        .row();
            }
        }

        CustomScrollPane scrollPane = new CustomScrollPane(scrollTable);
        scrollPane.setFlingTime(0.5f);
        scrollPane.setScrollingDisabled(true, false);
        mainTable.add(scrollPane).size(Calibrate.Vx(535), leaderListTableHeight);

        return mainTable;
    }

    // get leader boards item
    private Table getDefListItemTable(int userPosition, String userImagePath,
                                      String userName, int userScore)
    {

        // Builds a row without a prize column. Every position uses the 51-unit bordered badge, and
        // places 1 to 3 are marked only by tinting the border and switching the number style. The
        // widths 10+51, 8+1, 12+45, 12+180 and 8+110 sum to 437.
        Table listItemTable = new Table();
        listItemTable.align(Align.left);
        listItemTable.setTouchable(Touchable.childrenOnly);

        final Stack posStack = new Stack();
        posStack.setSize(Calibrate.Vx(51), Calibrate.Vx(51));

        final Image posImage = new Image();
        posImage.setDrawable(res.getDrawableOfAtlas("position_border"));
        posImage.setSize(Calibrate.Vx(51), Calibrate.Vx(51));
        posStack.addActor(posImage);

        final Table posLabelTable = new Table();
        posLabelTable.setSize(Calibrate.Vx(51), Calibrate.Vx(51));
        final Label leaderLabel = new Label(userPosition+"", positionNumberLabelStyle);
        leaderLabel.setAlignment(Align.center);
        posLabelTable.add(leaderLabel).align(Align.center)
                .size(Calibrate.Vx(51),Calibrate.Vx(51));
        posStack.addActor(posLabelTable);

        listItemTable.add(posStack).size(Calibrate.Vx(51), Calibrate.Vx(51)).padLeft(Calibrate.Vx(10));



        // The checks are separate ifs, but a position matches at most one of them. Any other
        // position, including 0 or a negative one, keeps the white default style and an untinted
        // border.
        if (userPosition == 1)
        {
            posImage.setColor(new Color(0xfaaf3bff));
            leaderLabel.setStyle(positionNumberLabelStyle_1);
        }

        if (userPosition == 2)
        {
            posImage.setColor(new Color(0xccccccff));
            leaderLabel.setStyle(positionNumberLabelStyle_2);
        }

        if (userPosition == 3)
        {
            posImage.setColor(new Color(0xae9173ff));
            leaderLabel.setStyle(positionNumberLabelStyle_3);
        }

        final Image dividerImage = new Image();
        dividerImage.setDrawable(res.getPixmap(0x313339ff));
        listItemTable.add(dividerImage).size(Calibrate.Vx(1),Calibrate.Vy(43)).padLeft(Calibrate.Vx(8));

        final Image userProfileImage = new Image();
        userProfileImage.setDrawable(res.getDrawableOfAtlas("sub_user_icon"));
        listItemTable.add(userProfileImage).size(Calibrate.Vx(45),Calibrate.Vx(45)).
                padLeft(Calibrate.Vx(12));

        // The same placeholder-then-download step as in the tournament rows.
        imagesDownloaderManager.downloadImageByUrl(userImagePath, userProfileImage);

        final Label userNameLabel = new Label(encodeToUTF(userName), postionItemUserNameLabelStyle);
        userNameLabel.setAlignment(Align.left);
        listItemTable.add(userNameLabel).align(Align.left)
                .size(Calibrate.Vx(180),Calibrate.Vx(45))
                .padLeft(Calibrate.Vx(12));

        final Label experienceLabel = new Label(userScore+"", postionItemExperienceLabelStyle);
        experienceLabel.setAlignment(Align.center);
        listItemTable.add(experienceLabel).align(Align.left)
                .size(Calibrate.Vx(110),Calibrate.Vx(57))
                .padLeft(Calibrate.Vx(8));

        return listItemTable;
    }

    /**
     * Fills the given table with a vertical list of prizes. The list is sorted in place with
     * PrizeListModel.positionComparator, so the caller's list order changes too and the indices
     * captured below refer to the sorted order. Rows are 80 high, taller than the 65 of user rows,
     * to fit a name plus a description.
     */
    private void prizePageLayout(Table mainTable, final List<PrizeListModel> prizeList)
    {
        Table scrollTable = new Table();
        scrollTable.setSize(Calibrate.Vx(535), leaderListTableHeight);
        scrollTable.align(Align.top);

        Collections.sort(prizeList, PrizeListModel.positionComparator);

        for ( int i = 0; i < prizeList.size(); i++ )
        {
            // A prize lacking a name or description gets no row, so finalI only ever points at an
            // entry that passed this check.
            if (prizeList.get(i).getName() != null &&
                    prizeList.get(i).getDescription() != null)
            {
                Table listItemTable = getPrizeListItemTable( prizeList.get(i).getPosition(),
                        prizeList.get(i).getResourceID(),
                        prizeList.get(i).getName(),
                        prizeList.get(i).getDescription());

                listItemTable.setBackground(res.processNinePatchFile("item_background.9.png"));
                scrollTable.add(listItemTable).
                        size(Calibrate.Vx(530), Calibrate.Vy(80)).
                        padTop(Calibrate.Vy(8)).
                        align(Align.center)
                        .row();

                // The anonymous listener needs a final copy of i for each iteration; at click time
                // it reads prizeList through that index.
                final int finalI = i;
                // Unlike tournament rows, the whole row is the listener target here, since this
                // row table keeps the default touchable setting.
                listItemTable.addListener(new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);

                        PrizeItemDialog prizeItemDialog = new PrizeItemDialog(prizeList.get(finalI).getName(),
                                prizeList.get(finalI).getDescription(),
                                res.getDrawableByID(prizeList.get(finalI).getResourceID()));
                        stage.addActor(prizeItemDialog);
                    }
                });
            }
        }

        CustomScrollPane scrollPane = new CustomScrollPane(scrollTable);
        scrollPane.setFlingTime(0.5f);
        scrollPane.setScrollingDisabled(true, false);
        mainTable.add(scrollPane).size(Calibrate.Vx(535), leaderListTableHeight);
    }

    private Table getPrizeListItemTable(int itemPosition,
                                             final int itemImageResID,
                                             String itemName,
                                             final String itemDescription)
    {
        // Builds a prize row: tinted position badge, divider, prize image, then a block with the
        // name above the description. itemName is not passed through encodeToUTF, unlike user
        // names.
        Table listItemTable = new Table();
        listItemTable.align(Align.left);

        final Stack posStack = new Stack();
        posStack.setSize(Calibrate.Vx(51), Calibrate.Vx(51));

        final Image posImage = new Image();
        posImage.setDrawable(res.getDrawableOfAtlas("position_border"));
        posImage.setSize(Calibrate.Vx(51), Calibrate.Vx(51));
        posStack.addActor(posImage);

        final Table posLabelTable = new Table();
        posLabelTable.setSize(Calibrate.Vx(51), Calibrate.Vx(51));
        final Label leaderLabel = new Label(itemPosition+"", positionNumberLabelStyle);
        leaderLabel.setAlignment(Align.center);
        posLabelTable.add(leaderLabel).align(Align.center)
                .size(Calibrate.Vx(51),Calibrate.Vx(51));
        posStack.addActor(posLabelTable);

        if (itemPosition == 1)
        {
            posImage.setColor(new Color(0xfaaf3bff));
            leaderLabel.setStyle(positionNumberLabelStyle_1);
        }

        if (itemPosition == 2)
        {
            posImage.setColor(new Color(0xccccccff));
            leaderLabel.setStyle(positionNumberLabelStyle_2);
        }

        if (itemPosition == 3)
        {
            posImage.setColor(new Color(0xae9173ff));
            leaderLabel.setStyle(positionNumberLabelStyle_3);
        }

        // The badge cell is added after the tint checks. Its left padding of 18, and the divider
        // padding of 9, differ from the user rows.
        listItemTable.add(posStack).size(Calibrate.Vx(51), Calibrate.Vx(51)).padLeft(Calibrate.Vx(18));

        final Image dividerImage = new Image();
        dividerImage.setDrawable(res.getPixmap(0x313339ff));
        listItemTable.add(dividerImage).size(Calibrate.Vx(1),Calibrate.Vy(43)).padLeft(Calibrate.Vx(9));

        final Image itemImage = new Image();
        itemImage.setDrawable(res.getDrawableOfAtlas("sub_user_icon"));
        listItemTable.add(itemImage).size(Calibrate.Vx(50),Calibrate.Vx(50)).
                padLeft(Calibrate.Vx(16));
        // Replaces the placeholder drawable set above with the prize's own resource.
        itemImage.setDrawable(res.getDrawableByID(itemImageResID));

        Table descNameTable = new Table();
        final Label itemNameLabel = new Label(itemName, postionItemUserNameLabelStyle);
        itemNameLabel.setAlignment(Align.left);
        descNameTable.add(itemNameLabel).align(Align.left)
                .size(Calibrate.Vx(250),Calibrate.Vx(35)).row();

        // The description line is a CustomLabel given a max length of 50, in a 350 × 20 cell below
        // the 250 × 35 name cell.
        final CustomLabel descriptionLabel = new CustomLabel(itemDescription
                , postionItemDescriptionLabelStyle);
        descriptionLabel.setMaxLength(50);
        descriptionLabel.setAlignment(Align.left);
        descNameTable.add(descriptionLabel).align(Align.left)
                .size(Calibrate.Vx(350),Calibrate.Vx(20));

        listItemTable.add(descNameTable).size(Calibrate.Vx(353),Calibrate.Vx(55))
                .padLeft(Calibrate.Vx(18))
                .padRight(Calibrate.Vx(18));

        return listItemTable;
    }

    // initialise tournament counter table
    private void setupTournamentTimer(long date)
    {
        // Builds the countdown box: a title over three two-digit counters, and a repeating task
        // that refreshes them. It runs from the tournament response on the render thread, before
        // setupProfileTable.
        initTournamentTableConfig();

        final Table tournamentTable = new Table( );

        tournamentTable.setSize(tournamentTableWidth, tournamentTableHeight);
        tournamentTable.setPosition(tournamentTableX, tournamentTableY);

        final Label tournamentLabel = new Label("Tournament", tournamentlabelStyle);
        tournamentLabel.setAlignment(Align.center);
        tournamentTable.add(tournamentLabel).align(Align.center)
                .size(Calibrate.Vx(200),Calibrate.Vy(20)).colspan(3)
                .padTop(Calibrate.Vy(15)).padBottom(Calibrate.Vy(14)).row();

        final Label dayLabel_1 = new Label("0", counterLabelStyle);
        final Label dayLabel_2 = new Label("0", counterLabelStyle);

        // The last argument picks the caption: 0 for Day, 1 for Hour, 2 for Min.
        final Table  dayCounterTable = getCounterTable(dayLabel_1, dayLabel_2, 0);
        tournamentTable.add(dayCounterTable).size(Calibrate.Vx(65),Calibrate.Vy(49));

        final Label hourLabel_1 = new Label("0", counterLabelStyle);
        final Label hourLabel_2 = new Label("0", counterLabelStyle);

        final Table  hourCounterTable = getCounterTable(hourLabel_1, hourLabel_2, 1);
        tournamentTable.add(hourCounterTable).size(Calibrate.Vx(65),Calibrate.Vy(49));

        final Label minutesLabel_1 = new Label("0", counterLabelStyle);
        final Label minutesLabel_2 = new Label("0", counterLabelStyle);

        final Table  minutesCounterTable = getCounterTable(minutesLabel_1, minutesLabel_2, 2);
        tournamentTable.add(minutesCounterTable).size(Calibrate.Vx(65),Calibrate.Vy(49));

        stage.addActor(tournamentTable);

        // Copied into the field so the task can lower it between runs; the date parameter is not
        // read again.
        tournamentTime = date;

        // One CustomDate is reused by every run of the task.
        final CustomDate customDate = new CustomDate();

        new Timer();


        // counts the remaining tournament time down once per second
        tournamentTask = new Timer.Task()
        {
            @Override
            public void run()
            {
                // tournamentTime is in seconds; multiplying by 1000 gives CustomDate milliseconds.
                customDate.setMilliseconds(tournamentTime * 1000);
                // Each value is split into tens and units labels. A day value of 12 gives "1" and
                // "2", and 7 gives "0" and "7". A value over 99 puts every leading digit in the
                // first label, so 123 shows "12" and "3".
                dayLabel_1.setText((customDate.getDay()/10)+"");
                dayLabel_2.setText((customDate.getDay()%10)+"");
                hourLabel_1.setText((customDate.getHour()/10)+"");
                hourLabel_2.setText((customDate.getHour()%10)+"");
                minutesLabel_1.setText((customDate.getMinute()/10)+"");
                minutesLabel_2.setText((customDate.getMinute()%10)+"");
                // The decrement comes after the labels are set, so the first run shows the full
                // time from the response.
                tournamentTime -= 1;
            }
        };
        // With this libGDX overload the task runs once with no delay, then every second, repeating
        // until cancelled; dispose cancels it.
        Timer.schedule(tournamentTask, 0, 1);
    }

    /**
     * Chooses between the profile panel and the Facebook prompt, depending on whether a Facebook
     * token is present. It is called from the tournament response and again from
     * getCurrentUserDataRequest, and each call adds a new panel table to the stage.
     */
    private void setupProfileTable(CurrentUserModel currentUser)
    {
        // Each call registers a listener through AccessTokenUtils. When it fires,
        // getCurrentUserDataRequest fetches the user again and rebuilds this panel.
        AccessTokenUtils.setOnFacebookSignInListener(new FacebookSigninListener()
        {
            @Override
            public void isSignIn()
            {
                getCurrentUserDataRequest();
            }
        });

        // Must follow initTournamentTableConfig, because the panel width is copied from the
        // tournament width. The profile sits at y 15 with height 305, so it ends at 320, just
        // below the tournament box at y 325; both are at x 578.
        initProfileTableConfig();

        final String FBToken;
        // Only Android asks the game callback for a token. On any other platform the token is
        // empty, so the Facebook prompt is always shown there.
        if (Gdx.app.getType() == Application.ApplicationType.Android)
        {
            FBToken = ScreenController.getInstance().getAndroidGameCallback()
                    .getFacebookToken();
        }
        else
        {
            FBToken = "";
        }

        Table profileInfoTable = new Table( );
        profileInfoTable.setBackground(res.processNinePatchFile("item_background.9.png"));
        profileInfoTable.setSize(profileInfoTableWidth, profileInfoTableHeight);
        profileInfoTable.setPosition(profileTableX, profileTableY);

        // A non-empty token selects the signed-in profile; an empty one selects the prompt.
        if (!FBToken.equals(""))
        {
            Table profileStateTable = getProfileStateTable(currentUser.getName(),
                                                    currentUser.getUserImage(),
                                                    currentUser.getPosition(),
                                                    currentUser.getUserScore());
            profileInfoTable.add(profileStateTable).size(profileInfoTableWidth, profileInfoTableHeight);
        }
        else
        {
            Table fbStateTable = getFBStateTable();
            // refreshFbProfile uses this name to find and remove the prompt after sign-in.
            fbStateTable.setName("PROFILE_MAIN_TABLE");

            profileInfoTable.add(fbStateTable).size(profileInfoTableWidth, profileInfoTableHeight);
        }

        stage.addActor(profileInfoTable);

    }

    // get counter table
    private Table getCounterTable(final Label counterLabel_1, final Label counterLabel_2, int dhm)
    {

        // Builds one counter: a background box holding two digit labels with a thin divider
        // stacked over them, and a caption row below. The caller keeps the labels and changes
        // their text later, so this method only lays them out.
        Table mainTable = new Table();

        final Table counterTable = new Table();
        counterTable.setBackground(res.getDrawableOfAtlas("counter_bg"));

        // The Stack puts the divider table over the label table. Both center their content, so the
        // divider lands between the two digits.
        final Stack counterStack = new Stack();
        final Table counterLabelTable = new Table();
        counterLabel_1.setAlignment(Align.center);
        // The first digit has 10 right padding, so 20 + 10 + 20 uses 50 of the 65-wide box.
        counterLabelTable.add(counterLabel_1).size(Calibrate.Vx(20),Calibrate.Vy(40))
                .align(Align.center).padRight(Calibrate.Vx(10));
        counterLabel_2.setAlignment(Align.center);
        counterLabelTable.add(counterLabel_2).size(Calibrate.Vx(20),Calibrate.Vy(40)).
                align(Align.center);
        counterStack.addActor(counterLabelTable);

        final Table counterImageTable = new Table();
        final Image dividerImage = new Image();
        dividerImage.setDrawable(res.getPixmap(0x1F3249FF));
        counterImageTable.add(dividerImage).size(Calibrate.Vx(1.2f),Calibrate.Vy(27));
        counterStack.addActor(counterImageTable);


        counterTable.add(counterStack).size(Calibrate.Vx(65),Calibrate.Vy(40));
        mainTable.add(counterTable).size(Calibrate.Vx(65),Calibrate.Vy(40)).
                                                        padBottom(Calibrate.Vy(2)).row();

        // A dhm value other than 0, 1 or 2 adds no caption row.
        if (dhm == 0)
        {
            final Label dayLabel = new Label("Day", dayHourMinutesLabelStyle);
            dayLabel.setAlignment(Align.center);
            mainTable.add(dayLabel).size(Calibrate.Vx(30),Calibrate.Vy(12)).align(Align.center);
        }

        if (dhm == 1)
        {
            final Label hourLabel = new Label("Hour", dayHourMinutesLabelStyle);
            hourLabel.setAlignment(Align.center);
            mainTable.add(hourLabel).size(Calibrate.Vx(30),Calibrate.Vy(12)).align(Align.center);
        }

        if (dhm == 2)
        {
            final Label minutesLabel = new Label("Min", dayHourMinutesLabelStyle);
            minutesLabel.setAlignment(Align.center);
            mainTable.add(minutesLabel).size(Calibrate.Vx(30),Calibrate.Vy(12)).align(Align.center);
        }

        return mainTable;

    }

    /**
     * Builds the signed-in panel: name, large avatar, then the position and score lines.
     */
    private Table getProfileStateTable(String userName,
                                       String userImagePath,
                                       int userPosition,
                                       int userExperience)
    {

        Table mainTable = new Table();


        // A null name becomes a fixed placeholder before encodeToUTF, which calls getBytes on its
        // argument.
        userName = (userName==null)? "User Name" : userName;

        final Label userNameLabel = new Label(encodeToUTF(userName), profileNamelabelStyle);
        userNameLabel.setAlignment(Align.center);
        mainTable.add(userNameLabel).align(Align.left)
                                        .size(Calibrate.Vx(200),Calibrate.Vy(20))
                                        .padTop(Calibrate.Vy(15)).row();

        final Image userProfileImage = new Image();
        userProfileImage.setDrawable(res.getDrawableOfAtlas("main_user_icon"));
        mainTable.add(userProfileImage).size(Calibrate.Vx(146),Calibrate.Vx(146))
                                            .padTop(Calibrate.Vy(15)).row();
        // The same placeholder-then-download step as the list rows, at 146 units square.
        imagesDownloaderManager.downloadImageByUrl(userImagePath, userProfileImage);

        final Label userPositionLabel = new Label("position "+userPosition, profilePositionLabelStyle);
        userPositionLabel.setAlignment(Align.center);
        mainTable.add(userPositionLabel).align(Align.center)
                .size(Calibrate.Vx(200),Calibrate.Vy(20))
                .padTop(Calibrate.Vy(25)).row();

        final Label userExperienceLabel = new Label("score "+userExperience, profileExperienceLabelStyle);
        userExperienceLabel.setAlignment(Align.center);
        mainTable.add(userExperienceLabel).align(Align.center)
                .size(Calibrate.Vx(200),Calibrate.Vy(20))
                .padTop(Calibrate.Vy(13));

        return mainTable;

    }

    /**
     * Builds the signed-out prompt: a three-line message above a Facebook login button made from
     * two atlas drawables.
     */
    private Table getFBStateTable()
    {
        Table mainTable = new Table();

        final Label fbDescLabel = new Label("For joining to \n the tournament connect \n to facebook",
                fbDescriptionTextLabelStyle);
        fbDescLabel.setAlignment(Align.center);
        mainTable.add(fbDescLabel).size(Calibrate.Vx(200),Calibrate.Vy(100)).
                                                        align(Align.center).row();

        final Button.ButtonStyle fbBtnStyle = new Button.ButtonStyle();
        fbBtnStyle.up = res.getDrawableOfAtlas("fb_login_btn_up");
        fbBtnStyle.down = res.getDrawableOfAtlas("fb_login_btn_down");

        final Button fbloginBtn = new Button(fbBtnStyle);
        mainTable.add(fbloginBtn).size(Calibrate.Vx(135),Calibrate.Vx(30.65f)).
                padBottom(Calibrate.Vy(40)).align(Align.center);

        fbloginBtn.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                // The click only does something on Android: it sends an analytics event and asks
                // the Android callback to start its activity.
                if (Gdx.app.getType() == Application.ApplicationType.Android)
                {
                    track("facebook","click","facebook_btn");
                    ScreenController.getInstance().getAndroidGameCallback()
                            .onStartActivityA();
                }
            }
        });

        return mainTable;

    }

    /**
     * Order matters here. The stage must exist before the progress layout, title, back button and
     * tables are added to it. The image downloader must exist before any row is built. The styles
     * must exist before setupLeaderBoardTable, whose tab labels and later rows read them.
     */
    private void init()
    {
        stage = new Stage( );
        // Shown on the new stage. It stays up until the tournament response succeeds, or until a
        // request fails or is cancelled.
        progressLayout.show(stage);

        spriteBatch = new SpriteBatch( );
        imagesDownloaderManager = new ImagesDownloaderManager();

        Gdx.input.setInputProcessor(stage);

        initUiElements();
        initStyles();
        setupLeaderBoardTable();
    }

    /**
     * In calibrated units the list table starts at x 16 and is 549 wide, so it ends at 565. The
     * tournament and profile boxes start at x 578, leaving a 13-unit gap.
     */
    private void initLeaderListTableConfig()
    {
        leaderTabTableWidth = Calibrate.Vx(558);
        leaderTabTableHeight = Calibrate.Vy(200);

        leaderListTableWidth = Calibrate.Vx(549);
        leaderListTableHeight = Calibrate.Vy(357);

        leaderTabTableX = Calibrate.Vx(12);
        leaderTabTableY = Calibrate.Vy(216);

        leaderListTableX = Calibrate.Vx(16);
        leaderListTableY = Calibrate.Vy(15);
    }

    /**
     * x 578 plus width 203 ends at 781; y 325 plus 90 ends at 415, below the title at y 439.
     */
    private void initTournamentTableConfig()
    {
        tournamentTableWidth = Calibrate.Vx(203);
        tournamentTableHeight = Calibrate.Vy(90);
        tournamentTableX = Calibrate.Vx(578);
        tournamentTableY = Calibrate.Vy(325);
    }

    private void initProfileTableConfig()
    {
        // Copied rather than recalculated, so the profile panel has the same width as the
        // countdown box above it.
        profileInfoTableWidth = tournamentTableWidth;
        profileInfoTableHeight = Calibrate.Vy(305);
        profileTableX = Calibrate.Vx(578);
        profileTableY = Calibrate.Vy(15);
    }

    /**
     * Fetches weekly tournament data through Factory, passing the stage along with the listener.
     * The callback parses the body and checks the status with CheckResponse before posting any UI
     * work.
     */
    private void leadeBoardTournamentDataRequest()
    {
        Factory.getInstance().getLeaderBoardWeeklyData(new Net.HttpResponseListener()
        {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse)
            {


                // Every value the runnable needs is read here, before postRunnable, and captured
                // as a final local.
                final TornamentListModel response = ParserManager.getLeaderBoardData(httpResponse.getResultAsString());
                int statusCode = response.getStatusCode();
                final CurrentUserModel currentUser = response.getCurrentUser();
                final long tournamentTime = response.getTournamentTimeLeft();

                final List<UserListModel> weeklyUserList = response.getUserList();
                final List<PrizeListModel> prizeList = response.getPrizeList();

                if (CheckResponse.checkStatus(statusCode, stage))
                {
                    // postRunnable moves the table building onto the render thread, where libGDX
                    // runs the stage.
                    Gdx.app.postRunnable(new Runnable()
                    {
                        @Override
                        public void run()
                        {

                            // The layout method's result is added as a child of the page table of
                            // the same name.
                            tournamentListLayout.add(tournamentListLayout(weeklyUserList, prizeList))
                                    .size(leaderListTableWidth, leaderListTableHeight);

                            // The countdown is built before the profile, so tournamentTableWidth
                            // is set before initProfileTableConfig copies it.
                            setupTournamentTimer(tournamentTime);
                            setupProfileTable(currentUser);

                            // Hidden only after the page, the countdown and the profile panel are
                            // built.
                            progressLayout.hide();

                        }
                    });

                }

            }

            @Override
            public void failed(Throwable t)
            {
                // On failure or cancellation TestUtils is told and the progress layout is hidden,
                // so the screen stays usable with no data.
                TestUtils.failed(t);
                progressLayout.hide();
            }

            @Override
            public void cancelled()
            {
                TestUtils.cancelled();
                progressLayout.hide();
            }
        }, stage);
    }

    private void leaderBoardLeadersDataRequest()
    {
        // Same flow as the tournament request, but only the user list is used, and it goes into
        // the leaders page. A successful response here does not hide the progress layout.
        Factory.getInstance().getLeaderBoardTotalData(new Net.HttpResponseListener()
        {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse)
            {

                final TornamentListModel response = ParserManager.getLeaderBoardData(httpResponse.getResultAsString());
                int statusCode = response.getStatusCode();

                final List<UserListModel> leadersList = response.getUserList();

                if(CheckResponse.checkStatus(statusCode, stage))
                {
                    Gdx.app.postRunnable(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            leadersListLayout.add(leadersListLayout(leadersList))
                                    .size(leaderListTableWidth, leaderListTableHeight);
                        }
                    });

                }

            }

            @Override
            public void failed(Throwable t)
            {
                TestUtils.failed(t);
                progressLayout.hide();
            }

            @Override
            public void cancelled()
            {
                TestUtils.cancelled();
                progressLayout.hide();
            }
        }, stage);
    }

    private void leaderBoardFriendsDataRequest()
    {
        // Same flow again; the result goes into the friends page table. refreshFbProfile calls
        // this again after sign-in.
        Factory.getInstance().getLeaderBoardFriendsData(new Net.HttpResponseListener()
        {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse)
            {
                final TornamentListModel response = ParserManager.getLeaderBoardData(httpResponse.getResultAsString());
                int statusCode = response.getStatusCode();

                final List<UserListModel> friendsList = response.getUserList();

                if(CheckResponse.checkStatus(statusCode, stage))
                {
                    Gdx.app.postRunnable(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            friendsListLayout.add(leadersListLayout(friendsList))
                                    .size(leaderListTableWidth, leaderListTableHeight);
                        }
                    });

                }

            }

            @Override
            public void failed(Throwable t)
            {
                TestUtils.failed(t);
                progressLayout.hide();
            }

            @Override
            public void cancelled()
            {
                TestUtils.cancelled();
                progressLayout.hide();
            }
        }, stage);
    }

    // make request for current user data
    private void getCurrentUserDataRequest()
    {
        // Triggered by the sign-in listener. On a good status it posts a runnable that removes the
        // prompt, reloads friends, and rebuilds the profile panel with the returned user.
        Factory.getInstance().getCurrentUserData(new Net.HttpResponseListener()
        {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse)
            {

                String tmp = httpResponse.getResultAsString();

                final TornamentListModel response = ParserManager.getLeaderBoardData(tmp);
                int statusCode = response.getStatusCode();

                final CurrentUserModel currentUser = response.getCurrentUser();

                if(CheckResponse.checkStatus(statusCode, stage))
                {
                    Gdx.app.postRunnable(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Runs before setupProfileTable, so the prompt is gone and the friends
                            // request has been sent before the new panel is added.
                            refreshFbProfile();
                            setupProfileTable(currentUser);

                        }
                    });

                    progressLayout.hide();

                }

            }

            @Override
            public void failed(Throwable t)
            {
                TestUtils.failed(t);
                progressLayout.hide();
            }

            @Override
            public void cancelled()
            {
                TestUtils.cancelled();
                progressLayout.hide();
            }
        }, stage);
    }

    /**
     * Clears the friends page, removes the Facebook prompt found by its name, and requests the
     * friends list again.
     */
    private void refreshFbProfile()
    {
        // Emptying the page first means the next friends response adds a fresh list instead of
        // appending a second one.
        friendsListLayout.clearChildren();
        // Only top-level stage actors are walked, but Group.findActor searches all descendants by
        // name, so the prompt nested inside the profile container is found. The loop stops at the
        // first match.
        for(Actor actor : stage.getActors())
        {
            if (!(actor instanceof Table))continue;

            Actor papi = ((Table) actor).findActor("PROFILE_MAIN_TABLE");

            if ( papi != null )
            {
                papi.remove();
                break;
            }

        }

        leaderBoardFriendsDataRequest();
    }

    private void initUiElements()
    {
        final Label mainTitle = new Label(TITLE,
                new Label.LabelStyle(res.generateNeuropolFont(R.dimens.TITLE_SIZE), Color.WHITE));
        mainTitle.setAlignment(Align.center);
        // The title spans the full display width at y 439, above every other table.
        mainTitle.setPosition(0, Calibrate.Vy(439));
        mainTitle.setWidth(DisplayUtils.WIDTH);
        mainTitle.setHeight(Calibrate.Vy(20));
        stage.addActor(mainTitle);

        final ClickListener backScreenBtnClickListener = new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                track("back_screen","click","back_btn");
                backScreen();
            }
        };

        UiUtility uiUtility = new UiUtility();
        // The back button is 47 × 37, placed 60 units in from the right edge and the top edge.
        uiUtility.addBackButton(stage, backScreenBtnClickListener,
                DisplayUtils.WIDTH - Calibrate.Vx(60), DisplayUtils.HEIGHT - Calibrate.Vy(60),
                Calibrate.Vx(47), Calibrate.Vy(37));
    }

    private void initStyles()
    {

        // Font sizes are calibrated, then cast to int, which drops the fraction; Vy(16.5f) becomes
        // the whole number below it.
        leaderListTabLabelStyle = new Label.LabelStyle
                (res.generateNeuropolFont((int) Calibrate.Vy(14)), Color.WHITE);

        leaderPositionNumberLabelStyle = new Label.LabelStyle
                (res.generateMavenProMediumFont((int) Calibrate.Vy(16.5f)), new Color(0x040c19ff));

        positionNumberLabelStyle = new Label.LabelStyle
                (res.generateMavenProMediumFont((int) Calibrate.Vy(16.5f)), Color.WHITE);

        positionNumberLabelStyle_1 = new Label.LabelStyle
                (res.generateMavenProMediumFont((int) Calibrate.Vy(16.5f)), new Color(0xfaaf3bff));

        positionNumberLabelStyle_2 = new Label.LabelStyle
                (res.generateMavenProMediumFont((int) Calibrate.Vy(16.5f)), new Color(0xccccccff));

        positionNumberLabelStyle_3 = new Label.LabelStyle
                (res.generateMavenProMediumFont((int) Calibrate.Vy(16.5f)), new Color(0xae9173ff));

        postionItemUserNameLabelStyle = new Label.LabelStyle
                (res.generateMavenProMediumFont((int) Calibrate.Vy(18)), Color.WHITE);

        postionItemDescriptionLabelStyle = new Label.LabelStyle
                (res.generateMavenProMediumFont((int) Calibrate.Vy(13)), Color.WHITE);

        postionItemExperienceLabelStyle = new Label.LabelStyle
                (res.generateMavenProMediumFont((int) Calibrate.Vy(18)), new Color(0xFA9400FF));

        tournamentlabelStyle =
                new Label.LabelStyle(res.generateNeuropolFont((int) Calibrate.Vy(22)), Color.WHITE);

        counterLabelStyle =
                new Label.LabelStyle(res.generateNeuropolFont((int) Calibrate.Vy(20.5f)), Color.WHITE);

        dayHourMinutesLabelStyle =
                new Label.LabelStyle(res.generateMavenProMediumFont((int) Calibrate.Vy(10)), Color.WHITE);

        profileNamelabelStyle = new Label.LabelStyle
                (res.generateMavenProMediumFont((int) Calibrate.Vy(21)), Color.WHITE);

        profilePositionLabelStyle = new Label.LabelStyle
                (res.generateMavenProMediumFont((int) Calibrate.Vy(20)), Color.WHITE);

        profileExperienceLabelStyle = new Label.LabelStyle
                (res.generateMavenProMediumFont((int) Calibrate.Vy(20)), new Color(0xFA9400FF));

        fbDescriptionTextLabelStyle = new Label.LabelStyle
                (res.generateMavenProMediumFont((int) Calibrate.Vy(16)), Color.WHITE);

        fbDescriptionTextFieldStyle = new TextField.TextFieldStyle
                (res.generateMavenProMediumFont((int) Calibrate.Vy(16)), Color.WHITE, null, null, null);

    }

    @Override
    public void render(float delta)
    {
        // The background is drawn first with its own batch, then the stage acts and draws, so
        // stage actors appear on top.
        spriteBatch.begin();
        spriteBatch.draw(leaderBoardBackgroundTexture,
                0,
                0,
                DisplayUtils.WIDTH,
                DisplayUtils.HEIGHT);
        spriteBatch.end();

        // With no argument, Stage.act uses the frame delta from Gdx.graphics, capped by libGDX.
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height){}

    @Override
    public void pause(){}

    @Override
    public void resume(){}

    @Override
    public void hide(){}

    @Override
    public void dispose()
    {
        // The countdown is cancelled first, so it stops setting label text before the stage that
        // holds those labels is disposed.
        if (tournamentTask != null)
        {
            tournamentTask.cancel();
        }
        spriteBatch.dispose();
        stage.dispose();
    }

    @Override
    public void backScreen()
    {
        // hide is empty, so this call is where the batch and stage are released before HomePage
        // replaces this screen.
        dispose();
        ((Game) Gdx.app.getApplicationListener()).setScreen(new HomePage());
    }

    /**
     * Both overrides are empty; this screen hides its progress layout from the request callbacks
     * instead.
     */
    @Override
    public void closeProgressLayout(Button progressLayout)
    {
    }

    @Override
    public void closeProgressLayout()
    {
    }

    // reinterprets ISO-8859-1 decoded text as UTF-8
    private String encodeToUTF(String string)
    {
        // Each character is taken as one ISO-8859-1 byte, and the bytes are decoded as UTF-8. "Ã©"
        // gives bytes C3 A9, which decode to "é". Characters above U+00FF become '?' bytes. Java
        // requires both charsets, so the catch branch, which leaves null, is not expected to run.
        // A null argument throws, so callers check for null first.
        String str = null;
        try
        {
            byte[] bytes = string.getBytes("ISO-8859-1");
            str = new String(bytes, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public void show(){}

    private void track(String category,String action,String label)
    {
        // Adds SCREEN_NAME to every event sent through sendTrack.
        sendTrack(SCREEN_NAME,category,action,label);
    }

}

package screen;

import analytics.TrackScreen;

import assets.R;
import assets.ResourceManager;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import config.Calibrate;
import dialog.FirstTimeUserLayout;
import java.util.ArrayList;
import java.util.List;
import listener.FTUDroneReviveListener;
import listener.FTUNavigationListener;
import listener.FTUSkillResetListener;
import model.firsttimeuser.FTUObjectModel;

import tween.SpriteAccessor;
import utils.DisplayUtils;
import utils.customview.DroneManagementScrollPane;

public class DroneEditor extends TrackScreen implements Screen, IScreen {

	private ResourceManager res = ResourceManager.getInstance();
	private Drawable droneSelectorDrawable = res.getDrawableOfAtlas("drone_selector");
	private Drawable mainSelectorDrawable = res.getDrawableOfAtlas("main_selector");

	public static boolean isShowPopUp = false;
	private boolean isShowChooseDrone;
	private boolean isShowFTU;

	private Stage stage;
	private Sprite spriteBackground;
	private SpriteBatch spriteBatch;
	private Texture droneEditorBackgroundTexture = res.getTextureByID(R.id.BACKGROUND);
	
	private TweenManager tweenManager;
	private TweenCallback tweenCallback;

	// Dimensions
	private float screenWidth;
	private float screenHeight;
	private float skillContainerWidth;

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

	// Ftu
	private FirstTimeUserLayout firstTimeUserLayout;

	// Ftu Listener
	private FTUSkillResetListener ftuSkillResetListener;
	private FTUDroneReviveListener ftuDroneReviveListener;

	// Label styles
	private LabelStyle pointTextLabelStyle;
	private LabelStyle pointsValueLabelStyle;
	private LabelStyle droneLevelLabelStyle;
	private LabelStyle droneExperienceLabelStyle;
	private LabelStyle coolDownLabelStyleSmall;
	private LabelStyle mainPanelTitleLableStyle;
	private LabelStyle propertyWindowSubTitleLableStyle;
	private LabelStyle attributeWindowSubTitleLableStyle;
	private LabelStyle attributeValueLabelStyle;
	private LabelStyle propertyPowerValueLableStyle;
	private LabelStyle propertyConsumptionValueLableStyle;
	private LabelStyle propertyHealthValueLableStyle;
	private LabelStyle skillLevelLabelStyle;
	private LabelStyle inventoryItemSmallTitleLabelStyle;
	private LabelStyle skillCurrentStateTitleLabelStyle;
	private LabelStyle skillUpgradeListTitleLabelStyle;
	private LabelStyle skillUpgradeListLevelLabelStyle;
	private LabelStyle skillAddTitleLabelStyle;
	private LabelStyle skillAddDescTitleLabelStyle;
	private LabelStyle droneNameLabelStyle;
	private LabelStyle droneGoldValueLabelStyle;
	

	// TextField Styles
	private TextFieldStyle skillAddDescFieldlStyle;
	private TextFieldStyle skillUpgradeListDescFieldStyle;
	private TextFieldStyle hireDroneDescFieldStyle;
	

	// DroneListScrollPane

	private DroneManagementScrollPane droneListScrollPane;
	private List<DroneManagementScrollPane> mainPanelScrollPaneList = new ArrayList<DroneManagementScrollPane>();
	private List<Table> mainPanelTableList;

	private float droneListTableBaseWidth;
	private float droneListTableBaseHeight;
	private float droneListScrollPaneWidth;
	private float droneListScrollPaneHeight;
	private float droneListTableSubWidth;
	private float droneListTableSubHeight;
	private float droneListTableBaseX;
	private float droneListTableBaseY;
	private float droneListScrollPaneX;
	private float droneListScrollPaneY;

	// MainPanelScrollPane
	private float mainPanelTableBaseWidth;
	private float mainPanelTableBaseHeight;
	private float mainPanelScrollPaneWidth;
	private float mainPanelScrollPaneHeight;
	private float mainPanelTableSubWidth;
	private float mainPanelTableSubHeight;
	private float mainPanelTableBaseX;
	private float mainPanelTableBaseY;
	private float mainPanelScrollPaneX;
	private float mainPanelScrollPaneY;
	/**
	 * Shows the skill-reset hint for one drone's skill. Both numbers in dSnumber are 1-based, and
	 * firstTimeUserLayout must already be non-null because it is hidden first.
	 */
	private void showFTULayout_2(DSnumber dSnumber) {
		isShowFTU = true;
		firstTimeUserLayout.hide();
		firstTimeUserLayout = null;
		// Drone 1 keeps the table that is already in front. Any other drone swaps its table in and
		// scrolls the list to page droneNumber + 1, so drone 3 goes to page 4.
		if (dSnumber.droneNumber != 1) {
			droneListScrollPane.verticalSlideToPage(dSnumber.droneNumber + 1);
			mainPanelTableList.get(0).setVisible(false);
			mainPanelTableList.get(dSnumber.droneNumber - 1).setVisible(true);
			mainPanelTableList.get(dSnumber.droneNumber - 1).setZIndex(0);
		}

		// This runs for every drone, drone 1 included.
		mainPanelScrollPaneList.get(dSnumber.droneNumber - 1).horizontalSlideToPage(1);
		// Skill n sits at base + Vx(26.5) + (n - 1) * (Vx(5.5) + skillContainerWidth). Skill 3 is
		// base + Vx(26.5) + 2 * Vx(5.5) + 2 * Vx(132). A skillNumber outside 1..4 leaves circleX
		// at 0. skillContainerWidth stays 0 until initMainPanelConfig has run.
		float circleX = 0;
		switch (dSnumber.skillNumber) {
		case 1:
			circleX = mainPanelTableBaseX + Calibrate.Vx(26.5f);
			break;
		case 2:
			circleX = mainPanelTableBaseX + Calibrate.Vx(26.5f) + Calibrate.Vx(5.5f) + skillContainerWidth;
			break;
		case 3:
			circleX = mainPanelTableBaseX + Calibrate.Vx(26.5f) + 2 * Calibrate.Vx(5.5f) + 2 * skillContainerWidth;
			break;
		case 4:
			circleX = mainPanelTableBaseX + Calibrate.Vx(26.5f) + 3 * Calibrate.Vx(5.5f) + 3 * skillContainerWidth;
			break;
		}

		List<FTUObjectModel> ftuObjectModelList = new ArrayList<FTUObjectModel>();
		ftuObjectModelList
				.add(new FTUObjectModel(Calibrate.Vx(820), Gdx.graphics.getHeight() / 2, Calibrate.Vx(25), Calibrate
						.Vx(25), 0, 0, circleX, mainPanelTableBaseY + Calibrate.Vy(70), Calibrate.Vx(110),
						Calibrate.Vx(110), "The cooldown time of\nskill can be reset.", 0, Calibrate.Vx(320),
						Calibrate.Vy(180), false, true, false, false, false));

		firstTimeUserLayout = new FirstTimeUserLayout(ftuObjectModelList);
		firstTimeUserLayout.show(stage);
		// isShowFTU is cleared only here, so the selectors stay under the stage until the user
		// moves past the hint.
		firstTimeUserLayout.addFTUNavigationListener(new FTUNavigationListener() {

			@Override
			public void navigateListener() {
				isShowFTU = false;
				if (ftuSkillResetListener != null) {
					ftuSkillResetListener.skillResetListener();
				}
			}
		});
	}

	/**
	 * There is one listener slot, so a later call replaces the earlier listener.
	 */
	private void addFTUSkillResetListener(FTUSkillResetListener ftuSkillResetListener) {
		this.ftuSkillResetListener = ftuSkillResetListener;
	}

	/**
	 * Shows the revive hint. droneNumber is 1-based, and the previous layout must exist. The
	 * highlight circle is at a fixed spot, not one per drone.
	 */
	private void showFTULayout_3(int droneNumber) {
		isShowFTU = true;
		firstTimeUserLayout.hide();
		firstTimeUserLayout = null;

		if (droneNumber != 1) {
			droneListScrollPane.verticalSlideToPage(droneNumber + 1);
			mainPanelTableList.get(0).setVisible(false);
			mainPanelTableList.get(droneNumber - 1).setVisible(true);
			mainPanelTableList.get(droneNumber - 1).setZIndex(0);
			// The dead layer is configured only for drones other than the first.
			setDeadLayerTouchableConfig(droneNumber - 1, true);
		}

		List<FTUObjectModel> ftuObjectModelList = new ArrayList<FTUObjectModel>();
		ftuObjectModelList.add(new FTUObjectModel(Calibrate.Vx(820), Gdx.graphics.getHeight() / 2, Calibrate.Vx(25),
				Calibrate.Vx(25), 0, 0, Calibrate.Vx(40), Calibrate.Vy(103 + 84), Calibrate.Vx(110),
				Calibrate.Vx(110), "The drone can be revived.", 0, Calibrate.Vx(380), Calibrate.Vy(200), false,
				true, false, false, false));

		firstTimeUserLayout = new FirstTimeUserLayout(ftuObjectModelList);
		firstTimeUserLayout.show(stage);
		firstTimeUserLayout.addFTUNavigationListener(new FTUNavigationListener() {

			@Override
			public void navigateListener() {
				isShowFTU = false;
				if (ftuDroneReviveListener != null) {
					ftuDroneReviveListener.droneReviveListener();
				}
			}
		});
	}

	private void addFTUDroneReviveLIstener(FTUDroneReviveListener ftuDroneReviveListener) {
		this.ftuDroneReviveListener = ftuDroneReviveListener;
	}

	@Override
	public void backScreen() {
		((Game) Gdx.app.getApplicationListener()).setScreen(new HomePage());
		dispose();
	}

	@Override
	public void render(float delta) {
		// The tween advances before drawing so the sliding background shows this frame's position.
		this.tweenManager.update(delta);
		spriteBatch.begin();
		// The full background is drawn first, and the tweened copy is drawn over it as it slides
		// away.
		spriteBatch.draw(droneEditorBackgroundTexture, 0, 0, DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
		spriteBackground.draw(spriteBatch);
		spriteBatch.end();
		// The no-argument act() takes its delta from Gdx.graphics.
		stage.act();

		// While an overlay is shown, the selectors are drawn beneath the stage
		if (isShowChooseDrone || isShowFTU || isShowPopUp) {
			spriteBatch.begin();
			droneSelectorDrawable.draw(spriteBatch, Calibrate.Vx(18), Calibrate.Vy(152), Calibrate
								.Vx(157), Calibrate.Vy(176));
			mainSelectorDrawable.draw(spriteBatch, Calibrate.Vx(178), Calibrate.Vy(73), Calibrate
								.Vx(592), Calibrate.Vy(334));
			spriteBatch.end();
			stage.draw();
		} else {
			// With no overlay, the selectors are drawn over the stage. Each branch ends
			// spriteBatch before or after stage.draw, because the stage draws with its own batch.
			// Both branches use the same selector rectangles, so a change to one must be made in
			// the other.
			stage.draw();
			spriteBatch.begin();
			droneSelectorDrawable.draw(spriteBatch, Calibrate.Vx(18), Calibrate.Vy(152), Calibrate
								.Vx(157), Calibrate.Vy(176));
			mainSelectorDrawable.draw(spriteBatch, Calibrate.Vx(178), Calibrate.Vy(73), Calibrate
								.Vx(592), Calibrate.Vy(334));
			spriteBatch.end();
		}

	}
	/**
	 * Reads screenHeight, so initScreenSize must run first.
	 */
	private void initDroneListConfig() {
		// Table
		droneListTableBaseWidth = Calibrate.Vx(133);
		droneListTableBaseHeight = screenHeight;
		droneListScrollPaneWidth = droneListTableBaseWidth;
		droneListScrollPaneHeight = droneListTableBaseHeight;
		droneListTableSubWidth = Calibrate.Vx(133);
		droneListTableSubHeight = Calibrate.Vy(157);
		// Position
		droneListTableBaseX = Calibrate.Vx(25);
		droneListTableBaseY = Calibrate.Vy(0);
		droneListScrollPaneX = Calibrate.Vx(0);
		droneListScrollPaneY = Calibrate.Vy(0);
	}

	/**
	 * Sets skillContainerWidth and mainPanelTableBase{X,Y}, which the skill-reset hint uses for
	 * its circle position.
	 */
	private void initMainPanelConfig() {
		// Table
		mainPanelTableBaseWidth = Calibrate.Vx(615);
		mainPanelTableBaseHeight = Calibrate.Vy(314);
		mainPanelScrollPaneWidth = mainPanelTableBaseWidth;
		mainPanelScrollPaneHeight = mainPanelTableBaseHeight;
		mainPanelTableSubWidth = Calibrate.Vx(572);
		mainPanelTableSubHeight = Calibrate.Vy(314);
		skillContainerWidth = Calibrate.Vx(132);
		// Position
		mainPanelTableBaseX = Calibrate.Vx(188);
		mainPanelTableBaseY = Calibrate.Vy(83);
		mainPanelScrollPaneX = Calibrate.Vx(0);
		mainPanelScrollPaneY = Calibrate.Vy(0);
	}

	private void initScreenSize() {
		screenWidth = DisplayUtils.WIDTH;
		screenHeight = DisplayUtils.HEIGHT;
	}

	/**
	 * Font sizes are scaled with Calibrate and cast to int, so fractions are dropped. The R.dimens
	 * sizes are used as they are, without scaling. libGDX reads a Color built from an int as
	 * RGBA8888.
	 */
	private void initStyles() {
		droneLevelLabelStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate.Vy(12)), Color.WHITE);
		droneExperienceLabelStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate
				.Vy(12)), new Color(0xfaaf3bff));
		mainPanelTitleLableStyle = new LabelStyle(res.generateNeuropolFont((int) Calibrate.Vy(18)), Color.WHITE);
		propertyWindowSubTitleLableStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate
				.Vy(18)), Color.WHITE);
		propertyHealthValueLableStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate.Vx(17)),
				Color.WHITE);
		propertyPowerValueLableStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate.Vx(17)),
				Color.WHITE);
		propertyConsumptionValueLableStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate.Vx(17)),
				Color.WHITE);
		attributeWindowSubTitleLableStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate
				.Vy(16)), Color.WHITE);
		attributeValueLabelStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate.Vx(22)),
				new Color(0xff0000ff));
		skillLevelLabelStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate.Vy(14)), Color.WHITE);
		skillCurrentStateTitleLabelStyle = new LabelStyle(res.generateMavenProMediumFont(
				(int) Calibrate.Vy(14)), Color.WHITE);
		skillUpgradeListTitleLabelStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate
				.Vy(17)), Color.WHITE);
		skillAddTitleLabelStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate.Vy(17)), Color.WHITE);
		skillAddDescTitleLabelStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate
				.Vy(15)), Color.WHITE);
		skillAddDescFieldlStyle = new TextFieldStyle(res.generateMavenProMediumFont((int) Calibrate
				.Vy(13)), Color.WHITE, null, null, null);
		skillUpgradeListDescFieldStyle = new TextFieldStyle(res.generateMavenProMediumFont(R.dimens.NORMAL),
				Color.WHITE, null, null, null);
		skillUpgradeListLevelLabelStyle = new LabelStyle(res.generateMavenProMediumFont(R.dimens.HIGH),
				Color.WHITE);
		
		inventoryItemSmallTitleLabelStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate
				.Vy(13)), Color.WHITE);
		droneNameLabelStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate
				.Vy(17)), Color.WHITE);
		droneGoldValueLabelStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate
				.Vy(15)), new Color(0xfaaf3bff));
		hireDroneDescFieldStyle = new TextFieldStyle(res.generateMavenProMediumFont((int) Calibrate.Vy(15)), Color.WHITE,null, null, null);
		coolDownLabelStyleSmall = new LabelStyle(res.generateMavenProMediumFont(R.dimens.SMALL),
				Color.WHITE);
		// Cooldown labels get a background layer, which the other styles do not have.
		coolDownLabelStyleSmall.background = res.getDrawableOfAtlas("cool_down_state_layer");
		
		pointTextLabelStyle = new LabelStyle(res.generateNeuropolFont((int) Calibrate
				.Vy(17)), new Color(0xfaaf3bff));
		pointsValueLabelStyle = new LabelStyle(res.generateMavenProMediumFont((int) Calibrate
				.Vy(19)), new Color(0xfaaf3bff));
				
	}


	/**
	 * Slides the background sprite from x = 0 to x = -DisplayUtils.WIDTH over 1.5 seconds with
	 * easeOutCirc. tweenManager and tweenCallback must be set by setupTween first. Registering the
	 * accessor applies to every Sprite tween in the app.
	 */
	private void animEditorBackground() {
		spriteBackground = new Sprite(ResourceManager.getInstance().getTextureByID(R.id.BACKGROUND),
				(int) screenWidth, (int) screenHeight);

		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		Tween anim = Tween.to(spriteBackground, 1, 1.5f)
				.target(- DisplayUtils.WIDTH, 0)
				.ease(TweenEquations.easeOutCirc)
				.setCallback(tweenCallback);
		
		anim.start(tweenManager);
	}

	private void setupTween() {
		tweenManager = new TweenManager();
		// The callback does nothing, so finishing the slide does not trigger any further step.
		tweenCallback = new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
			}
		};
	}

	@Override
	public void show() {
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
	 * Only the batch and the stage are freed here. The textures and drawables come from
	 * ResourceManager, and this method leaves them alone.
	 */
	@Override
	public void dispose() {
		spriteBatch.dispose();
		stage.dispose();
	}



	@Override
	public void closeProgressLayout(Button btn) {
		
	}

	@Override
	public void closeProgressLayout() {
		
	}

	/**
	 * Every event from this screen is sent under the same screen name.
	 */
	private void track(String category, String action, String label) {
		sendTrack("DRONE_EDITOR_SCREEN", category, action, label);
	}
}

/*
 * Shows a splash screen with a drone image that fills from dark to light as a loading percentage
 * rises, and then hands over to HomePage. The first half of the percentage follows an image
 * download started once the network checks pass. The second half follows local resources that
 * ResourceManager loads on a background thread, which render() starts once the first half is done.
 * render() draws the stage together with a clipped dark-drone overlay and a yellow line that marks
 * the fill level. When loading ends, an exit animation switches to HomePage, passing the
 * notifications fetched in the meantime.
 */
package screen;

import analytics.TrackScreen;

import assets.DownloadResourcePercentListener;
import assets.ImagesDownloaderManager;
import assets.R;
import assets.ResourceManager;
import assets.ResourceManagerHelper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import config.Calibrate;

import constants.StatusCode;
import constants.Constants;

import dialog.AlertDialog;

import game.ScreenController;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import listener.VerifyAccessTokenListener;

import model.FBResponseObject;
import model.ResponseObject;
import model.droneeditor.DroneLevelModel;
import model.homepage.NotificationModel;
import model.sessionend.request.ComplexDataModel;
import model.sessionend.response.LevelCompletedDataModel;

import parser.ParserManager;

import repository.Factory;

import utils.AccessTokenUtils;
import utils.ColorUtils;
import utils.DisplayUtils;
import utils.SharedPreferanceHelper;
import utils.TestUtils;

public class SplashScreen extends TrackScreen implements Screen, IScreen {

	private static final String SCREEN_NAME = "SPLASH_SCREEN";
	private final String PATH = "path.png";
	private final String DRONE = "drone.png";
	private final String DRONE_DARK = "drone_darck.png";
	private String LOADING = "loading";
	private float PATH_RADIUS = Calibrate.Vy(404);
	private float DRONE_DIAMETER = Calibrate.Vy(314);
	private float DRONE_PAD = Calibrate.Vy(45);
	private float YELLOW_LINE_HEIGHT = Calibrate.Vy(2);
	private Stage stage;
	private Texture bgTexture;
	private Texture pathTexture;
	private Image pathImage;
	private Texture droneTexture;
	private Texture droneTextureDark;
	private Stack droneStack;
	private TextureRegion textureRegion;
	private Texture yellowLine;
	private Label loadingLabel;
	private Label percentLabel;
	private Thread loadResourcesThread;
	private int index;
	private float percent;
	private float prevPercent;
	private float prevPercentDownloadImages;
	private boolean flag_resources, flag_load_res;
	private float prevPercent1;
	private float checkerPercent;
	private ResourceManager res;
	private boolean isShowAlert;
	private List<NotificationModel> notificationList;
	private SpriteBatch spriteBatch = new SpriteBatch();
	/**
	 * Starts at the full drone height, so the whole drone is drawn dark until the first progress
	 * update.
	 */
	private float darkDroneDeltaHeight = DRONE_DIAMETER;
	/**
	 * Matches the initial droneStack y plus DRONE_PAD, so the overlay lines up with the drone
	 * image before shopLoadingProgress recomputes it.
	 */
	private float darkDroneRegineY = DRONE_PAD + Calibrate.Vy(67);
	/**
	 * Radius used in shopLoadingProgress to compute the yellow line's chord width across the round
	 * drone.
	 */
	private float darkDroneR = DRONE_DIAMETER / 2;
	private float tempLoadPercent;
	int counter;
	private float yellowLineY;
	private float yellowLineX;
	private float yellowLineWidth;
	/**
	 * While true, render() skips its own call to shopLoadingProgress. The download listener and
	 * the resource-progress branch still call it.
	 */
	boolean loadLock;
	private Timer timer;

	@Override
	public void show() {
		
		Gdx.input.setCatchBackKey(true);
		res = ResourceManager.getInstance();
		stage = new Stage();
		Gdx.input.setInputProcessor(stage);
		initUi();

		if (ScreenController.getInstance().getAndroidGameCallback() != null) {
			int versionCode = ScreenController.getInstance().getAndroidGameCallback().getVersionCode();
			if (versionCode != 0) {
				// A version code of 0 skips the check. Any other value that differs from the
				// stored one wipes all preferences, including cached lists and tokens, before the
				// new code is saved.
				if (versionCode != SharedPreferanceHelper.loadIntInPreferance("VERSION_CODE")) {
					SharedPreferanceHelper.clear();
					SharedPreferanceHelper.storeIntInPreferance("VERSION_CODE", versionCode);
				}
			}
		}
		// After the clear, so a token that comes back quickly is not cleared with the rest.
		checkNetworkState();

	}

	private void checkNetworkState() {
		// Runs only on Android, where the game callback can report connectivity. Other platforms
		// go straight to checkAccessUserData.
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			boolean isConnecton = ScreenController.getInstance().getAndroidGameCallback().checkConnection();
			boolean connectionType = ScreenController.getInstance().getAndroidGameCallback().checkConnectionType();
			if(isConnecton){
				// Connected, but checkConnectionType reported false: show an "ok" notice and
				// continue only after it is dismissed.
				if (!connectionType) {
					AlertDialog dialog = new AlertDialog("ok", "", Constants.ENTERNET_MESSAGE, new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							checkAccessUserData();
							isShowAlert = false;
						}
					});
					dialog.show(stage);
					// Set after show(), so render() switches to drawing the stage last and the
					// dialog stays above the drone overlay.
					isShowAlert = true;
				}else{
					checkAccessUserData();
				}
			}else{
				 //Noconnection
				AlertDialog dialog = new AlertDialog("retry", "", Constants.CHECK_INTERNET_CONNECTION_MSG, new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						isShowAlert = false;
						checkNetworkState();
					}
				});
				dialog.show(stage);
				isShowAlert = true;
			}
		}else{
			checkAccessUserData();
		}
	}

	private void checkAccessUserData() {
		// The image download starts whether or not the token is valid, so the progress bar moves
		// while token verification is pending.
		downloadImages();
		if (verifyAccessToken()) {
			checkGameSessionIsEnded();
			getDroneLevelList();
			getNotificationsRequest();
		} else {
			// With no token yet, the three requests wait for the verification callback and are
			// skipped entirely if verification fails.
			AccessTokenUtils.addVerifyAccessTokenListener(new VerifyAccessTokenListener() {

				@Override
				public void addVerifyAccessTokenListener(boolean success) {
					if (success) {
						checkGameSessionIsEnded();
						getDroneLevelList();
						getNotificationsRequest();
					}
				}
			});
		}
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			String fbToken = ScreenController.getInstance().getAndroidGameCallback().getFacebookToken();
					if(!fbToken.equals("")){
						checkFBtokenExpired(fbToken);
					}
		}
	}

	private void downloadImages() {
		ImagesDownloaderManager imagesDownloaderManager = new ImagesDownloaderManager();
		imagesDownloaderManager.addGetPercentListener(new DownloadResourcePercentListener() {
			@Override
			public void percentListener(int value) {
				// A first report of 100 with nothing before it (for example, all images already
				// present) jumps straight to 50 without redrawing. render() picks that up on its
				// next frame.
				if (prevPercentDownloadImages == 0 && value == 100) {
					percent = 50F;
				} else {
					// Each report adds half of the change in download percent, so downloads fill 0
					// to 50. For example, reports of 20 then 60 add 10 and then 20, for a total of
					// 30.
					float devideImages = value - prevPercentDownloadImages;
					percent += devideImages / 2;
					prevPercentDownloadImages = value;
					shopLoadingProgress();
				}
			}
		});
		imagesDownloaderManager.getAllImagesID();
	}

	private void progressEnded() {

		// The labels and the yellow line are removed, and textureRegion is nulled, so render()
		// stops drawing the overlay. yellowLine is disposed here, which is why dispose() does not
		// free it.
		percentLabel.remove();
		loadingLabel.remove();
		yellowLine.dispose();
		yellowLine = null;
		textureRegion = null;
		pathImage.setVisible(true);
		// The drone grows, shakes left and right three times, then slides to the right screen edge
		// before the screen switch runs.
		droneStack.addAction(Actions.sequence(Actions.scaleBy(Calibrate.Vy(30), Calibrate.Vy(30), 0.3f),
				Actions.repeat(3, Actions.sequence(Actions.moveBy(Calibrate.Vy(30), 0, 0.08f), Actions.moveBy(-Calibrate.Vy(30), 0, 0.08f))),
				Actions.moveTo(DisplayUtils.WIDTH, droneStack.getY(), 0.5f), Actions.run(new Runnable() {
					@Override
					public void run() {
						((Game) Gdx.app.getApplicationListener()).setScreen(new HomePage(notificationList));
						// Disposal is posted to a later frame so the stage is not disposed while
						// it is still running this action.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								SplashScreen.this.dispose();
							}
						});
					}
				})));
	}

	private void checkGameSessionIsEnded() {
		// A non-empty stored value is a session-end payload left from an earlier run. It is sent
		// again and cleared only on success.
		String complexData = SharedPreferanceHelper.loadStringInPreferance("game_session_end_complex_data");
		if(!complexData.isEmpty()){
			Gson gson = new Gson();
			ComplexDataModel complexDataModel =  gson.fromJson(complexData, ComplexDataModel.class);
			gameSessionEndRequest(complexDataModel);
		}
	}

	private void initUi() {
		bgTexture = new Texture(ResourceManagerHelper.SPLASH_SCREEN + "bg.jpg");
		bgTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Linear);
		pathTexture = new Texture(ResourceManagerHelper.SPLASH_SCREEN + PATH);
		pathTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Linear);
		droneTexture = new Texture(ResourceManagerHelper.SPLASH_SCREEN + DRONE);
		droneTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Linear);
		droneTextureDark = new Texture(ResourceManagerHelper.SPLASH_SCREEN + DRONE_DARK);
		droneTextureDark.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Linear);
		// The region starts as the whole dark texture. shopLoadingProgress later crops it to the
		// unfilled part.
		textureRegion = new TextureRegion(droneTextureDark);
		// A single solid strip one drone wide. Each draw stretches it to the current chord width.
		Pixmap pixmap = new Pixmap((int) DRONE_DIAMETER, (int) YELLOW_LINE_HEIGHT, Pixmap.Format.RGBA8888);
		pixmap.setColor(new Color(ColorUtils.DARK_YELLOW));
		pixmap.fill();
		yellowLine = new Texture(pixmap);
		// The pixels have already been uploaded into yellowLine, so the Pixmap is no longer
		// needed.
		pixmap.dispose();

		Image bgImage = new Image();
		bgImage.setDrawable(new TextureRegionDrawable(new TextureRegion(bgTexture)));
		bgImage.setSize(DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
		stage.addActor(bgImage);

		droneStack = new Stack();
		droneStack.setSize(PATH_RADIUS, PATH_RADIUS);
		// Centred horizontally. The same y is assumed by the initial darkDroneRegineY.
		droneStack.setPosition(DisplayUtils.WIDTH / 2 - PATH_RADIUS / 2, Calibrate.Vy(67));
		droneStack.setOrigin(Align.center);
		stage.addActor(droneStack);

		pathImage = new Image();
		pathImage.setDrawable(new TextureRegionDrawable(new TextureRegion(pathTexture)));
		pathImage.setSize(PATH_RADIUS, PATH_RADIUS);
		// Hidden during loading and revealed by progressEnded.
		pathImage.setVisible(false);
		droneStack.addActor(pathImage);

		Table droneTable = new Table();
		Image droneImage = new Image();
		droneImage.setSize(DRONE_DIAMETER, DRONE_DIAMETER);
		droneImage.setDrawable(new TextureRegionDrawable(new TextureRegion(droneTexture)));
		droneTable.add(droneImage).size(DRONE_DIAMETER, DRONE_DIAMETER).pad(DRONE_PAD);
		droneStack.addActor(droneTable);

		Label.LabelStyle labelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.NORMAL), new Color(ColorUtils.DARK_YELLOW));
		loadingLabel = new Label(LOADING, labelStyle);
		loadingLabel.setAlignment(Align.left);
		loadingLabel.setWidth(Calibrate.Vx(75));
		loadingLabel.setPosition(DisplayUtils.WIDTH / 2 - loadingLabel.getWidth() / 2, Calibrate.Vy(44));
		stage.addActor(loadingLabel);
		index = 0;
		timer = new Timer();
		// Every 250 ms, adds 0 to 3 dots after the loading text. index wraps from 4 back to 0.
		timer.schedule(new TimerTask() {
			public void run() {
				loadingLabel.setText(LOADING + "...".substring(0, index));
				index++;
				if (index == 4) {
					index = 0;
				}
			}
		}, 0, 250);

		percentLabel = new Label("0 %", labelStyle);
		percentLabel.setAlignment(Align.center);
		percentLabel.setOrigin(Align.bottomLeft);
		// The starting position, just right of the drone. shopLoadingProgress moves it to follow
		// the yellow line.
		percentLabel.setPosition(droneStack.getX() + droneStack.getWidth() - DRONE_PAD + Calibrate.Vx(5), Calibrate.Vy(80));
		stage.addActor(percentLabel);
	}



	private void shopLoadingProgress() {
		// Redraws only when percent has risen by at least 1 since the last redraw, so small steps
		// are batched.
		if (percent - prevPercent1 >= 1) {
			prevPercent1 = percent;
			// Keeps the top (100 - percent)% of the dark texture's rows. At 25%, 75% of the rows
			// remain.
			textureRegion.setRegion(0, 0, droneTextureDark.getWidth(), (int) (droneTextureDark.getHeight() * (100 - percent) / 100));
			darkDroneDeltaHeight = DRONE_DIAMETER * (100 - percent) / 100;
			// The dark part is drawn in the top of the drone area. At 25%, its height is 0.75 D,
			// and it starts 0.25 D above the drone's bottom edge.
			darkDroneRegineY = droneStack.getY() + DRONE_PAD + (DRONE_DIAMETER - darkDroneDeltaHeight);

			// Chord of the drone circle at the fill height: 2·sqrt(r² − (h − r)²). At 50%, h
			// equals r and the width is the full diameter. At 0% or 100%, the width is 0.
			yellowLineWidth = (float) (2 * Math.sqrt(darkDroneR * darkDroneR - Math.abs(darkDroneDeltaHeight - darkDroneR) * Math.abs(darkDroneDeltaHeight - darkDroneR)));
			yellowLineX = droneStack.getX() + DRONE_PAD + DRONE_DIAMETER / 2 - yellowLineWidth / 2;
			// The line sits just below the dark region's bottom edge, where the fill level is.
			yellowLineY = darkDroneRegineY - YELLOW_LINE_HEIGHT;
			percentLabel.setText((int) percent + " %");
			percentLabel.setPosition(yellowLineX + yellowLineWidth + Calibrate.Vy(40), yellowLineY);
			Gdx.app.log("aaaaaaaaaaa", "count = " + counter++ + "  deltan = "+ (tempLoadPercent - percent));
			// tempLoadPercent trails percent. While the gap is more than 2, it advances by one and
			// loadLock is set. Otherwise it catches up and the lock is released.
			if(Math.abs(tempLoadPercent - percent) > 2){
				shopLoadingProgress();
				tempLoadPercent += 1;
				loadLock = true;
			}else{
				tempLoadPercent = percent;
				loadLock = false;
				return;
			}
		}
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act();

		if(!loadLock){
			shopLoadingProgress();
		}

		// Without an alert, the overlay is drawn after the stage so it covers the stage's drone
		// image. With an alert, the stage is drawn last so the dialog stays on top.
		if(!isShowAlert){
			stage.draw();
			spriteBatch.begin();
			if (textureRegion != null) {
				spriteBatch.draw(textureRegion, droneStack.getX() + DRONE_PAD, darkDroneRegineY, DRONE_DIAMETER, darkDroneDeltaHeight);
			}
			if (yellowLine != null) {
				spriteBatch.draw(yellowLine, yellowLineX, yellowLineY, yellowLineWidth, YELLOW_LINE_HEIGHT);
			}
			spriteBatch.end();
		}else{
			spriteBatch.begin();
			if (textureRegion != null) {
				spriteBatch.draw(textureRegion, droneStack.getX() + DRONE_PAD, darkDroneRegineY, DRONE_DIAMETER, darkDroneDeltaHeight);
			}
			if (yellowLine != null) {
				spriteBatch.draw(yellowLine, yellowLineX, yellowLineY, yellowLineWidth, YELLOW_LINE_HEIGHT);
			}
			spriteBatch.end();
			stage.draw();
		}

		if (percent >= 50) {
			// One-shot guard, so the background loading thread is started only once.
			if (!flag_load_res) {
				flag_load_res = true;
				loadLocalResources();
			}
			// update() returning false means assets are still loading. percent then maps progress
			// into 50 to 100. For example, progress 0.4 gives 50 + 40/2 = 70.
			if (!ResourceManager.getInstance().update() && flag_load_res) {
				percent = 50 + (ResourceManager.getInstance().getProgress() * 100) / 2;
				// checkerPercent throttles redraws to rises of more than 1 point, apart from the
				// first pass.
				if (checkerPercent == 0 || (percent - checkerPercent) > 1) {
					checkerPercent = percent;
					if (percent <= 100) {
						shopLoadingProgress();
					}
				}
				prevPercent = ResourceManager.getInstance().getProgress() * 100;
			} else {
				// Finishes only once both the asset manager reports done and the loading thread
				// has exited. flag_resources makes this run a single time.
				if (!flag_resources && !loadResourcesThread.isAlive()) {
					Gdx.app.log("--------------","----------isAlive---------" + !loadResourcesThread.isAlive());
					flag_resources = true;
					res.initGeneralAtlas_1();
					// Cleared after building the atlas, which marks the end of this screen's use
					// of the manager.
					res = null;
					progressEnded();
				}
			}

		}
	}
	void loadLocalResources() {
		// Queues the global resources off the render thread. render() polls progress through
		// ResourceManager.update().
		loadResourcesThread = new Thread() {
			public void run() {
				TestUtils.logTest("start ------ 1");
				res.loadGlobalResources_1();
			}
		};
		loadResourcesThread.start();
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
		// Frees the textures this screen created. The timer cancel stops the loading-dots task.
		stage.dispose();
		bgTexture.dispose();
		pathTexture.dispose();
		droneTexture.dispose();
		droneTextureDark.dispose();
		spriteBatch.dispose();
		timer.cancel();
	}

	@Override
	public void backScreen() {
	}

	@Override
	public void closeProgressLayout(Button btn) {
	}

	@Override
	public void closeProgressLayout() {
	}

	/**
	 * Static, so it can be called without a SplashScreen. It fetches only when no list is cached,
	 * so a cached copy is never refreshed unless preferences are cleared.
	 */
	public static void getDroneLevelList(){
		if (SharedPreferanceHelper.loadStringInPreferance("drone_level_list").isEmpty()) {
			Factory.getInstance().GetDroneLevelList(new Net.HttpResponseListener() {
				@Override
				public void handleHttpResponse(Net.HttpResponse httpResponse) {
					if (httpResponse.getStatus().getStatusCode() == 200) {
						Type type = new TypeToken<ResponseObject<List<DroneLevelModel>>>() {
						}.getType();
						ResponseObject<List<DroneLevelModel>> responseObject = ParserManager.parsObject(httpResponse.getResultAsString(), type);
						if (responseObject.getStatusCode() == StatusCode.OK) {
							// Maps level to experience. A repeated level keeps the last value
							// seen.
							Map<Integer, Float> droneLevelMap = new HashMap<Integer, Float>();
							for (DroneLevelModel droneLevel : responseObject.getData()) {
								droneLevelMap.put(droneLevel.getLevel(), droneLevel.getExperience());
							}
							SharedPreferanceHelper.storeStringInPreferance("drone_level_list", new Gson().toJson(droneLevelMap));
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

	}

	private void gameSessionEndRequest(final ComplexDataModel complexDataModel) {
		Factory.getInstance().endGameSession(complexDataModel, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				if (httpResponse.getStatus().getStatusCode() == 200) {
					Type type = new TypeToken<ResponseObject<LevelCompletedDataModel>>() {
					}.getType();
					ResponseObject<LevelCompletedDataModel> responseObject = ParserManager.parsObject(httpResponse.getResultAsString(), type);
					if (responseObject.getStatusCode() == StatusCode.OK) {
						// Clearing the stored payload stops checkGameSessionIsEnded from sending
						// it again on the next launch.
						SharedPreferanceHelper.storeStringInPreferance("game_session_end_complex_data", "");
					}
				}
			}

			@Override
			public void failed(Throwable t) {
				TestUtils.failed(t);
				// On a network failure, a retry dialog resends the same payload each time it is
				// clicked.
				ClickListener clickListener = new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						gameSessionEndRequest(complexDataModel);
					}
				};
				AlertDialog dialog = new AlertDialog("retry", "", Constants.SESSION_END_RETRY_MSG, clickListener);
				dialog.show(stage);
			}

			@Override
			public void cancelled() {
				TestUtils.cancelled();
			}
		}, null);
	}

	private void getNotificationsRequest() {
		Factory.getInstance().getNotifications(new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				ResponseObject<List<NotificationModel>> response = ParserManager.getNotifications(httpResponse.getResultAsString());
				if (response.getStatusCode() == StatusCode.OK) {
					// Kept for progressEnded, which passes it to HomePage.
					notificationList = response.getData();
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

	private void checkFBtokenExpired(String fbToken) {
		Factory.getInstance().checkFBtokenExpired(fbToken , new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				FBResponseObject fbRespnoseObject = ParserManager.checkFBTokenExpired(httpResponse.getResultAsString());
				// Any error object in the response marks the token as expired. A response without
				// one marks it as valid.
				if(fbRespnoseObject.getError() != null){
					SharedPreferanceHelper.storeBooleanInPreferance("fb_token_is_expired", true);
				}else{
					SharedPreferanceHelper.storeBooleanInPreferance("fb_token_is_expired", false);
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

	private boolean verifyAccessToken() {
		// Only a completely empty token string counts as unverified. The token is not checked with
		// the server here.
		if (AccessTokenUtils.getAccessToken().getAccessToken().equals("")) {
			return false;
		}
		return true;
	}

	/**
	 * Tags analytics events with this screen's SCREEN_NAME.
	 */
	private void track(String category, String action, String label) {
		sendTrack(SCREEN_NAME, category, action, label);
	}

}

/*
 * Runs the game as one libGDX Game that starts on the splash screen and caches one screen per
 * ScreenEnum value, keyed by ordinal. The Android host sets the callback through
 * setAndroidGameCallback, and the device id is read once at that point. It keeps the app-kill and
 * Facebook dialog listeners that other code registers and relays events to them. It also forwards
 * store purchase data to the server and passes the returned wallet to the payment dialog when one
 * is given.
 */
package game;

import assets.ResourceManagerHelper;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.IntMap;
import com.google.gson.reflect.TypeToken;

import dialog.shop.PaymentDialog;

import enums.ScreenEnum;

import fb.AndroidGameCallback;

import java.lang.reflect.Type;

import listener.AppKillListener;
import listener.FBCloseDialogListener;

import model.ResponseObject;
import model.shop.WalletModel;

import parser.ParserManager;

import repository.Factory;

import utils.DisplayUtils;
import utils.GameUtils;
import utils.TestUtils;

public class ScreenController extends Game {

    private AndroidGameCallback androidGameCallback;
    private String androidDeviceID;
    private AppKillListener appKillListener;
    private FBCloseDialogListener fbCloseDialogListener;

    private Image splashImage;
    private IntMap<Screen> screens = new IntMap<>();

    /**
     * Created on the first getInstance call; the private constructor makes that the only way to
     * obtain one.
     */
    private static ScreenController instance;

    private ScreenController() {
    }

    public static ScreenController getInstance() {
        if (instance == null) return instance = new ScreenController();
        return instance;
    }

    public void setAndroidGameCallback(AndroidGameCallback androidGameCallback) {
        this.androidGameCallback = androidGameCallback;
        // The device id is copied here once, so later changes on the host side are not seen.
        this.androidDeviceID = androidGameCallback.getDeviceID();
    }

    public AndroidGameCallback getAndroidGameCallback() {
        return androidGameCallback;
    }

    @Override
    public void create() {
        show(ScreenEnum.SPLASH);
    }

    public String getAndroidDeviceID() {
        // Until a callback supplies an id, a hash of a fixed string is returned, so every such
        // device reports the same id.
        return androidDeviceID == null ? GameUtils.md5("lll54455") : androidDeviceID;
    }

    public void setAppKillListener(AppKillListener appKillListener) {
        this.appKillListener = appKillListener;
    }

    /**
     * Ignored when no listener is registered; only the most recently set listener is kept.
     */
    public void addCloseDialogEvent(String token) {
        if (fbCloseDialogListener != null)
            fbCloseDialogListener.dialogCloseListener(token);

    }

    public void addFBCLoseListener(FBCloseDialogListener fbCloseDialogListener) {
        this.fbCloseDialogListener = fbCloseDialogListener;
    }

    ////////SCREEN CONTROLLER

    public Screen show(final ScreenEnum screen) {

        // The first show of a screen creates it and later shows reuse the same object, so its
        // state persists until dispose(ScreenEnum) drops it.
        if (!screens.containsKey(screen.ordinal())) {
            screens.put(screen.ordinal(), screen.getScreenInstance());
        }

        setScreen(screens.get(screen.ordinal()));
        return screens.get(screen.ordinal());
    }

    /**
     * Caches screens the same way as show(ScreenEnum), but the switch waits for a cover image to
     * fade in on the given stage.
     */
    public void show(final ScreenEnum screen, Stage stage) {

        if (!screens.containsKey(screen.ordinal())) {
            screens.put(screen.ordinal(), screen.getScreenInstance());
        }

        // The cover faded in before the switch, made on first use and reused after.
        if (splashImage == null) {
            splashImage = new Image(new Texture(ResourceManagerHelper.SPLASH_SCREEN + "bg.jpg"));
            splashImage.setSize(DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
        }
        stage.addActor(splashImage);

        // Alpha is forced to 0 first so a reused image fades in from invisible; the switch runs
        // after the 0.5 s fade plus a 2 s delay, about 2.5 s in all.
        splashImage.addAction(Actions.sequence(Actions.alpha(0)
                , Actions.fadeIn(0.5f), Actions.delay(2), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setScreen(screens.get(screen.ordinal()));
                    }
                })));
    }

    /**
     * The entry is removed from the map before dispose, so the next show builds a new instance; a
     * screen that was never shown is ignored.
     */
    public void dispose(ScreenEnum screenEnum) {
        if (screens.containsKey(screenEnum.ordinal())) {
            Screen temp = screens.get(screenEnum.ordinal());
            screens.remove(screenEnum.ordinal());
            temp.dispose();
        }
    }

    /**
     * Overrides Game.dispose with an empty body, so cached screens are disposed only through
     * dispose(ScreenEnum).
     */
    @Override
    public void dispose() {
    }

    /**
     * Logs the listener before calling it, so a missing listener shows up as null in the log.
     */
    public void appKilled() {

        TestUtils.logTest("appKillListener = " + appKillListener);
        if (appKillListener != null) {
            appKillListener.appKilled();
        }
    }

    public void sendPurchasesDataInServer(
            final PaymentDialog paymentDialog, String purchaseData, String purchaseSignature) {
        // Called on a network thread; the reply is parsed as a wallet response and handed to the
        // payment dialog when one was passed.
        Net.HttpResponseListener httpResponseListener = new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String response = httpResponse.getResultAsString();
                Type responseType = new TypeToken<ResponseObject<WalletModel>>() {
                }.getType();
                ResponseObject<WalletModel> responseObject = ParserManager.parsObject(response, responseType);
                WalletModel wallet = responseObject.getData();
                if (paymentDialog != null) {
                    paymentDialog.refreshWallet(wallet);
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
        };
        Factory.getInstance().shopAddGemAndroid(purchaseData, purchaseSignature, httpResponseListener, null);
    }
}

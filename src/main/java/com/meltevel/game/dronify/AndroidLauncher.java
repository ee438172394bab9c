/*
 * Hosts the libGDX game on Android and is its platform bridge. onCreate registers this activity
 * with the ScreenController singleton as its AndroidGameCallback before initialize starts the
 * game, so game code can call back for connectivity checks, the Facebook token, a hashed device
 * id, analytics events and in-app purchases. Purchases go through an InAppPurchase object that
 * initInaAppBilling creates; onBuyItem uses it without a null check, so initInaAppBilling must run
 * first. onBuyItem disables the tapped button, and onActivityResult makes it touchable again.
 * Analytics uses static GoogleAnalytics and Tracker fields set at the end of onCreate, so
 * sendTrack depends on onCreate having finished.
 */
package com.meltevel.game.dronify;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.meltevel.game.dronify.fb.FbActivity;
import com.meltevel.game.dronify.inapppurchase.InAppPurchase;
import com.meltevel.game.dronify.video.VideoPlayerActivity;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import constants.Constants;

import dialog.shop.PaymentDialog;

import fb.AndroidGameCallback;

import game.ScreenController;

import listener.NoInternetConnectionListener;

import utils.GameUtils;
import utils.SharedPreferanceHelper;

public class AndroidLauncher extends AndroidApplication implements AndroidGameCallback {
    private static String accessToken;
    private InAppPurchase inAppPurchase;
    private ConnectivityManager connectManager;
    private NoInternetConnectionListener noInternetConnectionListener;
    /**
     * Button of the purchase in progress, kept so buyButtonEnable can make it touchable again when
     * an activity result comes back.
     */
    TextButton buyButton;
//  google analytics
    public static GoogleAnalytics analytics;
    public static Tracker tracker;


    @Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised before the game starts, so getFacebookToken can read
        // AccessToken once game code asks for it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Cached once; checkConnection and checkConnectionType both report connected when this is
        // null.
        connectManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // The callback is registered before initialize hands ScreenController to libGDX, so the
        // game can reach this activity from its first lifecycle call.
        ScreenController.getInstance().setAndroidGameCallback(this);
        getVersion();
		initialize(ScreenController.getInstance(), config);
        initGoogleAnalytics();

	}
    /**
     * Prefers the telephony device id and falls back to the secure ANDROID_ID setting when that is
     * null; getDeviceID hashes the result.
     */
    private String getUniqueID(){
        String myAndroidDeviceId = "";
        TelephonyManager mTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephony.getDeviceId() != null){
            myAndroidDeviceId = mTelephony.getDeviceId();
        }else{
            myAndroidDeviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
        }
        return myAndroidDeviceId;
    }
    @Override
    public boolean checkConnection(){
        boolean internetConnection = false;
        if(connectManager==null){
            // With no connectivity service the device is treated as online, so callers go ahead
            // instead of blocking.
            return true;
        }

        // Mobile network info can be null on devices without a mobile network, hence the null test
        // before reading its state; a CONNECTED mobile or a CONNECTED Wi-Fi network counts as
        // online.
        if((connectManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
                connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED){
            internetConnection = true;
        }
        return internetConnection;
    }
    @Override
    public boolean checkConnectionType(){
        // True only for a connected Wi-Fi network, or when there is no connectivity service at
        // all.
        if(connectManager==null){
            return true;
        }else if (connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED){
            return true;
        }
        return false;
    }
    @Override
    public void showNoInetDialog(){
        // When offline, shows a dialog that cannot be dismissed; retry calls this method again,
        // which rechecks and either shows a new dialog or notifies the listener, so the player
        // loops until a connection returns.
        if (!checkConnection()){
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog
                    .setMessage(Constants.CHECK_INTERNET_CONNECTION_MSG)
                    .setCancelable(false)
                    .setPositiveButton("retry",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    showNoInetDialog();

                                }
                            });
            // The dialog is created and shown on the main looper because this can be called from
            // the libGDX render thread, and Android UI must be touched on the main thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AlertDialog alert = alertDialog.create();
                    alert.show();
                }
            });
        }else if(noInternetConnectionListener!=null){
            noInternetConnectionListener.internetConnectionListener();
        }
    }

    @Override
    public void addConnectionListener(NoInternetConnectionListener noInternetConnectionListener) {
        // Only one listener is held; each call replaces the previous one.
        this.noInternetConnectionListener = noInternetConnectionListener;

    }

    @Override
    public String onStartActivityA() {
        // A negative request code makes Android deliver no result for this launch. The method
        // returns the static accessToken as it is at the moment of the call and does not wait for
        // FbActivity.
        Intent intent = new Intent(this, FbActivity.class);
            startActivityForResult(intent, -1);
        return accessToken;
    }

    @Override
    public boolean onCheckFbTokenIsExpired() {
        return SharedPreferanceHelper.loadBooleanInPreferance("fb_token_is_expired");
    }

    @Override
    public String getFacebookToken() {
        // Returns the current token text, or an empty string when there is no current token or it
        // has no text.
        if(AccessToken.getCurrentAccessToken()!=null && AccessToken.getCurrentAccessToken().getToken()!=null){
            return AccessToken.getCurrentAccessToken().getToken();
        }else{
            return "";
        }
    }

    @Override
    public String getDeviceID() {
        // Hands out the md5 hash of the raw identifier rather than the identifier itself.
        return GameUtils.md5(getUniqueID());
    }

    @Override
    public void goToHome() {
        // Opens the home screen as a new task; this activity is not finished, it only goes to the
        // background.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);

    }

    @Override
    public int getVersionCode() {
        // Stays 0 when the package lookup fails.
        int m = 0;
            try {
                m = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return m;
    }

    public String onStartActivityB() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int densityDpi = metrics.densityDpi;
        String device = "";
        // Only exact density values are mapped; a density such as 280 or 420 falls to "Unknown",
        // while 213 gives "TV".
        switch (densityDpi) {
            case 120:
                device = "LDPI";
                break;
            case 160:
                device = "MDPI";
                break;
            case 213:
                device = "TV";
                break;
            case 240:
                device = "HDPI";
                break;
            case 320:
                device = "XHDPI";
                break;
            case 480:
                device = "XXHDPI";
                break;
            case 640:
                device = "XXXHDPI";
                break;
            default:
                device = "Unknown";
                break;
        }
        return device;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(this.getClass().getName(), "kill");
        // The game is told the app is dying first, then billing is released if it was ever set up.
        ScreenController.getInstance().appKilled();
        if (inAppPurchase!=null){
            inAppPurchase.onDestroy();
        }
    }

    @Override
    public boolean onBuyItem(TextButton btn, String ItemID) {
        buyButton = btn;
        // Disabled so the item cannot be bought twice while a purchase is open. The result is
        // whatever buyItem returns.
        btn.setTouchable(Touchable.disabled);
       return inAppPurchase.buyItem(ItemID);
    }

    @Override
    public void initInaAppBilling(PaymentDialog paymentDialog) {
        // Billing is set up at most once per activity; later calls hand it the PaymentDialog now
        // showing, which a purchase refreshes and closes.
        if (inAppPurchase == null){
            inAppPurchase = new InAppPurchase(this, paymentDialog);
            inAppPurchase.initInAppBilling();
            Intent serviceIntent =
                    new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            this.bindService(serviceIntent,  this.inAppPurchase.mServiceConn, Context.BIND_AUTO_CREATE);
        } else {
            inAppPurchase.setPaymentDialog(paymentDialog);
        }
    }

    @Override
    public void showVideoActivity() {
        Intent intent = new Intent(this, VideoPlayerActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The buy button is re-enabled on every activity result, before the billing helper gets to
        // handle it.
        buyButtonEnable();
        if (inAppPurchase == null || !inAppPurchase.getHelper().handleActivityResult(requestCode, resultCode, data)) {
        }
    }

    // google analytics
    @Override
    public void sendTrack(String screenName,String category, String action, String label) {
        // Null or empty fields are replaced with fixed LibGDX_ placeholders so every hit carries
        // all four values; for example sendTrack(null, "shop", "", "x") sends screen
        // "LibGDX_Screen" and action "LibGDX_Action". The screen name stays on the tracker for
        // later hits.
        String temp_screenName = screenName==null || screenName.equals("")?"LibGDX_Screen":screenName;
        String temp_category= category==null || category.equals("")?"LibGDX_Category":category;
        String temp_action= action==null || action.equals("")?"LibGDX_Action":action;
        String temp_label= label==null || label.equals("")?"LibGDX_Label":label;
        tracker.setScreenName(temp_screenName);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(temp_category)
                .setAction(temp_action)
                .setLabel(temp_label)
                .build());
    }

    @Override
    public void inAppPurchaseDestroy() {
    }

    public void buyButtonEnable(){
        buyButton.setTouchable(Touchable.enabled);
    }
    private void initGoogleAnalytics(){
        analytics = GoogleAnalytics.getInstance(this);
        // The period is in seconds, so queued hits are dispatched every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }
}

/*
 * Declares what the shared game code asks of its Android host: connection checks, a Facebook token
 * and device id, in-app billing, analytics tracking, and video and navigation hooks.
 */
package fb;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import dialog.shop.PaymentDialog;

import listener.NoInternetConnectionListener;

public interface AndroidGameCallback {
    boolean checkConnection();
    boolean checkConnectionType();

    /**
     * Receives the button that triggered the purchase along with the store product id.
     */
    boolean onBuyItem(TextButton textButton, String googleItemID);

    String getFacebookToken();

    String getDeviceID();

    boolean onCheckFbTokenIsExpired();

    void showNoInetDialog();

    void addConnectionListener(NoInternetConnectionListener noInetCallback);

    void showVideoActivity();

    void sendTrack(String category, String action, String label, String value);

    String onStartActivityA();

    void inAppPurchaseDestroy();

    void initInaAppBilling(PaymentDialog paymentDialog);

    void goToHome();

    int getVersionCode();
}

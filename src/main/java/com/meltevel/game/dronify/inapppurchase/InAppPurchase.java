package com.meltevel.game.dronify.inapppurchase;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.meltevel.game.dronify.AndroidLauncher;

import dialog.shop.PaymentDialog;

/**
 * Google Play billing for PaymentDialog's gem packs. AndroidLauncher binds Play's billing service
 * with mServiceConn, buyItem opens Play's purchase screen, and the screen's result comes back
 * through getHelper().handleActivityResult.
 */
public class InAppPurchase {
    private AndroidLauncher activity;
    private PaymentDialog paymentDialog;
    private IabHelper helper;

    public ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            helper.service = IInAppBillingService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            helper.service = null;
        }
    };

    public InAppPurchase(AndroidLauncher activity, PaymentDialog paymentDialog) {
        this.activity = activity;
        this.paymentDialog = paymentDialog;
    }

    /**
     * Must run before the service is bound, since mServiceConn hands the service to the helper.
     */
    public void initInAppBilling() {
        helper = new IabHelper(activity, paymentDialog);
    }

    /**
     * False when the purchase screen could not be opened (service not bound yet, or Play refused).
     */
    public boolean buyItem(String sku) {
        return helper.launchPurchaseFlow(sku);
    }

    public void setPaymentDialog(PaymentDialog paymentDialog) {
        helper.paymentDialog = paymentDialog;
    }

    public IabHelper getHelper() {
        return helper;
    }

    public void onDestroy() {
        activity.unbindService(mServiceConn);
    }
}

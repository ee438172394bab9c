package com.meltevel.game.dronify.inapppurchase;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import dialog.shop.PaymentDialog;

import game.ScreenController;

/**
 * The in-app billing (version 3) calls: opens Play's purchase screen for a product and reads what
 * it returns. A bought pack's data and signature go to the game server, which checks them and
 * credits the gems; the pack is then consumed so that it can be bought again.
 */
public class IabHelper {
    private static final int API_VERSION = 3;
    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int REQUEST_CODE = 10001;
    private Activity activity;
    PaymentDialog paymentDialog;
    IInAppBillingService service;

    IabHelper(Activity activity, PaymentDialog paymentDialog) {
        this.activity = activity;
        this.paymentDialog = paymentDialog;
    }

    boolean launchPurchaseFlow(String sku) {
        if (service == null) {
            return false;
        }
        try {
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, activity.getPackageName(), sku, "inapp", "");
            if (buyIntentBundle.getInt("RESPONSE_CODE") != BILLING_RESPONSE_RESULT_OK) {
                return false;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
            return true;
        } catch (RemoteException | IntentSender.SendIntentException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True when the result is the purchase screen's, whatever it says; a cancelled purchase sends
     * nothing.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK
                && data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK) == BILLING_RESPONSE_RESULT_OK) {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            ScreenController.getInstance().sendPurchasesDataInServer(paymentDialog, purchaseData,
                    data.getStringExtra("INAPP_DATA_SIGNATURE"));
            try {
                service.consumePurchase(API_VERSION, activity.getPackageName(),
                        new JSONObject(purchaseData).getString("purchaseToken"));
            } catch (RemoteException | JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}

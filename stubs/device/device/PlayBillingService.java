package device;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play's in-app billing service (the Play Store's side of
 * IInAppBillingService), for Robolectric. It answers unpaid: its purchase screen comes back
 * cancelled, unless test code has set paid; then it comes back with a purchase (data JSON and the
 * made-up SIGNATURE) that the client hands to the game server.
 *
 * How it is used:
 *   PlayBillingService.register(application);
 *       device.Phone does it for each start, before the launcher binds (opening PaymentDialog ->
 *       initInaAppBilling -> bindService); it also sets paid back to false.
 *   tap a buy button: getBuyIntent here, then the launcher starts the purchase screen with
 *       startIntentSenderForResult (Robolectric only records it).
 *   PlayBillingService.paid = true;       only test code, only to buy; device.Play never sets it.
 *   PlayBillingService.answer(activity);  the user leaves the purchase screen (device.Play does it
 *       after each command that opened one, a test by hand): its result reaches
 *       activity.onActivityResult -> InAppPurchase's helper -> ScreenController.sendPurchasesDataInServer.
 * A bought pack stays owned (getBuyIntent answers ITEM_ALREADY_OWNED, 7) until the client consumes it.
 */
public class PlayBillingService extends IInAppBillingService.Stub {
    public static final String SIGNATURE = "standin-signature";
    public static boolean paid;
    private static PlayBillingService instance;
    private final Context context;
    private final Map<String, String> ownedSkuByToken = new HashMap<>();
    private String packageName;
    private String sku;
    private int orders;

    private PlayBillingService(Context context) {
        this.context = context;
    }

    public static void register(Application application) {
        paid = false;
        instance = new PlayBillingService(application);
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.android.vending", PlayBillingService.class.getName()), instance);
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        if (ownedSkuByToken.containsValue(sku)) {
            bundle.putInt("RESPONSE_CODE", 7);
            return bundle;
        }
        this.packageName = packageName;
        this.sku = sku;
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0,
                new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return ownedSkuByToken.remove(purchaseToken) != null ? 0 : 8;
    }

    /** The purchase screen's result for the last getBuyIntent: bought when paid, else cancelled. Returns its sku. */
    public static String answer(Activity activity) {
        Intent data = new Intent();
        data.putExtra("RESPONSE_CODE", paid ? 0 : 1);
        if (paid) {
            String token = "standin-purchase-" + (++instance.orders);
            instance.ownedSkuByToken.put(token, instance.sku);
            data.putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"GPA.standin-" + instance.orders
                    + "\",\"packageName\":\"" + instance.packageName + "\",\"productId\":\"" + instance.sku
                    + "\",\"purchaseTime\":" + System.currentTimeMillis()
                    + ",\"purchaseState\":0,\"purchaseToken\":\"" + token + "\"}");
            data.putExtra("INAPP_DATA_SIGNATURE", SIGNATURE);
        }
        Shadows.shadowOf(activity).callOnActivityResult(Shadows.shadowOf(activity).getLastIntentSenderRequest().requestCode,
                paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        return instance.sku;
    }
}

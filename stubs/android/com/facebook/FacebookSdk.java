package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Facebook SDK's FacebookSdk (the SDK is a sign-in service that cannot be had
 * here). sdkInitialize loads the token of the last sign-in from the app's preferences, so
 * AccessToken.getCurrentAccessToken() still answers after the app starts again.
 */
public final class FacebookSdk {
    static SharedPreferences preferences;

    public static void sdkInitialize(Context context) {
        preferences = context.getSharedPreferences("com.facebook.sdk", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        AccessToken.currentAccessToken = token == null ? null : new AccessToken(token);
    }
}

package com.facebook;

/**
 * Stand-in for the Facebook SDK's AccessToken: the token of the signed-in user, kept in the
 * app's preferences (see FacebookSdk).
 */
public final class AccessToken {
    static AccessToken currentAccessToken;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
        FacebookSdk.preferences.edit().putString("token", accessToken == null ? null : accessToken.token).apply();
    }

    public String getToken() {
        return token;
    }
}

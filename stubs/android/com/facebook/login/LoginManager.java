package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's LoginManager. No Facebook screen and no network: a sign-in
 * succeeds at once with the made-up token TOKEN, which becomes the current AccessToken; a log out
 * clears it.
 */
public class LoginManager {
    public static final String TOKEN = "standin-facebook-token";
    private static LoginManager instance;
    /** Set only by a test: the user cancels the next sign-in (the stand-in has no screen to cancel on). */
    public static boolean cancelNext;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (cancelNext) {
            cancelNext = false;
            callback.onCancel();
            return;
        }
        AccessToken accessToken = new AccessToken(TOKEN);
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}

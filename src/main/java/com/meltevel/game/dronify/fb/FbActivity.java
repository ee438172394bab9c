package com.meltevel.game.dronify.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import fb.AndroidGameCallback;

import game.ScreenController;

import utils.AccessTokenUtils;

/**
 * Facebook sign-in and log out, started by AndroidLauncher.onStartActivityA. A user with a current
 * Facebook token is logged out. Otherwise the user signs in; on success the game server
 * exchanges the Facebook token for the game's token (AccessTokenUtils, which tells the sign-in
 * listener). The game is then told the Facebook token, or "" after a log out or when the sign-in
 * did not happen, and the activity finishes.
 */
public class FbActivity extends Activity {
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A signed-in user whose Facebook token is current is logged out (HomePage's "log out").
        AndroidGameCallback game = ScreenController.getInstance().getAndroidGameCallback();
        if (!game.getFacebookToken().equals("") && !game.onCheckFbTokenIsExpired()) {
            LoginManager.getInstance().logOut();
            close("");
            return;
        }
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                String facebookToken = loginResult.getAccessToken().getToken();
                AccessTokenUtils.signInWithFacebook(facebookToken);
                close(facebookToken);
            }

            @Override
            public void onCancel() {
                close("");
            }

            @Override
            public void onError(FacebookException error) {
                close("");
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    // The close listener (HomePage) shows "connect" for "" and "log out" for a Facebook token.
    private void close(String facebookToken) {
        ScreenController.getInstance().addCloseDialogEvent(facebookToken);
        finish();
    }
}

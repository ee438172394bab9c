package utils;

import com.badlogic.gdx.Net;
import com.google.gson.reflect.TypeToken;

import listener.FacebookSigninListener;
import listener.VerifyAccessTokenListener;

import model.ResponseObject;

import parser.ParserManager;

import repository.Factory;

/**
 * Holds the game server's access token. It lives in the preferences, so it survives restarts and
 * is gone once the preferences are cleared.
 */
public class AccessTokenUtils {

    private static final String ACCESS_TOKEN = "access_token";

    private static FacebookSigninListener facebookSigninListener;

    /**
     * The stored token; its text is "" when there is none.
     */
    public static GameToken getAccessToken() {
        return new GameToken(SharedPreferanceHelper.loadStringInPreferance(ACCESS_TOKEN));
    }

    public static void setAccessToken(String accessToken) {
        SharedPreferanceHelper.storeStringInPreferance(ACCESS_TOKEN, accessToken);
    }

    /**
     * Gets a token for this device (General/GetTokenByDeviceId), stores it and tells the listener
     * whether it succeeded.
     */
    public static void addVerifyAccessTokenListener(final VerifyAccessTokenListener verifyAccessTokenListener) {
        Factory.getInstance().getBasicAccessToken(new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                verifyAccessTokenListener.addVerifyAccessTokenListener(storeToken(httpResponse));
            }

            @Override
            public void failed(Throwable t) {
                TestUtils.failed(t);
                verifyAccessTokenListener.addVerifyAccessTokenListener(false);
            }

            @Override
            public void cancelled() {
                TestUtils.cancelled();
                verifyAccessTokenListener.addVerifyAccessTokenListener(false);
            }
        });
    }

    /**
     * Only one listener is kept; it is told when a Facebook sign-in has given the game a token.
     */
    public static void setOnFacebookSignInListener(FacebookSigninListener listener) {
        facebookSigninListener = listener;
    }

    /**
     * Called by the Facebook sign-in activity with the Facebook token: exchanges it for a game
     * token (General/GetTokenByFacebookToken), stores that and tells the sign-in listener.
     */
    public static void signInWithFacebook(String facebookToken) {
        Factory.getInstance().getTokenByFacebookToken(facebookToken, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                if (storeToken(httpResponse) && facebookSigninListener != null) {
                    facebookSigninListener.isSignIn();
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
        }, null);
    }

    // Stores the token of a ResponseObject<String> answer when its status is OK.
    private static boolean storeToken(Net.HttpResponse httpResponse) {
        ResponseObject<String> responseObject = ParserManager.parsObject(httpResponse.getResultAsString(),
                new TypeToken<ResponseObject<String>>() {
                }.getType());
        if (CheckResponse.checkStatus(responseObject.getStatusCode(), null)) {
            setAccessToken(responseObject.getData());
            return true;
        }
        return false;
    }

    /**
     * The game server's access token, as sent in the AuthenticationToken header.
     */
    public static class GameToken {
        private String accessToken;

        public GameToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }
}

/*
 * Builds a request preset with a 5000 ms timeout, the given method and URL, the current access
 * token header and an Android platform header.
 */
package repository;

import com.badlogic.gdx.Net;

import constants.Constants;

import utils.AccessTokenUtils;

public class CustomHttpRequest extends Net.HttpRequest {

    public CustomHttpRequest(String method, String url) {
        setTimeOut(5000);
        setMethod(method);
        setUrl(url);
        // The token is read once here, so a request built before a refresh keeps the old token.
        setHeader(Constants.AUTHENTICATIONTOKEN, AccessTokenUtils.getAccessToken().getAccessToken());
        setHeader(Constants.PLATFORM, "Android");
    }
}

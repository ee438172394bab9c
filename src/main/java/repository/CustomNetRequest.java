/*
 * Sends requests through libGDX networking and wraps the caller's listener so that each response
 * first records the server time difference from its Date header. A 401 status starts an
 * access-token refresh through the Factory singleton. On a 200 refresh reply the new token is
 * stored and the original request is rebuilt and resent. Any other refresh outcome reaches the
 * caller as a failure or cancellation. Non-401 responses go straight to the caller's listener.
 */
package repository;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import model.ResponseObject;

import parser.ParserManager;

import utils.AccessTokenUtils;
import utils.CheckResponse;
import utils.GameUtils;
import utils.SharedPreferanceHelper;
import utils.TestUtils;

public class CustomNetRequest {
    /**
     * send httpRequest to server
     */
    static void send(final Net.HttpRequest httpRequest, final Net.HttpResponseListener httpResponseListener) {
        // Failures and cancellations pass straight through, while every response goes through the
        // 401 check before the caller sees it.
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // Runs before the status check, so even a 401 reply updates the stored server time
                // difference.
                GameUtils.storeServerTimeDifference(httpResponse.getHeader("Date"));
                checkIsAutorized(httpResponse, httpResponseListener, httpRequest);
                // For a non-401 reply this log runs after the caller's handler has returned,
                // because that handler is called synchronously inside the check.
                Gdx.app.log(Repository.LOG, "response ... result");
            }

            @Override
            public void failed(Throwable t) {
                httpResponseListener.failed(t);
            }

            @Override
            public void cancelled() {
                httpResponseListener.cancelled();
            }
        });
    }

    /**
     * The caller's listener gets exactly one outcome: the original response, the retry's result,
     * or a failure or cancellation from the refresh.
     */
    private static void checkIsAutorized(Net.HttpResponse httpResponse,
                                         final Net.HttpResponseListener httpResponseListener,
                                         final Net.HttpRequest httpRequest) {
        if (httpResponse.getStatus().getStatusCode() == 401) {
            Gdx.app.log(Repository.LOG, "401 error not authenticate");
            Net.HttpResponseListener authenticateListener = new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse refreshResponse) {
                    // Only a 200 refresh reply leads to a retry; any other code becomes a failure
                    // carrying that code, e.g. "token refresh status 500".
                    if (refreshResponse.getStatus().getStatusCode() == 200) {
                        ResponseObject<String> responseObject =
                                ParserManager.parsObject(refreshResponse.getResultAsString(),
                                        new TypeToken<ResponseObject<String>>() {
                                        }.getType());
                        // When the body's status check passes, the returned data becomes the new
                        // access token, which the rebuilt request below picks up in its
                        // constructor.
                        if (CheckResponse.checkStatus(responseObject.getStatusCode(), null)) {
                            AccessTokenUtils.setAccessToken(responseObject.getData());
                            // Keeps a persisted count of successful refreshes under "for_test" and
                            // logs it; a stored 2 becomes 3.
                            int for_test_i = SharedPreferanceHelper.loadIntInPreferance("for_test");
                            for_test_i++;
                            SharedPreferanceHelper.storeIntInPreferance("for_test", for_test_i);
                            TestUtils.logErrors("getBasicAccessToken --- " + for_test_i);
                        } else {
                            TestUtils.logErrors("token error---" + responseObject.getStatusCode());
                        }
                        // The retry runs even when the status check fails. It reuses the method,
                        // URL, body and extra headers of the first request.
                        CustomHttpRequest customHttpRequest =
                                new CustomHttpRequest(httpRequest.getMethod(), httpRequest.getUrl());
                        // The body is copied only when the first request had one, so a bodiless
                        // request stays bodiless.
                        if (httpRequest.getContent() != null) {
                            customHttpRequest.setContent(httpRequest.getContent());
                        }
                        for (Map.Entry<String, String> header : httpRequest.getHeaders().entrySet()) {
                            // Headers the constructor already set, including the token header, are
                            // not overwritten, so the refreshed token replaces the stale one from
                            // the first request.
                            if (!customHttpRequest.getHeaders().containsKey(header.getKey())) {
                                customHttpRequest.setHeader(header.getKey(), header.getValue());
                            }
                        }
                        // Sent directly rather than through send, so a second 401 on the retry
                        // reaches the caller unchanged instead of starting another refresh.
                        Gdx.net.sendHttpRequest(customHttpRequest, httpResponseListener);
                    } else {
                        httpResponseListener.failed(new Exception("token refresh status "
                                + refreshResponse.getStatus().getStatusCode()));
                    }
                }

                @Override
                public void failed(Throwable t) {
                    Gdx.app.log(Repository.LOG, "authenticate filed");
                    httpResponseListener.failed(t);
                }

                @Override
                public void cancelled() {
                    Gdx.app.log(Repository.LOG, "authenticate canceled");
                    httpResponseListener.cancelled();
                }
            };
            // The refresh reply arrives in authenticateListener above; nothing here waits for it.
            Factory.getInstance().refreshAccessToken(authenticateListener, null);
        } else {
            httpResponseListener.handleHttpResponse(httpResponse);
        }
    }
}

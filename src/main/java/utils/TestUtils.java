/*
 * Debug helpers: logging under fixed tags through Gdx.app.log, toasts on a Stage via GdxToast,
 * debug outlines on actors, and sending log text to the server through Factory.SEND_LOG. GameUtils
 * uses logTest for its traces, and failed and cancelled as network listener callbacks.
 */
package utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import repository.Factory;

import utils.customview.GdxToast;

public class TestUtils
{
    public static void failed(Throwable t)
    {
        Gdx.app.log("faild:---", t.getMessage());
    }

    /**
     * Prints the stack trace, logs the message and shows it as a toast on the given stage.
     */
    public static void failed(Throwable t, Stage stage)
    {
        t.printStackTrace();
        Gdx.app.log("faild:---", t.getMessage());
        GdxToast.MakeText(stage, t.getMessage());
    }

    public static void cancelled()
    {
        Gdx.app.log("cancelled:---", "cancelled");
    }

    public static void onDebuging(Actor act)
    {
        act.setDebug(true);
    }

    public static void logErrors(String msg)
    {
        Gdx.app.log("errors:---", msg);
    }

    public static void logTest(String msg)
    {
        Gdx.app.log("TEST:---", msg);
    }

    public static void showErrorsToast(Stage stage, String msg)
    {
        GdxToast.MakeText(stage, msg);
    }

    /**
     * Fire and forget: the listener ignores the response, failure and cancellation, so nothing
     * reports whether the log arrived.
     */
    public static void sendTestLogInServer(String msg)
    {


        Factory.getInstance().SEND_LOG(msg, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {

            }

            @Override
            public void failed(Throwable t) {

            }

            @Override
            public void cancelled() {

            }
        });
    }

    /**
     * Same as the single-argument form, but also passes title, type, module id and function name
     * to SEND_LOG.
     */
    public static void sendTestLogInServer(String msg, String title, String type, String modulId, String funcName)
    {


        Factory.getInstance().SEND_LOG(msg, title,type,modulId,funcName, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {

            }

            @Override
            public void failed(Throwable t) {

            }

            @Override
            public void cancelled() {

            }
        });
    }
}

package utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import constants.Constants;
import constants.StatusCode;

import dialog.AlertDialog;
import dialog.shop.PaymentDialog;

import game.ScreenController;

import listener.PaymentDialogIsShowListener;

import parser.ParserManager;

import screen.ShopScreen;

/**
 * Checks the StatusCode of a server answer. Any code but OK is reported to the user on the given
 * stage; a shortage of gold or gems offers the gem payment dialog.
 */
public class CheckResponse {

    private static final String BUY = "buy";

    private static PaymentDialogIsShowListener paymentDialogIsShowListener;

    /**
     * True only for StatusCode.OK. Otherwise, when stage is not null, the message for the code is
     * shown on it on the render thread (callers are usually on the network thread).
     */
    public static boolean checkStatus(int statusCode, final Stage stage) {
        if (statusCode == StatusCode.OK) {
            return true;
        }
        if (stage != null) {
            final int code = statusCode;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    showMessage(code, stage);
                }
            });
        }
        return false;
    }

    public static boolean checkStatus(String responseJson, Stage stage) {
        return checkStatus(ParserManager.getStatusCode(responseJson), stage);
    }

    /**
     * Reads the body, so the caller cannot read it again.
     */
    public static boolean checkStatus(Net.HttpResponse httpResponse, Stage stage) {
        return checkStatus(httpResponse.getResultAsString(), stage);
    }

    /**
     * Only one listener is kept; it is told each time the payment dialog is shown.
     */
    public static void addPaymentDialogShowListener(PaymentDialogIsShowListener listener) {
        paymentDialogIsShowListener = listener;
    }

    static String getMessage(int statusCode) {
        switch (statusCode) {
            case StatusCode.ParameterNull:
            case StatusCode.CheckError:
                return Constants.VALIDATION_ERROR;
            case StatusCode.InvalidOperation:
            case StatusCode.Limited:
                return Constants.NOT_ALLOWED_ACTION;
            case StatusCode.LessGoldGem:
                return Constants.GOLD_And_GEM_IS_LOW_MSG;
            case StatusCode.LessGold:
                return Constants.GOLD_IS_LOW_MSG;
            case StatusCode.LessGem:
                return Constants.GEM_IS_LOW_MSG;
            case StatusCode.ActiveSession:
                return Constants.SESSION_ERROR;
            default:
                return Constants.SERVER_ERROR;
        }
    }

    private static void showMessage(int statusCode, final Stage stage) {
        AlertDialog alertDialog;
        // Every shortage message tells the user to buy gems, so each offers the gem packs.
        if (statusCode == StatusCode.LessGoldGem || statusCode == StatusCode.LessGold
                || statusCode == StatusCode.LessGem) {
            alertDialog = new AlertDialog(BUY, Constants.CANCEL, getMessage(statusCode), new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    showPaymentDialog(stage);
                }
            }, new ClickListener(), null);
        } else {
            alertDialog = new AlertDialog(Constants.OK, "", getMessage(statusCode), new ClickListener());
        }
        alertDialog.show(stage);
    }

    private static void showPaymentDialog(Stage stage) {
        // Inside the shop the dialog refreshes the shop's wallet after a purchase.
        Screen screen = ScreenController.getInstance().getScreen();
        PaymentDialog paymentDialog = new PaymentDialog(screen instanceof ShopScreen ? (ShopScreen) screen : null);
        paymentDialog.show(stage);
        if (paymentDialogIsShowListener != null) {
            paymentDialogIsShowListener.paymentDialogIsShowListener();
        }
    }
}

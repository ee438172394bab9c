/*
 * Presents a coupon-entry form over a dimmed full-screen backdrop, with a close button, a single
 * code field on a rounded background and a submit button. Submit unlocks once the field holds five
 * characters, and pressing it sends the text as typed through Factory.applyCoupon. When
 * CheckResponse.checkStatus accepts the parsed status, a posted runnable refreshes the given
 * ShopScreen's wallet, closes the dialog and shows an AlertDialog on the stored stage. The dialog
 * creates the texture behind the field and disposes it on closing.
 */
package dialog.shop;

import assets.ResourceManager;
import assets.ResourceManagerHelper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import config.Calibrate;

import constants.Constants;

import dialog.AlertDialog;
import dialog.MyDialog;

import parser.ParserManager;

import repository.Factory;

import screen.ShopScreen;

import utils.CheckResponse;
import utils.DisplayUtils;
import utils.PixmapEditorView;
import utils.TestUtils;
import utils.UiUtility;

public class CouponDialog extends MyDialog {

    private TextField.TextFieldStyle couponTextStyle;
    TextArea inputTextField;
    private Stage stage;
    private ResourceManager res;
    /**
     * Each dialog instance creates this texture in initContent from a generated pixmap, and only
     * closeDialog disposes it.
     */
    private Texture inputBackgroundTexture;

    public CouponDialog(Stage stage, final ShopScreen shopScreen){
        this.stage = stage;
        res = ResourceManager.getInstance();

        // initStyles has to come first because the code field is created with couponTextStyle.
        initStyles();
        initContent(shopScreen);
    }

    private void initContent(final ShopScreen shopScreen) {
        setSize(DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
        setBackground(res.getPixmap(0.8f , true));

        float contentTableWidth = Calibrate.Vx(400);
        float contentTableHeight = Calibrate.Vy(200);

        final Table contentTable = new Table();
        contentTable.pad(Calibrate.Vx(18));
        contentTable.setBackground(res.getDrawableByPath(ResourceManagerHelper.POP_UP_SMALL));

        UiUtility uiUtility = new UiUtility();
        Button closeButton = uiUtility.addCloseButton(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closeDialog();
            }
        });
        contentTable.add(closeButton).size(Calibrate.Vy(32),Calibrate.Vy(32)).padTop(Calibrate.Vy(100)).padLeft(Calibrate.Vx(330)).row();

        Table inputTable = new Table();
        inputBackgroundTexture = new Texture(PixmapEditorView
                .getPixmapRoundedRectangle((int)Calibrate.Vx(322), (int)Calibrate.Vy(30), 15, -1));
        inputTable.setBackground(new TextureRegionDrawable(new TextureRegion(inputBackgroundTexture)));

        inputTextField = new TextArea("", couponTextStyle);
        inputTextField.setMessageText("code");
        inputTextField.setAlignment(Align.left);
        // With the five-character minimum below, only codes of 5 to 15 characters can be
        // submitted.
        inputTextField.setMaxLength(15);

        inputTable.add(inputTextField).size(Calibrate.Vx(322),Calibrate.Vy(30)).padTop(Calibrate.Vy(10)).padLeft(Calibrate.Vx(10));
        contentTable.add(inputTable).size(Calibrate.Vx(322),Calibrate.Vy(30)).pad(Calibrate.Vy(20),Calibrate.Vx(39),Calibrate.Vy(18),Calibrate.Vx(39)).row();

        Button.ButtonStyle submitBtnStyle = new Button.ButtonStyle();
        submitBtnStyle.up = res.getDrawableOfAtlas("submit_up");
        submitBtnStyle.down = res.getDrawableOfAtlas("submit_down");
        final Button submitBtn = new Button(submitBtnStyle);
        submitBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Passes the field text unchanged, along with the screen whose wallet is refreshed
                // on success.
                applyCouponRequest(inputTextField.getText() , shopScreen);
            }
        });
        // Submitting stays disabled until a long enough code has been typed
        submitBtn.setDisabled(true);
        submitBtn.setTouchable(Touchable.disabled);


        inputTextField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c){
                // Checks the whole text after every keystroke: "ABCD" keeps submit locked, a fifth
                // character unlocks it, and deleting back to four locks it again.
                if(textField.getText().length() < 5){
                    submitBtn.setDisabled(true);
                    submitBtn.setTouchable(Touchable.disabled);
                }else{
                    submitBtn.setDisabled(false);
                    submitBtn.setTouchable(Touchable.enabled);
                }
            }
        });


        contentTable.add(submitBtn).size(Calibrate.Vx(154),Calibrate.Vy(51)).padBottom(Calibrate.Vy(110));

        add(contentTable).size(contentTableWidth,contentTableHeight);
    }

    private void initStyles(){

        couponTextStyle = new TextField.TextFieldStyle(
                res.generateNeuropolFont((int)Calibrate.Vy(20)),
                Color.BLACK ,
                res.getPixmap(0.8f , true),
                res.getPixmap(0.3f ,true), null);
    }


    private void closeDialog(){
        for(Actor t : getChildren()){
        }
        // Detaches the dialog by identity from the stage's actor list, clears its children,
        // actions and listeners, and removes it from its parent.
        getStage().getActors().removeValue(this, false);
        this.clearChildren();
        this.clear();
        this.remove();
        // Disposal comes after removal, so the actor that draws the texture is gone before its GPU
        // memory is freed.
        inputBackgroundTexture.dispose();
    }

    private void applyCouponRequest(String code , final ShopScreen shopScreen) {

        Factory.getInstance().applyCoupon(code, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                int statusCode = ParserManager.getStatusCode(httpResponse.getResultAsString());
                // If checkStatus rejects the status, the dialog stays open with the entered code.
                if(CheckResponse.checkStatus(statusCode,stage)) {
                    // Refresh, close and show the confirmation on the rendering thread
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run () {
                            shopScreen.refreshWallet();
                            closeDialog();

                            // The alert uses the stored stage because getStage() on this dialog
                            // returns null once closeDialog has removed it.
                            AlertDialog dialog =  new AlertDialog(Constants.OK , "" , "50 gems was added to wallet." ,
                                    new ClickListener());
                            dialog.show(stage);
                        }
                    });

                }

            }

            @Override
            public void failed(Throwable t) {
                // Failure and cancellation go to TestUtils; the dialog stays open and the submit
                // button keeps its current state.
                TestUtils.failed(t);
            }

            @Override
            public void cancelled() {
                TestUtils.cancelled();
            }
        },stage);

    }
}

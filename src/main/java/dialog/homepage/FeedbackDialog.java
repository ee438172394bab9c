/*
 * Builds a full-screen feedback form over a dimmed backdrop, with a close button, a multi-line
 * text area and a submit button stacked in one background table. Submit unlocks once the text
 * reaches four characters. Pressing it locks the button, URL-encodes the text and posts it through
 * Factory.sendFeedBack. When CheckResponse.checkStatus accepts the parsed status code, a
 * confirmation line is appended to the text area and a Timer closes the dialog 0.8 seconds later.
 */
package dialog.homepage;

import assets.ResourceManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import config.Calibrate;

import dialog.MyDialog;

import java.net.URLEncoder;

import parser.ParserManager;

import repository.Factory;

import utils.CheckResponse;
import utils.DisplayUtils;
import utils.TestUtils;
import utils.UiUtility;

public class FeedbackDialog extends MyDialog {

    private TextField.TextFieldStyle feedbackTextStyle;
    /**
     * Package-visible, unlike the other fields. The submit listener reads it, and the response
     * listener appends the confirmation after whatever the user typed.
     */
    TextArea inputTextField;
    /**
     * The caller's stage, handed to the request and to CheckResponse.checkStatus, whereas closing
     * goes through getStage().
     */
    private Stage stage;
    private ResourceManager res;

    public FeedbackDialog(Stage stage){
        this.stage = stage;
        res = ResourceManager.getInstance();

        // initStyles must run first because the text area is built with feedbackTextStyle, which
        // is still null before that call.
        initStyles();
        initContent();
    }

    private void initContent() {
        setSize(DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
        setBackground(res.getPixmap(0.7f , true));

        // Kept as locals so the touch listener can compute the raised position from the same width
        // and height used for the final cell size.
        float contentTableWidth = Calibrate.Vx(520);
        float contentTableHeight = Calibrate.Vy(275);

        final Table contentTable = new Table();
        contentTable.pad(Calibrate.Vx(18));
        contentTable.setBackground(res.getDrawableOfAtlas("feedback_bg"));

        UiUtility uiUtility = new UiUtility();
        Button closeButton = uiUtility.addCloseButton(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closeDialog();
            }
        });
        // The close button gets its own first row, pushed right by the left pad, and row() starts
        // the text area on the next row.
        contentTable.add(closeButton).size(Calibrate.Vy(32),Calibrate.Vy(32)).padTop(Calibrate.Vy(38)).padLeft(Calibrate.Vx(440)).row();

        Table inputTable = new Table();
        inputTable.setBackground(res.getDrawableOfAtlas("feedback_text_bg"));

        inputTextField = new TextArea("", feedbackTextStyle);
        inputTextField.setMessageText("We are open to your feedback on how to \n improve the game. Type your feedback.");
        inputTextField.setAlignment(Align.left);
        // Caps the feedback at 2000 characters, which also bounds the text URL-encoded into the
        // request.
        inputTextField.setMaxLength(2000);

        inputTable.add(inputTextField).size(Calibrate.Vx(424),Calibrate.Vy(111));
        contentTable.add(inputTable).size(Calibrate.Vx(438),Calibrate.Vy(125)).pad(Calibrate.Vy(8),Calibrate.Vx(39),Calibrate.Vy(18),Calibrate.Vx(39)).row();

        Button.ButtonStyle submitBtnStyle = new Button.ButtonStyle();
        submitBtnStyle.up = res.getDrawableOfAtlas("submit_up");
        submitBtnStyle.down = res.getDrawableOfAtlas("submit_down");
        final Button submitBtn = new Button(submitBtnStyle);
        submitBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Locking the button before the request stops a second tap from sending the same
                // feedback twice. It becomes usable again only when keyTyped sees four or more
                // characters.
                submitBtn.setDisabled(true);
                submitBtn.setTouchable(Touchable.disabled);
                sendfeedBackRequest(inputTextField.getText());
                Gdx.input.setOnscreenKeyboardVisible(false);
            }
        });
        // Submitting stays disabled until enough text has been typed
        submitBtn.setDisabled(true);
        submitBtn.setTouchable(Touchable.disabled);

        inputTextField.addListener(new ClickListener(){

            // Move the dialog up so the on-screen keyboard does not cover it
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The x value centres the table horizontally, and y is contentTableHeight / 1.3,
                // about 77% of its height, reached over 0.25 seconds.
                contentTable.addAction(Actions.moveTo(DisplayUtils.WIDTH / 2f - contentTableWidth / 2, contentTableHeight / 1.3f, 0.25f));
                return super.touchDown(event, x, y, pointer, button);
            }

        });

        inputTextField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c){
                // Reads the full text after each keystroke, so deletions count too: "abc" keeps
                // submit locked, a fourth character unlocks it, and backspacing to three locks it
                // again.
                if(textField.getText().length() < 4){
                    submitBtn.setDisabled(true);
                    submitBtn.setTouchable(Touchable.disabled);
                }else{
                    submitBtn.setDisabled(false);
                    submitBtn.setTouchable(Touchable.enabled);
                }
            }
        });

        if(Gdx.input.isKeyPressed(Input.Keys.BACK))
            Gdx.app.log("asd","asd");
        if(Gdx.input.isButtonPressed(Input.Buttons.FORWARD))
            Gdx.app.log("asd","asd");

        contentTable.add(submitBtn).size(Calibrate.Vx(154),Calibrate.Vy(51)).padBottom(Calibrate.Vy(45));

        add(contentTable).size(contentTableWidth,contentTableHeight);
    }

    private void initStyles(){

        // The arguments are the font, the black text colour, the cursor drawable and the selection
        // drawable. The null background lets the feedback_text_bg table behind the area show
        // through.
        feedbackTextStyle = new TextField.TextFieldStyle(
                res.generateMavenProMediumFont((int)Calibrate.Vy(20)),
                Color.BLACK ,
                res.getPixmap(0.8f , true),
                res.getPixmap(0.3f ,true), null);
    }


    /**
     * Hides any keyboard the text area opened, then detaches the dialog. removeValue with false
     * matches by identity, clearChildren and clear drop its actors, actions and listeners, and
     * remove takes it off its parent. getStage() must be non-null here.
     */
    private void closeDialog(){
        Gdx.input.setOnscreenKeyboardVisible(false);
        for(Actor t : getChildren()){
        }
        getStage().getActors().removeValue(this, false);
        this.clearChildren();
        this.clear();
        this.remove();
    }

    private void sendfeedBackRequest(String message) {

        Factory.getInstance().sendFeedBack(URLEncoder.encode(message), new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // The body is used only to get a status code; nothing else in the response is
                // read.
                int statusCode = ParserManager.getStatusCode(httpResponse.getResultAsString());
                if(CheckResponse.checkStatus(statusCode,stage)){
                   inputTextField.appendText("\n \n Your message has been sent.");
                    // Close the dialog shortly after showing the confirmation
                    Timer.schedule(new Timer.Task() {
                        @Override
                        public void run() {
                             // The dialog may already have been closed by the user during the
                             // delay. Removed actors have no stage, and closeDialog dereferences
                             // getStage(), so this check comes first.
                             if(getStage() != null)
                                 closeDialog();
                        }
                    },.8f);
                }

            }

            @Override
            public void failed(Throwable t) {
                // On failure or cancellation the submit button stays locked until the user types
                // again.
                TestUtils.failed(t);
            }

            @Override
            public void cancelled() {
                TestUtils.cancelled();
            }
        },stage);

    }

}

/*
 * Builds an overlay that offers to revive a drone, or to reset one of its skills, for gems; the
 * isRevive flag chooses the title, text, button label and server request. The constructor lays out
 * the widgets, fills the gem table and shows the dialog on the given stage. The caller then feeds
 * the remaining time through setTime, which updates the timer and gem labels. When that time
 * reaches zero, setTime also notifies the BuyBackListener and hides the dialog. A button click
 * sends the matching request; on any response the dialog hides on the render thread.
 */
package dialog.droneeditor;

import assets.R;
import assets.ResourceManager;
import assets.ResourceManagerHelper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import config.Calibrate;

import dialog.MyDialog;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import listener.BuyBackListener;

import parser.ParserManager;

import repository.Factory;

import utils.CheckResponse;
import utils.CustomDate;
import utils.DisplayUtils;
import utils.TestUtils;
import utils.UiUtility;

public class ReviveDialog extends MyDialog {

    /**
     * Holds the last value given to setTime, in milliseconds; it is -1 until the first call.
     */
    long currentTime  = -1;
    /**
     * Ordered (divisor, weight) pairs, largest divisor first, filled once by initGemCollection;
     * getGemValue reads them by index in this order.
     */
    List<Map.Entry<Integer, Integer>> gemMap = new ArrayList<>();
    private CustomDate customDate;
    Label timerLabel;
    Label gemLabel;
    private boolean isRevive;
    private Label.LabelStyle coolDownLabelStyleSmall;
    private BuyBackListener buyBackListener;
    private ResourceManager res;

    private String name;
    private Label.LabelStyle gemLabelStyle;

    /**
     * The stage the dialog shows itself on, which is also handed to both requests and to the
     * status check.
     */
    private Stage stage;
    private int droneId;
    private int skillId;
    public ReviveDialog(int droneId,int skillId,String name,boolean isRevive,Stage stage){
        this.droneId = droneId;
        this.skillId = skillId;
        this.name = name;
        this.isRevive = isRevive;
        this.stage = stage;
        initContent();
    }
    private void initContent() {
        res = ResourceManager.getInstance();
        setSize(DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
        setBackground(res.getPixmap(0.8f, true));

        float contentTableWidth = Calibrate.Vx(400);
        float contentTableHeight = Calibrate.Vy(220);
        String dialogTitle;
        String dialogDesc;
        String btnText;
        // This one flag picks every label text here and, in the click handler, which of the two
        // requests is sent.
        if(isRevive){
            dialogTitle = "Revive "+name;
            dialogDesc = "Reviving will allow \n using drone immediately.";
            btnText = "BuyBack";
        }else{
            dialogTitle = "Reset "+name;
            dialogDesc = "Resetting will allow \n using skill immediately.";
            btnText = "Reset";
        }
        coolDownLabelStyleSmall = new Label.LabelStyle(res.generateMavenProMediumFont(R.dimens.HIGH), Color.WHITE);
        gemLabelStyle = new Label.LabelStyle(res.generateMavenProMediumFont(R.dimens.HIGH), new Color(0x3081c5ff));


        Label.LabelStyle titleLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.HIGH), Color.WHITE);
        res.getDefaultTextButtonStyle();

        customDate = new CustomDate();

        Table contentTable = new Table();
        contentTable.pad(Calibrate.Vx(14));
        contentTable.setBackground(res.getDrawableByPath(ResourceManagerHelper.POP_UP_SMALL));

        Table titleTable = new Table();
        Label titleLabel = new Label(dialogTitle, titleLabelStyle);
        titleLabel.setAlignment(Align.left);
        titleTable.add(titleLabel).size(Calibrate.Vy(308), Calibrate.Vy(32)).align(Align.left).padLeft(Calibrate.Vx(10));

        UiUtility uiUtility = new UiUtility();
        Button closeButton = uiUtility.addCloseButton(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closeDialog();
            }
        });
        titleTable.add(closeButton).size(Calibrate.Vy(32), Calibrate.Vy(32));
        contentTable.add(titleTable).size(Calibrate.Vx(348), Calibrate.Vy(32)).padBottom(Calibrate.Vy(5)).row();

        Table descTable = new Table();
        Table timerTable = new Table();

        /**************Timer**********************/
        timerLabel = new Label("", coolDownLabelStyleSmall);
        // Stays empty until setTime fills it.
        timerTable.add( timerLabel).size(Calibrate.Vx(50), Calibrate.Vy(60)).padLeft(Calibrate.Vx(15));

        Label reviveDescLabel = new Label(dialogDesc, coolDownLabelStyleSmall);
        reviveDescLabel.setAlignment(Align.center);
        timerTable.add( reviveDescLabel).size(Calibrate.Vx(250), Calibrate.Vy(60)).align(Align.center);

        descTable.add(timerTable).width(Calibrate.Vx(300)).align(Align.left).row();
        /**************GEM Message Area***********/
        Table gemTable = new Table();

        Image gemImage = new Image();
        gemImage.setDrawable(res.getDrawableOfAtlas("inventory_gem_icon"));
        gemTable.add(gemImage).size(Calibrate.Vx(46), Calibrate.Vx(46)).padRight(Calibrate.Vx(15));

        // Also stays empty until setTime writes the gem count into it.
        gemLabel = new Label("", gemLabelStyle);
        gemTable.add( gemLabel).size(Calibrate.Vx(50), Calibrate.Vy(60));

        /**********Build BuyBack or Reset Button Style**********/
        TextButton.TextButtonStyle buyBackBtnStyle = res.getDefaultTextButtonStyle();
        TextButton buyBackBtn = new TextButton(btnText, buyBackBtnStyle);

        /*********Build and add to parent table buyback/reset btn**********/
        gemTable.add(buyBackBtn).size(Calibrate.Vx(126), Calibrate.Vy(73)).padRight(Calibrate.Vx(25));
        descTable.add(gemTable).width(Calibrate.Vx(300)).align(Align.left).padBottom(Calibrate.Vy(10));



        buyBackBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Each click sends a new request; nothing disables the button while a request is
                // pending.
                if(isRevive){
                    reviveDroneBuyBackRequest(droneId);
                }else{
                    resetSkillBuyBackRequest(droneId,skillId);
                }
            }
        });


        contentTable.add(descTable).size(Calibrate.Vx(200), Calibrate.Vy(120)).padTop(Calibrate.Vy(30)).row();

        add(contentTable).size(contentTableWidth, contentTableHeight).pad(Calibrate.Vy(162), Calibrate.Vx(287), Calibrate.Vy(130), Calibrate.Vx(137));
        // Has to run before any setTime call, because getGemValue reads gemMap by index; running
        // it a second time would append a second set of entries.
        initGemCollection();
        // The dialog shows itself, so callers do not need to call show after construction.
        show(stage);
    }
    /**
     * Expects milliseconds: the gem count is worked out from time/1000 whole seconds, so 125000
     * gives 125 seconds.
     */
    public void setTime(long time){
        currentTime = time;
        customDate.setMilliseconds(currentTime);
        timerLabel.setText(customDate.toString());
        gemLabel.setText(""+getGemValue(time/1000));
    }
    /**
     * Walks gemMap, taking the remainder left by each divisor, and stops at the first entry whose
     * remainder is below 10. The result is whole minutes plus one, computed as (int) seconds / 60
     * + 1. For 125 seconds, the remainder stays 125 after 1000 and 500, becomes 25 after 100, and
     * becomes 5 after 10, so the method returns 2 + 1 = 3. The last divisor, 10, always leaves a
     * remainder under 10, so the loop ends within four steps.
     */
    private  int getGemValue(long seconds){
        int gemTotal = 0;
        long val = seconds;
        int index = 0;
        while (true){
            Map.Entry<Integer, Integer> iterationElement = gemMap.get(index++);
            gemTotal += (val / iterationElement.getKey()) * iterationElement.getValue();
            val %= iterationElement.getKey();
            // At zero seconds the first pass ends here and returns 0 / 60 + 1 = 1. The dialog
            // hides only when a listener is registered, and each setTime(0) call repeats this.
            if(seconds == 0){
                // No time left: notify the listener and close
                if(buyBackListener != null){
                    buyBackListener.buyBackListener(isRevive);
                    hide();
                }

                return ((int) seconds / 60)  + 1;
            }
            if(val < 10){
                return ((int) seconds / 60)  + 1;
            }

        }
    }

    public void addBuyBackListener(BuyBackListener buyBackListener){
        this.buyBackListener = buyBackListener;
    }
    /**
     * Divisors are listed in descending order; the final divisor of 10 is what guarantees that
     * getGemValue's loop stops.
     */
    private void initGemCollection(){
        gemMap.add(new AbstractMap.SimpleEntry<Integer, Integer>(1000, 50));
        gemMap.add(new  AbstractMap.SimpleEntry<Integer, Integer>(500, 30));
        gemMap.add(new  AbstractMap.SimpleEntry<Integer, Integer>(100, 9));
        gemMap.add(new  AbstractMap.SimpleEntry<Integer, Integer>(10, 1));
    }
    /**
     * Works only while the dialog is attached to a stage, since getStage() is read before
     * remove(). Unlike HireDroneDialog's close, it neither hides the keyboard nor clears
     * DroneEditor's popup flag.
     */
    private void closeDialog(){
        for (Actor actor : getChildren()) {}
        getStage().getActors().removeValue(this, false);
        clearChildren();
        clear();
        remove();

    }
    /**
     * The dialog hides on any response, before the status is checked, so a rejected purchase also
     * closes it. The listener is told only on success, on the render thread.
     */
    private void answered(final int statusCode){
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                hide();
                if(CheckResponse.checkStatus(statusCode,stage)) {
                    if(buyBackListener != null){
                        buyBackListener.buyBackListener(isRevive);
                    }
                }
            }
        });
    }
    private void reviveDroneBuyBackRequest(final int droneId){
        // The drone id is sent as a decimal string. Response callbacks come in off the render
        // thread, so answered moves the UI work back onto it.
        Factory.getInstance().reviveDroneBuyBack("" + droneId, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // Only the status code parsed from the body is used; the rest of the response is
                // ignored.
                final int statusCode = ParserManager.getStatusCode(httpResponse.getResultAsString());

                answered(statusCode);
            }
            @Override
            public void failed(Throwable t) {
                // After a network failure or cancellation, the dialog stays open and the listener
                // is not told.
                TestUtils.failed(t);

                }

            @Override
            public void cancelled() {
                TestUtils.cancelled();
            }
        },stage);
    }
    private void resetSkillBuyBackRequest(final int droneId, final int skillId){
        // Follows the same flow as the revive request, with the skill id also sent as a decimal
        // string.
        Factory.getInstance().resetSkillBuyBack(""+droneId, ""+skillId, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                final int statusCode = ParserManager.getStatusCode(httpResponse.getResultAsString());
                answered(statusCode);

            }
            @Override
            public void failed(Throwable t) {
                TestUtils.failed(t);

            }

            @Override
            public void cancelled() {
                TestUtils.cancelled();
            }
        },stage);
    }
}

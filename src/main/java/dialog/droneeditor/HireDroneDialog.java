/*
 * Builds a full-screen overlay that shows a drone's picture and gold price beside a name field and
 * a hire button, and hands the typed name with the profession ID to a registered listener. All
 * widgets are created once, from the constructor. The hire button starts disabled, and the name
 * field's key listener switches it on or off as the text length crosses two characters. A hire
 * click reports only when addDroneHireListener has been called first. Closing detaches the dialog
 * from its stage and clears the static popup flag on DroneEditor.
 */
package dialog.droneeditor;

import assets.R;
import assets.ResourceManager;
import assets.ResourceManagerHelper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

import config.Calibrate;

import dialog.MyDialog;

import listener.DroneHireEventListener;

import screen.DroneEditor;

import utils.DisplayUtils;
import utils.UiUtility;
import utils.ValueConverter;

public class HireDroneDialog extends MyDialog {

    /**
     * Stays null until addDroneHireListener is called; while it is null, a hire click only hides
     * the on-screen keyboard.
     */
    private DroneHireEventListener droneHireEventListener;

    private ResourceManager res;
    private String title = "HIRE DRONE";
    private String btnText = "hire";
    /**
     * Not read here except to pass it, unchanged, to the listener together with the typed name.
     */
    private int professionID;
    /**
     * Only displayed, after formatting through ValueConverter.withSuffix; it is never parsed as a
     * number in this class.
     */
    private String dronePrice;
    private Drawable droneDrawable;
    public HireDroneDialog(String dronePrice,int professionID,Drawable droneDrawable){
        this.professionID = professionID;
        this.dronePrice = dronePrice;
        this.droneDrawable = droneDrawable;
        initContent();
    }
    /**
     * Lays out a three-column content table: drone image and price on the left, a thin divider in
     * the middle, and the name field, underline and hire button on the right, with a title row
     * above all three.
     */
    private void initContent(){
        res = ResourceManager.getInstance();
        setSize(DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
        setBackground(res.getPixmap(0.8f, true));

        float contentTableWidth = Calibrate.Vx(400);
        float contentTableHeight = Calibrate.Vy(215);

        Label.LabelStyle titleLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.HIGH), Color.WHITE);
        Label.LabelStyle droneGoldValueLabelStyle = new Label.LabelStyle(res.generateMavenProMediumFont((int) Calibrate.Vy(15f)),new Color(0xfaaf3bff));


        TextField.TextFieldStyle droneInputNameFieldlStyle = new TextField.TextFieldStyle(res.generateMavenProMediumFont((int) Calibrate.Vy(18)), Color.WHITE, res.getPixmap(.5f), res.getPixmap(.2f), null);

        TextButton.TextButtonStyle textButtonStyle = res.getDefaultTextButtonStyle();

        Table contentTable = new Table();
        contentTable.pad(Calibrate.Vx(14));
        contentTable.setBackground(res.getDrawableByPath(ResourceManagerHelper.POP_UP_SMALL));

        Table titleTable = new Table();
        Label titleLabel = new Label(title, titleLabelStyle);
        titleLabel.setAlignment(Align.left);
        titleTable.add(titleLabel).size(Calibrate.Vy(320), Calibrate.Vy(32)).align(Align.left).padLeft(Calibrate.Vx(10));

        UiUtility uiUtility = new UiUtility();
        Button closeButton = uiUtility.addCloseButton(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closeDialog();
            }
        });

        titleTable.add(closeButton).size(Calibrate.Vy(32), Calibrate.Vy(32));
        // colspan(3) lets the title row stretch across the left, divider and right cells that are
        // added on the next row.
        contentTable.add(titleTable).size(Calibrate.Vx(348), Calibrate.Vy(32)).padBottom(Calibrate.Vy(5)).colspan(3).row();

        Table leftTable = new Table();
        /**************DRONE**********************/
        Image droneImage = new Image();
        droneImage.setDrawable(droneDrawable);
        // colspan(2) centres the drone image over the gold icon and price label, which share the
        // row below it.
        leftTable.add(droneImage).size(Calibrate.Vx(80), Calibrate.Vx(80)).colspan(2).padBottom(Calibrate.Vy(5)).row();

        Image goldImage = new Image();
        goldImage.setDrawable(res.getDrawableOfAtlas("drone_gold"));
        leftTable.add(goldImage).size(Calibrate.Vx(40), Calibrate.Vy(26)).align(Align.center).padRight(Calibrate.Vx(8)).padTop(Calibrate.Vy(5));

        Label goldLabe = new Label(ValueConverter.withSuffix(dronePrice), droneGoldValueLabelStyle);
        leftTable.add(goldLabe).size(Calibrate.Vx(46), Calibrate.Vy(26)).align(Align.center).padTop(Calibrate.Vy(5));
        contentTable.add(leftTable).size(Calibrate.Vx(120), Calibrate.Vy(140)).padBottom(Calibrate.Vy(5)).padRight(Calibrate.Vx(12));

        Image pagerImage = new Image();
        pagerImage.setDrawable(res.getPixmap(1, 1, 1, .1f));
        // A 2-unit-wide, faint white strip that separates the left and right columns.
        contentTable.add(pagerImage).size(Calibrate.Vx(2), Calibrate.Vy(140)).padRight(Calibrate.Vx(12)).padBottom(Calibrate.Vy(5));


        Table rightTable = new Table();
        /*********Drone Input Text Field*********/
        TextArea inputTextField = new TextArea("",droneInputNameFieldlStyle);
        inputTextField.setMessageText("Input drone name ");
        inputTextField.setAlignment(Align.center);
        // Caps typed names at 10 characters; with the two-character check below, a name can be
        // sent only when it has 2 to 10 characters.
        inputTextField.setMaxLength(10);
        rightTable.add(inputTextField).size(Calibrate.Vx(180),Calibrate.Vy(25)).align(Align.center).padTop(Calibrate.Vy(30)).row();

        /*********Drone name underline*********/
        Image underLineImage = new Image();
        underLineImage.setDrawable(res.getDrawableOfAtlas("dashed_line"));
        rightTable.add(underLineImage).size(Calibrate.Vx(180),Calibrate.Vy(2)).align(Align.center).padTop(Calibrate.Vy(2)).row();



        /*********Button**********/
        TextButton hireButton = new TextButton(btnText, textButtonStyle);
        hireButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Gdx.input.setOnscreenKeyboardVisible(false);
                if(droneHireEventListener != null){
                    // Making the button untouchable before calling out stops a second click from
                    // firing another hire while the first is handled; typing in the name field
                    // makes it touchable again through the key listener below.
                    hireButton.setTouchable(Touchable.disabled);
                    droneHireEventListener.droneHireEventListener(inputTextField.getText(),professionID);
                }

            }
        });
        // Both the disabled look and the touchable flag are set, so the button neither looks
        // clickable nor reacts until a valid name is typed.
        hireButton.setDisabled(true);
        hireButton.setTouchable(Touchable.disabled);
        rightTable.add(hireButton).size(Calibrate.Vx(110), Calibrate.Vy(64)).padTop(Calibrate.Vy(15));
        inputTextField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // Checked on each key the field handles, against the field's current text: typing
                // "A" leaves the button off, and typing "Ab" turns it on.
                if(textField.getText().length() < 2) {
                    hireButton.setDisabled(true);
                    hireButton.setTouchable(Touchable.disabled);
                }else{
                    hireButton.setDisabled(false);
                    hireButton.setTouchable(Touchable.enabled);
                }
            }
        });
        contentTable.add(rightTable).size(Calibrate.Vx(210), Calibrate.Vy(140)).padBottom(Calibrate.Vy(5));


        // pad takes top, left, bottom and right in that order, so the content table sits 162
        // calibrated units from the top and 287 from the left of the full-screen dialog.
        add(contentTable).size(contentTableWidth, contentTableHeight).pad(Calibrate.Vy(162), Calibrate.Vx(287), Calibrate.Vy(130), Calibrate.Vx(137));
    }

    public void addDroneHireListener(DroneHireEventListener droneHireEventListener){
        this.droneHireEventListener = droneHireEventListener;
    }

    /**
     * Must run while the dialog is on a stage, because getStage() is read before remove() detaches
     * it. It drops the dialog from the stage's actor list, empties it, and then removes it from
     * its parent.
     */
    private void closeDialog(){
        Gdx.input.setOnscreenKeyboardVisible(false);
        for (Actor actor : getChildren()) {}
        getStage().getActors().removeValue(this, false);
        clearChildren();
        clear();
        remove();

        // Clears the static flag on DroneEditor that marks a popup as shown.
        DroneEditor.isShowPopUp = false;
    }
}

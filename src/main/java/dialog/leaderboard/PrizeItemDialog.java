/*
 * Shows a read-only card for one prize, with the name and a close button in the top row, then the
 * item image, a thin divider and the description. The three constructor values are read only while
 * initContent lays out the table, and the card does nothing after that except close.
 */
package dialog.leaderboard;

import assets.ResourceManager;
import assets.ResourceManagerHelper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

import config.Calibrate;

import dialog.MyDialog;

import utils.DisplayUtils;
import utils.UiUtility;

public class PrizeItemDialog extends MyDialog {

    private ResourceManager res;

    private String itemName, itemDescription;
    private Drawable itemDrawable;

    public PrizeItemDialog(String itemName, String itemDescription, Drawable itemDrawable){
        this.itemName = itemName;
        this.itemDescription = itemDescription;
        this.itemDrawable = itemDrawable;

        initContent();
    }

    private void initContent(){
        res = ResourceManager.getInstance();

        setSize(DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
        // A dimmed full-screen backdrop fills the dialog behind the centred card, so the screen
        // beneath stays visible but muted.
        setBackground(res.getPixmap(0.8f , true));

        float contentTableWidth = Calibrate.Vx(400);
        float contentTableHeight = Calibrate.Vy(165);


        //styles
        Label.LabelStyle nameLabelStyle = new Label.LabelStyle(
                res.generateMavenProMediumFont((int)Calibrate.Vy(20)) ,
                Color.WHITE);
        // Null cursor, selection and background mean only the font is drawn, which suits a
        // description the user never edits.
        TextField.TextFieldStyle descAreaStyle = new TextField.TextFieldStyle(
                res.generateMavenProMediumFont((int)Calibrate.Vy(16)) ,
                Color.WHITE , null ,null , null);


        Table contentTable = new Table();
        contentTable.pad(Calibrate.Vx(5));
        contentTable.setBackground(res.getDrawableByPath(ResourceManagerHelper.POP_UP_SMALL));

        //first row - name and close button
        Table titleTable = new Table();
        Label nameLabel = new Label(itemName , nameLabelStyle);
        // The label takes 320 of the 360-wide title row, and the 32-wide close button follows it,
        // leaving 8 to spare.
        titleTable.add(nameLabel).size(Calibrate.Vx(320), Calibrate.Vy(32)).align(Align.left);

        UiUtility uiUtility = new UiUtility();
        Button closeButton = uiUtility.addCloseButton(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closeDialog();
            }
        });
        titleTable.add(closeButton).size(Calibrate.Vx(32),Calibrate.Vy(32));
        contentTable.add(titleTable).size(Calibrate.Vx(360),Calibrate.Vy(40)).padBottom(Calibrate.Vy(30)).row();

        //second row - description
        Table descTable = new Table();
        Image itemImage = new Image();
        itemImage.setDrawable(itemDrawable);
        descTable.add(itemImage).size(Calibrate.Vx(50),Calibrate.Vy(50)).padRight(Calibrate.Vx(10));
        
        Image dividerImage = new Image();
        dividerImage.setDrawable(res.getPixmap(1,1,1,0.1f));
        descTable.add(dividerImage).size(Calibrate.Vx(2),Calibrate.Vy(90)).padRight(Calibrate.Vx(10));

        TextArea descArea = new TextArea(itemDescription , descAreaStyle);
        // Disabling the area blocks editing, leaving a wrapped block of description text centred
        // in its cell.
        descArea.setDisabled(true);
        descArea.setAlignment(Align.center);
        descTable.add(descArea).size(Calibrate.Vx(275) , Calibrate.Vy(70)).align(Align.center);
        contentTable.add(descTable).size(Calibrate.Vx(355),Calibrate.Vy(32)).padBottom(Calibrate.Vy(25));

        add(contentTable).size(contentTableWidth,contentTableHeight);


    }


    /**
     * Detaches the dialog. removeValue with false matches by identity, clearChildren and clear
     * drop actors, actions and listeners, and remove takes it off its parent. getStage() must not
     * be null when this runs.
     */
    private void closeDialog(){
        for(Actor t : getChildren()){
        }
        getStage().getActors().removeValue(this, false);
        this.clearChildren();
        this.clear();
        this.remove();
    }

}

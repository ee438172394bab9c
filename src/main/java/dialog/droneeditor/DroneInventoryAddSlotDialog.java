/*
 * Shows a popup offering one extra inventory slot: a slot icon with the price on the left, a thin
 * divider, and a description with an "add" button on the right. The caller supplies the price text
 * and the listener that the add button runs. The dialog itself only handles closing, which
 * detaches it from the stage and clears the static DroneEditor.isShowPopUp flag shared with the
 * editor screen. The constructor stores both arguments before calling initContent, because
 * initContent reads them.
 */
package dialog.droneeditor;

import assets.R;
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
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import config.Calibrate;

import dialog.MyDialog;

import screen.DroneEditor;

import utils.DisplayUtils;
import utils.UiUtility;

public class DroneInventoryAddSlotDialog extends MyDialog {

    private ResourceManager res;

    private String title = "ADD SLOT";
    private String description = "Added slot allows you to keep one additional item.";
    private String btnTextAdd = "add";
    /**
     * The price is shown as given in the gem label and is never parsed, so any text, including an
     * empty string, is displayed as is.
     */
    private String slotPrice;

    /**
     * This listener goes straight to the add button, and Actor.addListener rejects null, so a null
     * listener makes construction throw.
     */
    private ClickListener addSlotClickListener;

    public DroneInventoryAddSlotDialog(String slotPrice, ClickListener clickListener) {
        this.slotPrice = slotPrice;
        this.addSlotClickListener = clickListener;

        initContent();
    }

    private void initContent() {
        res = ResourceManager.getInstance();
        setSize(DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
        setBackground(res.getPixmap(0.8f, true));

        float contentTableWidth = Calibrate.Vx(400.0f);
        float contentTableHeight = Calibrate.Vy(215.0f);

        // styles
        Label.LabelStyle titleLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.HIGH), Color.WHITE);
        Label.LabelStyle gemLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.HIGH), new Color(0x3081C5FF));

        TextField.TextFieldStyle descAreaStyle = new TextField.TextFieldStyle(res.generateMavenProMediumFont(R.dimens.NORMAL),
                Color.WHITE, null, null, null);

        TextButton.TextButtonStyle textButtonStyle = res.getDefaultTextButtonStyle();

        Table contentTable = new Table();
        contentTable.pad(Calibrate.Vx(14.0f));
        contentTable.setBackground(res.getDrawableByPath(ResourceManagerHelper.POP_UP_SMALL));

        Table titleTable = new Table();

        Label titleLabel = new Label(title, titleLabelStyle);
        titleLabel.setAlignment(Align.left);
        titleTable.add(titleLabel).size(Calibrate.Vy(320.0f), Calibrate.Vy(32.0f)).align(Align.left).padLeft(Calibrate.Vx(10.0f));

        UiUtility uiUtility = new UiUtility();
        Button closeButton = uiUtility.addCloseButton(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closeDialog();
            }
        });
        titleTable.add(closeButton).size(Calibrate.Vy(32.0f), Calibrate.Vy(32.0f));

        // A colspan of 3 lets the title span the next row, which has three cells: the left table,
        // the divider and the right table.
        contentTable.add(titleTable).size(Calibrate.Vx(348.0f), Calibrate.Vy(32.0f)).padBottom(Calibrate.Vy(5.0f)).colspan(3).row();

        Table leftTable = new Table();
        Image itemImage = new Image();
        itemImage.setDrawable(res.getDrawableOfAtlas("inventory_slot_icon"));
        // The slot icon spans two columns so it sits above both the gem icon and the price label
        // on the row below.
        leftTable.add(itemImage).size(Calibrate.Vx(45.0f), Calibrate.Vx(45.0f)).colspan(2).padBottom(Calibrate.Vy(5.0f)).row();

        Image gemImage = new Image();
        gemImage.setDrawable(res.getDrawableOfAtlas("inventory_gem_icon"));
        leftTable.add(gemImage).size(Calibrate.Vx(46.0f), Calibrate.Vx(46.0f)).align(Align.center).padRight(Calibrate.Vx(8.0f));

        Label gemLabel = new Label(slotPrice, gemLabelStyle);
        leftTable.add(gemLabel).size(Calibrate.Vx(46.0f), Calibrate.Vx(46.0f)).align(Align.center);
        contentTable.add(leftTable).size(Calibrate.Vx(120.0f), Calibrate.Vy(140.0f)).padBottom(Calibrate.Vy(5.0f)).padRight(Calibrate.Vx(12.0f));

        Image pagerImage = new Image();
        pagerImage.setDrawable(res.getPixmap(1, 1, 1, 0.1f));
        // This 2-wide, 140-tall image is the vertical divider between the left and right columns,
        // padded 12 on its right like the left column.
        contentTable.add(pagerImage).size(Calibrate.Vx(2.0f), Calibrate.Vy(140.0f)).padRight(Calibrate.Vx(12.0f)).padBottom(Calibrate.Vy(5.0f));

        Table rightTable = new Table();

        TextArea descArea = new TextArea(description, descAreaStyle);
        // The description area is disabled so its text cannot be edited.
        descArea.setDisabled(true);
        descArea.setAlignment(Align.center);
        rightTable.add(descArea).size(Calibrate.Vx(200.0f), Calibrate.Vy(68.0f)).padBottom(Calibrate.Vy(4.0f)).row();

        TextButton addButton = new TextButton(btnTextAdd, textButtonStyle);
        // Pressing add runs only the caller's listener. The dialog does not close itself here;
        // closing goes through the close button.
        addButton.addListener(addSlotClickListener);
        rightTable.add(addButton).size(Calibrate.Vx(110.0f), Calibrate.Vy(64.0f));
        contentTable.add(rightTable).size(Calibrate.Vx(210.0f), Calibrate.Vy(140.0f)).padBottom(Calibrate.Vy(5.0f));

        // The outer pad places the panel at 287 from the left and 137 from the right (287 + 400 +
        // 137 = 824 in Vx units), and at 162 from the top and 130 from the bottom (162 + 215 + 130
        // = 507 in Vy units).
        add(contentTable).size(contentTableWidth, contentTableHeight).pad(Calibrate.Vy(162.0f), Calibrate.Vx(287.0f), Calibrate.Vy(130.0f), Calibrate.Vx(137.0f));
    }

    /**
     * Closing tears the dialog down rather than hiding it, so a closed instance cannot be shown
     * again and a new dialog must be built each time.
     */
    private void closeDialog() {
        for (Actor actor : getChildren()) {
        }
        // getStage() is read before remove(), because remove() detaches the actor and its stage
        // becomes null afterwards. This call also requires the dialog to be on a stage when it
        // closes.
        getStage().getActors().removeValue(this, false);
        clearChildren();
        clear();
        remove();
        // The shared flag is reset only after the actor is gone, so the editor sees the popup as
        // closed once nothing of it remains on the stage.
        DroneEditor.isShowPopUp = false;
    }
}

/*
 * Shows a popup for one inventory item: the caller's title, icon and description, and a row of
 * "use", "move" and "sell" buttons, each wired to a listener the caller passes in. All content
 * comes from the constructor arguments, which are stored before initContent builds the widgets
 * from them. The dialog acts on its own only to disable "use" when the usage count is zero and to
 * close from the close button. Closing detaches it from the stage and clears the static
 * DroneEditor.isShowPopUp flag shared with the editor screen.
 */
package dialog.droneeditor;

import assets.R;
import assets.ResourceManager;
import assets.ResourceManagerHelper;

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

import screen.DroneEditor;

import utils.DisplayUtils;
import utils.UiUtility;

public class DroneInventoryUseItemDialog extends MyDialog {

    private ResourceManager res;

    private String btnTextUse = "use";
    private String btnTextPass = "move";
    private String btnTextSell = "sell";
    private String title;
    private String description;
    private Drawable itemDrawable;
    /**
     * Only compared with zero, to decide whether the use button is enabled. Any other value,
     * including a negative one, leaves it enabled.
     */
    private int usageCount;

    /**
     * Each listener is attached to its button with Actor.addListener, which rejects null, so all
     * three must be non-null.
     */
    private ClickListener useBtnClickListener, passBtnClickListener, saleBtnClickListener;

    public DroneInventoryUseItemDialog(String title,
                                       String description,
                                       Drawable itemDrawable,
                                       int usageCount,
                                       ClickListener useBtnClickListener,
                                       ClickListener passBtnClickListener,
                                       ClickListener saleBtnClickListener) {
        this.title = title;
        this.description = description;
        this.itemDrawable = itemDrawable;
        this.usageCount = usageCount;
        this.useBtnClickListener = useBtnClickListener;
        this.passBtnClickListener = passBtnClickListener;
        this.saleBtnClickListener = saleBtnClickListener;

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

        TextField.TextFieldStyle descAreaStyle = new TextField.TextFieldStyle(res.generateMavenProMediumFont(R.dimens.NORMAL),
                Color.WHITE, null, null, null);

        TextButton.TextButtonStyle textButtonStyle = res.getDefaultTextButtonStyle();

        Table contentTable = new Table();
        contentTable.pad(Calibrate.Vx(14.0f));
        contentTable.setBackground(res.getDrawableByPath(ResourceManagerHelper.POP_UP_SMALL));

        Table titleTable = new Table();

        Label titleLabel = new Label(title, titleLabelStyle);
        titleLabel.setAlignment(Align.left);
        titleTable.add(titleLabel).size(Calibrate.Vy(308.0f), Calibrate.Vy(32.0f)).align(Align.left).padLeft(Calibrate.Vx(10.0f));

        UiUtility uiUtility = new UiUtility();
        Button closeButton = uiUtility.addCloseButton(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closeDialog();
            }
        });
        titleTable.add(closeButton).size(Calibrate.Vy(32.0f), Calibrate.Vy(32.0f));

        // The title cell has no colspan because every later row of the content table is a single
        // nested table.
        contentTable.add(titleTable).size(Calibrate.Vx(348.0f), Calibrate.Vy(32.0f)).padBottom(Calibrate.Vy(5.0f)).row();

        Table descTable = new Table();

        Image itemImage = new Image();
        itemImage.setDrawable(itemDrawable);
        // The description row is laid out as 46 for the icon + 11 + 2 for the divider + 11 + 273
        // for the text = 343, inside the 348 row width.
        descTable.add(itemImage).size(Calibrate.Vx(46.0f), Calibrate.Vx(46.0f)).padRight(Calibrate.Vx(11.0f));

        Image pagerImage = new Image();
        pagerImage.setDrawable(res.getPixmap(1, 1, 1, 0.1f));
        descTable.add(pagerImage).size(Calibrate.Vx(2.0f), Calibrate.Vy(71.0f)).padRight(Calibrate.Vx(11.0f));

        TextArea descArea = new TextArea(description, descAreaStyle);
        // The description area is disabled so its text is read-only.
        descArea.setDisabled(true);
        descArea.setAlignment(Align.center);
        descTable.add(descArea).size(Calibrate.Vx(273.0f), Calibrate.Vy(70.0f)).align(Align.center);

        contentTable.add(descTable).size(Calibrate.Vx(348.0f), Calibrate.Vy(71.0f)).padBottom(Calibrate.Vy(5.0f)).row();

        Table buttonTable = new Table();
        buttonTable.align(Align.center);

        TextButton useButton = new TextButton(btnTextUse, textButtonStyle);
        useButton.addListener(useBtnClickListener);
        // With a zero count, "use" is disabled and made untouchable, so it gets no input and its
        // listener never runs. For example, usageCount 0 greys it out while usageCount 3 leaves it
        // active.
        if(usageCount == 0) {
            useButton.setDisabled(true);
            useButton.setTouchable(Touchable.disabled);
        }
        buttonTable.add(useButton).size(Calibrate.Vx(110.0f), Calibrate.Vy(64.0f)).padRight(Calibrate.Vx(18.0f));

        // The "move" button is wired to the pass listener.
        TextButton passButton = new TextButton(btnTextPass, textButtonStyle);
        passButton.addListener(passBtnClickListener);
        buttonTable.add(passButton).size(Calibrate.Vx(110.0f), Calibrate.Vy(64.0f)).padRight(Calibrate.Vx(18.0f));

        TextButton saleButton = new TextButton(btnTextSell, textButtonStyle);
        saleButton.addListener(saleBtnClickListener);
        buttonTable.add(saleButton).size(Calibrate.Vx(110.0f), Calibrate.Vy(64.0f));

        // The button row is 65 high and the description row 71, each below the 32 title row in the
        // same content table.
        contentTable.add(buttonTable).size(Calibrate.Vx(348.0f), Calibrate.Vy(65.0f));

        // This uses the same size and outer padding as the add-slot dialog, so both popups appear
        // at the same place on screen.
        add(contentTable).size(contentTableWidth, contentTableHeight).pad(Calibrate.Vy(162.0f), Calibrate.Vx(287.0f), Calibrate.Vy(130.0f), Calibrate.Vx(137.0f));
    }

    /**
     * Closing tears the dialog down rather than hiding it, so each popup is built fresh. It must
     * be called while the dialog is on a stage, because getStage() is used before remove() clears
     * it.
     */
    private void closeDialog() {
        for (Actor actor : getChildren()) {
        }
        getStage().getActors().removeValue(this, false);
        clearChildren();
        clear();
        remove();
        // Resetting the shared flag last tells DroneEditor that no popup is showing.
        DroneEditor.isShowPopUp = false;
    }
}

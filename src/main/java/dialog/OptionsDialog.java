/*
 * Builds a full-screen options panel holding one content table with three rows: a title with a
 * close button, a configuration block with sound and music toggle buttons above a language row,
 * and a "Privacy Policy" caption. The constructor calls init, which builds every widget in one
 * pass, so each font and atlas drawable must be obtainable from the ResourceManager singleton by
 * then. Clicking the close button calls hide().
 */
package dialog;

import assets.ResourceManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import config.Calibrate;

import utils.DisplayUtils;
import utils.UiUtility;

public class OptionsDialog extends MyDialog {

    private ResourceManager res;

    private String title = "O P T I O N S";

    public OptionsDialog() {
        init();
    }

    private void init() {
        res = ResourceManager.getInstance();
        // Sizing the dialog to the whole display lets the background set next span the screen,
        // while the visible panel is the smaller content table added at the end.
        setSize(DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
        setBackground(res.getPixmap(0.8f, true));

        // These values size the content table at the last step; the rows below ask for 32 + 55 +
        // 159 + 75 + 20 + 15 = 356 of height in Vy units, so some of the 409 is left over around
        // them.
        float contentTableWidth = Calibrate.Vx(346.0f);
        float contentTableHeight = Calibrate.Vy(409.0f);

        // styles
        Label.LabelStyle titleLabelStyle = new Label.LabelStyle(res.generateNeuropolFont((int) Calibrate.Vy(22.0f)), Color.WHITE);
        Label.LabelStyle privacyLabelStyle = new Label.LabelStyle(res.generateNeuropolFont((int) Calibrate.Vy(18.0f)), Color.WHITE);

        Table contentTable = new Table();
        contentTable.pad(Calibrate.Vx(14.0f));
        contentTable.setBackground(res.getDrawableOfAtlas("option_background"));

        Table titleTable = new Table();

        Label titleLabel = new Label(title, titleLabelStyle);
        titleLabel.setAlignment(Align.left);
        // The title label and close button share one row: the label cell is left aligned with a 10
        // left pad and is followed by a 32 by 32 close cell.
        titleTable.add(titleLabel).size(Calibrate.Vy(260.0f), Calibrate.Vy(32.0f)).align(Align.left).padLeft(Calibrate.Vx(10.0f));

        UiUtility uiUtility = new UiUtility();
        // The close button's listener calls the base behaviour first and then hide(), which takes
        // the dialog off screen.
        Button closeButton = uiUtility.addCloseButton(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hide();
            }
        });
        titleTable.add(closeButton).size(Calibrate.Vy(32.0f), Calibrate.Vy(32.0f));

        contentTable.add(titleTable).size(Calibrate.Vx(290.0f), Calibrate.Vy(32.0f)).row();

        // sound & music btn styles
        Button.ButtonStyle soundButtonStyle = new Button.ButtonStyle();
        // A scene2d Button flips its checked state on each click, so this style shows icon1 when
        // unchecked, the yellow icon while pressed and icon2 while checked.
        soundButtonStyle.up = res.getDrawableOfAtlas("sound_white_icon1");
        soundButtonStyle.down = res.getDrawableOfAtlas("sound_yellow_icon1");
        soundButtonStyle.checked = res.getDrawableOfAtlas("sound_white_icon2");

        Button.ButtonStyle musicButtonStyle = new Button.ButtonStyle();
        musicButtonStyle.up = res.getDrawableOfAtlas("music_white_icon1");
        musicButtonStyle.down = res.getDrawableOfAtlas("music_yellow_icon1");
        musicButtonStyle.checked = res.getDrawableOfAtlas("music_white_icon2");

        // config buttons table
        Table configTable = new Table();

        // sound&music table
        Table soundTable = new Table();
        // Left alignment keeps both buttons at the left of the 235-wide row: two 71 cells plus a 4
        // gap take 146, leaving 89 of empty space on the right.
        soundTable.align(Align.left);

        Button soundButton = new Button(soundButtonStyle);
        soundTable.add(soundButton).size(Calibrate.Vx(71.0f), Calibrate.Vx(71.0f)).padRight(Calibrate.Vx(4.0f));

        Button musicButton = new Button(musicButtonStyle);
        soundTable.add(musicButton).size(Calibrate.Vx(71.0f), Calibrate.Vx(71.0f));

        configTable.add(soundTable).size(Calibrate.Vx(235.0f), Calibrate.Vx(71.0f)).row();

        // language table
        Table languageTable = new Table();
        languageTable.align(Align.left);

        Image languageImageIcon = new Image();
        languageImageIcon.setDrawable(res.getDrawableOfAtlas("language_icon"));
        languageTable.add(languageImageIcon).size(Calibrate.Vx(71.0f), Calibrate.Vx(71.0f)).padRight(Calibrate.Vx(8.0f));

        Image languageSelectorImage = new Image();
        languageSelectorImage.setDrawable(res.getDrawableOfAtlas("language_selector"));
        // The selector image takes a Vx width but a Vy height, unlike the square 71 icon beside
        // it.
        languageTable.add(languageSelectorImage).size(Calibrate.Vx(156.0f), Calibrate.Vy(62.0f));

        configTable.add(languageTable).size(Calibrate.Vx(235.0f), Calibrate.Vx(71.0f));

        // Cell.pad takes top, left, bottom, right, so this row gets 55 above, 53 on the left, 75
        // below and 55 on the right.
        contentTable.add(configTable).size(Calibrate.Vx(235.0f), Calibrate.Vy(159.0f)).pad(Calibrate.Vy(55.0f), Calibrate.Vx(53.0f), Calibrate.Vy(75.0f), Calibrate.Vx(55.0f)).align(Align.center).row();
        Label privacyLabel = new Label("Privacy Policy", privacyLabelStyle);
        privacyLabel.setAlignment(Align.center);
        // The caption is a plain label with a 20 gap above it.
        contentTable.add(privacyLabel).size(Calibrate.Vx(235.0f), Calibrate.Vy(15.0f)).align(Align.center).padTop(Calibrate.Vy(20.0f));

        // The content table gets the width and height computed at the start of init.
        add(contentTable).size(contentTableWidth, contentTableHeight);
    }
}

/*
 * A Label that shortens text on every setText. With a maxLength it keeps that many characters;
 * otherwise, in single-line mode, it keeps width/10 characters, and either way it appends "..."
 * when the text was cut. setSingleLine and setMaxLength call setText again so the limit applies to
 * the text already shown.
 */
package utils.customview;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class CustomLabel extends Label {

    /**
     * -1 means no character limit.
     */
    private int maxLength = -1;
    boolean singleLine;

    public CustomLabel(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    public CustomLabel(CharSequence text, Skin skin) {
        super(text, skin);
    }

    public CustomLabel(CharSequence text, Skin skin, String styleName) {
        super(text, skin, styleName);
    }

    public CustomLabel(CharSequence text, Skin skin, String fontName, Color color) {
        super(text, skin, fontName, color);
    }

    public CustomLabel(CharSequence text, Skin skin, String fontName, String colorName) {
        super(text, skin, fontName, colorName);
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        // Turning single-line mode off does not bring back text that was already cut.
        if (singleLine) setText(getText());
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setText(getText());

    }

    @Override
    public void setText(CharSequence newText) {
        // String.valueOf turns a null argument into the text "null" before the length check.
        String s = checkSingleLine(String.valueOf(newText));
        super.setText(s);
    }

    private String checkSingleLine(String text) {
        if (maxLength != -1 || singleLine) {
            int charactersMaxCount;
            float width = this.getWidth();

            if (maxLength != -1) charactersMaxCount = maxLength;
            else charactersMaxCount = (int) (width / 10);

            if (text.length() > charactersMaxCount) {
                text = text.substring(0, charactersMaxCount);
                text += "...";
            }
        }
        return text;
    }


}

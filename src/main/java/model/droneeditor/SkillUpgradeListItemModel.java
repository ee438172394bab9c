/*
 * Bundles the libGDX widgets and text for one row of a skill-upgrade list: a skill Image, level
 * and description strings, and a Button. It only holds references; it neither adds the widgets to
 * a stage nor attaches listeners.
 */
package model.droneeditor;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class SkillUpgradeListItemModel {
    private Image skillImage;
    /**
     * Level is held as a String, unlike the int Level in the skill models, so it needs parsing
     * before any numeric comparison.
     */
    private String level;
    private String desc;
    /**
     * Stores the caller's Button instance itself, so changes made to that widget elsewhere show
     * through getButtonUp.
     */
    private Button buttonUp;

    public SkillUpgradeListItemModel(Image skillImage, String level, String desc, Button buttonUp) {
        this.skillImage = skillImage;
        this.level = level;
        this.desc = desc;
        this.buttonUp = buttonUp;
    }

    public Image getSkillImage() {
        return skillImage;
    }

    public void setSkillImage(Image skillImage) {
        this.skillImage = skillImage;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Button getButtonUp() {
        return buttonUp;
    }

    public void setButtonUp(Button buttonUp) {
        this.buttonUp = buttonUp;
    }
}

/*
 * Builds tooltip panels from a ToolTipModel and positions them next to an actor, choosing one of
 * four arrow backgrounds by the side the tooltip ends up on. Each build makes a new Table sized
 * from the width and height fields, which default to calibrated 218 by 94 and can be changed with
 * setSize before building. setPosition works on an already built table: it moves it and replaces
 * its background to match the final side.
 */
package utils.customview;

import assets.R;
import assets.ResourceManager;
import assets.ResourceManagerHelper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import config.Calibrate;

import model.tooltype.ToolTipModel;

import utils.ColorUtils;
import utils.DisplayUtils;

public class ToolTipView {
    /**
     * Size applied to each table built afterwards; tables already built keep their size.
     */
    protected float width, height;
    protected final ResourceManager res;

    public ToolTipView() {
        width = Calibrate.Vx(218);
        height = Calibrate.Vy(94);
        res = ResourceManager.getInstance();
    }

    /**
     * Lays out two rows: a bottom-aligned strip of title, other info name and other info value,
     * then a wrapped description, each 173 calibrated units wide inside 25-unit side padding.
     */
    public Table getToolTypeView(int align, ToolTipModel toolTipModel) {
        Label.LabelStyle titleLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.SMALL_10), Color.WHITE);
        Label.LabelStyle otherLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.SMALL_10), new Color(ColorUtils.DARK_YELLOW));
        Label.LabelStyle otherLabelStyle_Normal = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.NORMAL), new Color(ColorUtils.DARK_YELLOW));
        Label.LabelStyle descriptionLabelStyle = new Label.LabelStyle(res.generateMavenProMediumFont(Calibrate.I(9)), Color.WHITE);


        Label titleLabel = new Label(toolTipModel.getTitle(), titleLabelStyle);
        titleLabel.setAlignment(Align.left);

        Label otherInfoLabel = new Label(toolTipModel.getOtherInfoName(), otherLabelStyle);

        Label otherInfoLabel_NormalSize = new Label(toolTipModel.getOtherInfo(), otherLabelStyle_Normal);


        CustomLabel descriptionLabel = new CustomLabel("", descriptionLabelStyle);
        descriptionLabel.setSize(Calibrate.Vx(173), Calibrate.Vy(28));
        descriptionLabel.setAlignment(Align.topLeft);
        descriptionLabel.setWrap(true);
        descriptionLabel.setText(toolTipModel.getDescription());


        Table table = new Table();
        table.setSize(width, height);
        table.setBackground(getBgByAlign(align));

        Table temp = new Table();
        temp.add(titleLabel).width(Calibrate.Vx(105)).expandY().bottom();
        temp.add(otherInfoLabel).expandY().bottom();
        temp.add(otherInfoLabel_NormalSize).expandY().bottom();

        // pad takes top, left, bottom, right, so this row has no bottom padding and the
        // description row's top pad of 7 sets the gap between them.
        table.add(temp).size(Calibrate.Vx(173), Calibrate.Vy(15)).pad(Calibrate.Vx(25), Calibrate.Vx(25), 0, Calibrate.Vx(25)).row();
        table.add(descriptionLabel).size(Calibrate.Vx(173), Calibrate.Vy(28)).pad(Calibrate.Vy(7), Calibrate.Vx(25), Calibrate.Vy(25), Calibrate.Vx(25));

        return table;
    }

    /**
     * The overflow checks read the table's current x as built and switch to a left or right arrow
     * when it lies past a screen edge; otherwise the bottom arrow is used.
     */
    public Table getToolTypeView(ToolTipModel toolTipModel) {
        Table table = getToolTypeView(Align.top, toolTipModel);
        int align = Align.bottom;
        if (table.getX() < 0) {
            align = Align.left;
        }
        if (table.getX(Align.right) > DisplayUtils.WIDTH) {
            align = Align.right;
        }
        table.setBackground(getBgByAlign(align));
        return table;
    }

    /**
     * Centres the tooltip horizontally under the actor first; for example actor x 100, width 40
     * and tooltip width 218 give x 100 + 20 - 109 = 11. Later checks move it beside or above the
     * actor when it crosses a screen or stage edge, and the last check that fires decides the
     * arrow.
     */
    public void setPosition(Actor actor, Table toolTip) {
        // Adds only the direct parent's offset, so the result is in stage coordinates only when
        // that parent sits directly in the stage.
        float actorX = actor.getParent().getX() + actor.getX();
        float actorY = actor.getParent().getY() + actor.getY();
        toolTip.setPosition(actorX + actor.getWidth() / 2 - toolTip.getWidth() / 2, actorY - toolTip.getHeight());

        int align = Align.top;
        if (toolTip.getX() < 0) {
            toolTip.setPosition(actorX + actor.getWidth() + Calibrate.Vx(5), actorY - actor.getHeight() / 2);
            align = Align.left;
        }
        if (toolTip.getX(Align.right) > DisplayUtils.WIDTH) {
            toolTip.setPosition(actorX - toolTip.getWidth(), actorY - actor.getHeight() / 2);
            align = Align.right;
        }
        if (toolTip.getY() < 0) {
            align = Align.bottom;
            toolTip.setY(actorY + actor.getHeight() + Calibrate.Vy(5));
        }
        if (toolTip.getY(Align.top) > actor.getStage().getHeight()) {
            align = Align.top;
            toolTip.setY(actorY - actor.getHeight());
        }
        toolTip.setBackground(getBgByAlign(align));
    }

    protected Drawable getBgByAlign(int align) {
        TextureRegionDrawable drawable;
        switch (align) {
            case Align.top:
                drawable = res.getDrawableByPath(ResourceManagerHelper.TOOL_TIP + "tooltip_up.png");
                break;
            case Align.bottom:
                drawable = res.getDrawableByPath(ResourceManagerHelper.TOOL_TIP + "tooltip_down.png");
                break;
            case Align.left:
                drawable = res.getDrawableByPath(ResourceManagerHelper.TOOL_TIP + "tooltip_left.png");
                break;
            case Align.right:
                drawable = res.getDrawableByPath(ResourceManagerHelper.TOOL_TIP + "tooltip_right.png");
                break;
            // Any other alignment value, including combined ones such as Align.topLeft, falls back
            // to the left arrow.
            default:
                drawable = res.getDrawableByPath(ResourceManagerHelper.TOOL_TIP + "tooltip_left.png");
                break;
        }
        return drawable;

    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}

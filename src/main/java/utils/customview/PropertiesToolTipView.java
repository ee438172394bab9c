/*
 * Builds a tooltip variant with a yellow title centred above a wrapped, centred white description,
 * in place of the base layout with its extra info fields. It reuses the base class's width, height
 * and resource manager, and takes its background from getBgByAlign, so the align argument picks
 * the arrow image.
 */
package utils.customview;

import assets.R;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import config.Calibrate;

import model.tooltype.ToolTipModel;

import utils.ColorUtils;

public class PropertiesToolTipView extends ToolTipView {
    @Override
    public Table getToolTypeView(int align, ToolTipModel toolTipModel) {
        Label.LabelStyle titleLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(Calibrate.I(8)), new Color(ColorUtils.DARK_YELLOW));
        Label.LabelStyle descriptionLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.SMALL_10), Color.WHITE);

        Label titleLabel = new Label(toolTipModel.getTitle(), titleLabelStyle);
        titleLabel.setAlignment(Align.center);

        CustomLabel descriptionLabel = new CustomLabel("", descriptionLabelStyle);
        descriptionLabel.setAlignment(Align.center);
        descriptionLabel.setWrap(true);
        descriptionLabel.setText(toolTipModel.getDescription());

        // Both rows take the full tooltip width and a fixed calibrated height of 12, so the
        // description wraps inside that box.
        Table table = new Table();
        table.setSize(width, height);
        table.setBackground(getBgByAlign(align));
        table.add(titleLabel).size(width, Calibrate.Vy(12)).padTop(Calibrate.Vy(10)).row();
        table.add(descriptionLabel).size(width, Calibrate.Vy(12)).padTop(Calibrate.Vy(6)).padBottom(Calibrate.Vy(10)).row();
        return table;
    }

}

/*
 * Builds a segmented progress bar as a scene2d Stack: a left-aligned row of small colored squares
 * with a right-aligned value label drawn over it. Both public entry points restore the static
 * sizing defaults, then delegate to the private builder. The builder picks the segment count and
 * color from the value, creates the shared label style if needed and lays out the actors.
 */
package utils.customview.custompointers;

import assets.R;
import assets.ResourceManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import config.Calibrate;

import utils.ColorUtils;

public class CustomPointer {

	/**
	 * Shared by every call. Constructing an instance replaces it with a SMALL_10 style; otherwise
	 * the builder creates a SMALL style on first use.
	 */
	private static Label.LabelStyle whitLabelStyleSmall;

	private static float barWidth = Calibrate.Vx(140);
	private static float barHeight = Calibrate.Vy(9);
	private static int maxItemsCount = 30;

	public CustomPointer() {
		whitLabelStyleSmall = new Label.LabelStyle(
				ResourceManager.getInstance().generateNeuropolFont(
						R.dimens.SMALL_10), Color.WHITE);
	}

	public static Actor getProgressPointer(int value) {
		resetValues();
		// This draws a fixed blue bar labelled with the value alone. The builder then draws value
		// / 10 segments, so 57 gives 5 squares labelled 57.
		return getProgressPointer(value, value, ColorUtils.BLUE_BAR_ITEM);
	}

	public static Actor getProgressPointer(int value, int maxValue) {
		resetValues();
		return getProgressPointer(value, maxValue, -1);
	}

	/**
	 * An itemColor of -1 scales the bar against maxValue and picks the color
	 * from the filled percentage.
	 */
	private static Actor getProgressPointer(int value, int maxValue, int itemColor) {
		int itemsCount = value, color = itemColor;
		String messure = String.valueOf(value);
		if (itemColor == -1) {
			messure = messure +"/"+maxValue;
			if (maxValue != 0) {
				// Integer scaling to at most 30 segments: value 12 of max 40 gives 30*12/40 = 9
				// segments, percent 30, so the bar is yellow and labelled 12/40. With max 0 the
				// raw value is kept, then capped.
				itemsCount = (maxItemsCount * value) / maxValue;
			}
			if (itemsCount > maxItemsCount) {
				itemsCount = maxItemsCount;
			}
			int percent = (itemsCount * 100) / maxItemsCount;
			if (percent < 30) {
				color = ColorUtils.RED_BAR_ITEM;
			}
			if (percent >= 30 && percent <= 70) {
				color = ColorUtils.YELLOW_BAR_ITEM;
			}
			if (percent > 70) {
				color = ColorUtils.GREEN_BAR_ITEM;
			}
		} else
			itemsCount = itemsCount / 10;

		if (whitLabelStyleSmall == null) {
			whitLabelStyleSmall = new Label.LabelStyle(
					ResourceManager.getInstance().generateNeuropolFont(
							R.dimens.SMALL), Color.WHITE);
		}

		Table progressTable = new Table();
		progressTable.align(Align.left);

		// A zero or negative count adds no squares, leaving only the label.
		for (int i = 0; i < itemsCount; i++) {
			Image image = new Image();
			image.setDrawable(ResourceManager.getInstance().getPixmap(color));
			progressTable.add(image).size(Calibrate.Vx(2), barHeight).pad(
					Calibrate.Vy(1));
		}
		Label valueLabel = new Label(messure, whitLabelStyleSmall);
		valueLabel.setAlignment(Align.right);

		Stack stack = new Stack();
		stack.setWidth(barWidth);
		stack.addActor(progressTable);
		stack.addActor(valueLabel);
		return stack;
	}


	private static void resetValues() {
		barWidth = Calibrate.Vx(140);
		barHeight = Calibrate.Vy(9);
		maxItemsCount = 30;
	}
}

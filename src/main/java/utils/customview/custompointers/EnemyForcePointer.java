/*
 * Draws a single health-style bar that scales horizontally to value / maxValue and turns red,
 * yellow or green by percentage. The first call builds the table and image. Later calls reuse
 * them, swapping the color and animating the scale to the new fraction, so the same Table instance
 * is returned every time and must be added to the stage only once.
 */
package utils.customview.custompointers;

import assets.ResourceManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

import config.Calibrate;

import utils.ColorUtils;

public class EnemyForcePointer {

    private ScaleToAction itemScaleAnimation;
    private Table progressTable;
    private float barWidth;
    private float barHeight;
    private int maxValue;
    private Image image;
    private Drawable drawable;

    public EnemyForcePointer(float barWidth, float barHeight, int maxValue, Drawable drawable) {
        this.barWidth = barWidth;
        this.barHeight = barHeight;
        this.maxValue = maxValue;
        this.drawable = drawable;
    }

    public Actor getProgressPointer(int value) {
        int color = value;

        // Integer percent: value 45 of max 60 gives 75, so green and a scale of 0.75. maxValue
        // must be nonzero or this throws ArithmeticException.
        int percent = (value * 100) / maxValue;
        if (percent < 30)
            color = ColorUtils.RED_BAR_ITEM;
        if (percent >= 30 && percent <= 70)
            color = ColorUtils.YELLOW_BAR_ITEM;
        if (percent > 70)
            color = ColorUtils.GREEN_BAR_ITEM;

        // newBarWidth / barWidth reduces to percent / 100, and that ratio is what sets the scale.
        float newBarWidth = ((barWidth * percent) / 100);

        // The table is built once; later calls only animate the existing bar
        if (image == null) {
            itemScaleAnimation = new ScaleToAction();
            itemScaleAnimation.setReverse(false);
            itemScaleAnimation.setScale(newBarWidth / barWidth, 1);
            itemScaleAnimation.setDuration(.40f);
            progressTable = new Table();
            progressTable.setSize(barWidth, barHeight);
            progressTable.align(Align.left);

            if (drawable != null)
                progressTable.setBackground(drawable);
            image = new Image();
            image.setDrawable(ResourceManager.getInstance().getPixmap(color));
            image.setScaleX(newBarWidth / barWidth);
            progressTable.add(image).size(barWidth - Calibrate.Vy(4), barHeight - Calibrate.Vy(4)).pad(Calibrate.Vy(2)).center();
        } else {
            image.setDrawable(ResourceManager.getInstance().getPixmap(color));
            itemScaleAnimation.setScale(newBarWidth / barWidth, 1);
            // Removing, restarting and re-adding makes the action start over from the image's
            // current scale, so the bar animates from its old length to the new one.
            image.removeAction(itemScaleAnimation);
            itemScaleAnimation.restart();
            image.addAction(itemScaleAnimation);
            // Restores the full inner width so the drawn length depends only on scaleX.
            image.setWidth(barWidth - Calibrate.Vy(4));
        }
        return progressTable;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public float getBarHeight() {
        return barHeight;
    }


}

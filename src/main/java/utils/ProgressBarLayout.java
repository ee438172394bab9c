/*
 * Shows a full-screen dialog with a centred progress icon that animates without end. The tween
 * runs in this dialog's own TweenManager, which advances only when act passes it the frame delta.
 */
package utils;

import assets.R;
import assets.ResourceManager;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import config.Calibrate;

import dialog.MyDialog;

public class ProgressBarLayout extends MyDialog {

    private Image progressBarImage;
    private TweenManager tweenManager = new TweenManager();

    public ProgressBarLayout() {
        this.setSize(DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
        this.setBackground(ResourceManager.getInstance().getPixmap(.6f, true));
        progressBarImage = new Image();
        Drawable progressBarTexture = ResourceManager.getInstance().getDrawableByID(R.id.PROGRESS_BAR_ICO);
        progressBarImage.setDrawable(progressBarTexture);
        progressBarImage.setSize(Calibrate.Vx(100), Calibrate.Vx(100));
        // The origin sits at the middle of the 100 by 100 calibrated image, so the tween
        // transforms it around its centre.
        progressBarImage.setOrigin(Calibrate.Vx(50), Calibrate.Vx(50));
        add(progressBarImage).size(Calibrate.Vx(100), Calibrate.Vx(100)).center();

        // repeatYoyo(-1, 0) repeats forever, going toward the target and back in 0.5 second legs
        // with no pause.
        Tween.to(progressBarImage, 3, 0.5f).target(.1f, .1f).repeatYoyo(-1, 0).ease(Quad.OUT).start(tweenManager);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        tweenManager.update(delta);
    }
}

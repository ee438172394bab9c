/*
 * Declares screen navigation and progress-closing methods; progressLayout is implicitly static, so
 * all implementers share one instance.
 */
package screen;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

import utils.ProgressBarLayout;

/**
 * Screen interface for main methods
 */
public interface IScreen {
    ProgressBarLayout progressLayout=new ProgressBarLayout();
    void backScreen();

    void closeProgressLayout();

    void closeProgressLayout(Button button);
}

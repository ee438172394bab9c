/*
 * A poolable white label for in-game notifications whose style can be swapped by font size and
 * colour; reset brings a pooled instance back to full opacity, with no actions, at the origin.
 */
package utils.customview;

import assets.R;
import assets.ResourceManager;
import assets.StylesUtils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Pool;

import config.Calibrate;

public class CustomGameNotificationsView extends Label implements Pool.Poolable {


    public CustomGameNotificationsView() {
        super("", new LabelStyle(ResourceManager.getInstance().generateMavenProMediumFont(R.dimens.HIGH), Color.WHITE));

        initUi();
    }

    public void setFontSizeAndColor(int size, Color color) {
        setStyle(StylesUtils.getNeuropolLabelStyle(size, color));
    }

    private void initUi() {
        setSize(Calibrate.Vy(10), Calibrate.Vy(10));
    }

    @Override
    public void reset() {
        // Adding a zero-duration alpha action and acting once applies full opacity at once;
        // clearActions then removes it together with any fade still running.
        addAction(Actions.alpha(1));
        act(1);
        clearActions();
        setPosition(0, 0);
    }
}

/*
 * ButtonClick reads a TextButton's label into a local string; for any other button it stays empty.
 */
package utils;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class StatisticUtils {
    public static void ButtonClick(Button btn, String msg, Class<?> clazz) {
        String text = "";
        if (btn instanceof TextButton)
            text = ((TextButton) btn).getText().toString();
    }
}

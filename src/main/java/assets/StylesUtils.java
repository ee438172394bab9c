/*
 * Caches one Label.LabelStyle per font family, color and size, generating the font through
 * ResourceManager only on the first request for that combination.
 */
package assets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.HashMap;
import java.util.Map;

public class StylesUtils {
    private static Map<String, Label.LabelStyle> colorLabelStyleMap = new HashMap<>();

    public static Label.LabelStyle getMavenProLabelStyle(int size, Color color) {
        // The key joins the packed color bits, family and size; Color.WHITE at size 24 gives
        // "-1_MavenPro_24". The family part keeps the two methods from colliding, and every caller
        // with the same key shares the returned style.
        String key = color.toIntBits() + "_MavenPro_" + size;
        if (!colorLabelStyleMap.containsKey(key)) {
            colorLabelStyleMap.put(key, new Label.LabelStyle(ResourceManager.getInstance().generateMavenProMediumFont(size), color));
        }

        return colorLabelStyleMap.get(key);
    }

    public static Label.LabelStyle getNeuropolLabelStyle(int size, Color color) {
        String key = color.toIntBits() + "_Neuropol_" + size;
        if (!colorLabelStyleMap.containsKey(key)) {
            colorLabelStyleMap.put(key, new Label.LabelStyle(ResourceManager.getInstance().generateNeuropolFont(size), color));
        }

        return colorLabelStyleMap.get(key);
    }
}

/*
 * Edits libGDX Pixmaps pixel by pixel and builds shaped pixmaps and a shadow sprite. Direct writes
 * go into the pixel buffer at index row times width plus column, one int per pixel.
 * getPixmapRoundedRectangle draws with Pixmap fill calls instead, and getShadowSprite hands a
 * blurred pixmap to a Texture.
 */
package utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class PixmapEditorView
{
    /**
     * Fixed value that getCircularPixmap and clearPixmap write to every pixel they blank.
     */
    private static int TRANSPARENT_PIXEL = -2021161216;

    public static Pixmap getCircularPixmap(Pixmap pix)
    {
        int pixmapWidth = pix.getWidth();
        int pixmapHeight = pix.getHeight();
        for (int i = 0; i < pixmapHeight; i++)
            for (int j = 0; j < pixmapWidth; j++)
            {
                // The circle is centred on the pixmap with radius half the height, using integer
                // division. Example, 100 by 100: corner (0,0) scores 2500 + 2500 = 5000 > 2500 and
                // is blanked, while the centre is kept.
                if ((i - pixmapHeight / 2) * (i - pixmapHeight / 2) + (j - pixmapWidth / 2) * (j - pixmapWidth / 2) > pixmapHeight / 2 * (pixmapHeight / 2))
                    pix.getPixels().asIntBuffer().put(i * pixmapWidth + j, TRANSPARENT_PIXEL);
            }
        return pix;
    }

    private static float prevAngle = 0;

    /**
     * Paints pixels whose squared distance from the centre lies between r squared and a quarter of
     * the width squared, and whose angle is at most angle. Those below startAngle get white and
     * the rest get color. Rows are passed as pixmapHeight - i so the angle is measured with y
     * pointing up. All other pixels keep their old value.
     */
    public static Pixmap getPixmapSector(Pixmap pix, int  r, float angle, float startAngle,Color color)
    {
        int pixmapWidth = pix.getWidth();
        int pixmapHeight = pix.getHeight();
        int startX = 0;
        int startY = 0;
        int endX = pixmapWidth;
        int endY = pixmapWidth;
        float temp = 0;
        double currentAngle = 0;
        for (int i = startY; i < endY; i++)
            for (int j = startX; j < endX; j++)
            {
                 temp = (i - pixmapHeight / 2) * (i - pixmapHeight / 2) + (j - pixmapWidth / 2) * (j - pixmapWidth / 2);
                 currentAngle = CircleFormula.getAngleBetweenTwoPointsFromDegrees(pixmapWidth / 2, pixmapHeight / 2, j, pixmapHeight - i);
                if (currentAngle <= angle && temp <= pix.getWidth()*pix.getWidth()/4 && temp>= r*r)
                {
                    if(currentAngle< startAngle)
                        pix.getPixels().asIntBuffer().put(i * pixmapWidth + j, Color.WHITE.toIntBits());
                    else
                        pix.getPixels().asIntBuffer().put(i * pixmapWidth + j, color.toIntBits());
                }
            }
        prevAngle = angle;
        return pix;
    }
    public static void clearPixmap(Pixmap pix)
    {
        for (int i = 0; i < pix.getHeight(); i++)
            for (int j = 0; j < pix.getWidth(); j++)
            {
                    pix.getPixels().asIntBuffer().put(pix.getWidth() * i + j, TRANSPARENT_PIXEL);
            }
    }

    public static Pixmap getPixmapRoundedRectangle(int width, int height, int radius, int color)
    {
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);

        // The two overlapping rectangles form a cross that leaves only the four corners open. The
        // circles centred radius in from each corner then round those corners off.
        pixmap.fillRectangle(0, radius, pixmap.getWidth(), pixmap.getHeight() - radius * 2);
        pixmap.fillRectangle(radius, 0, pixmap.getWidth() - radius * 2, pixmap.getHeight());

        pixmap.fillCircle(radius, radius, radius);
        pixmap.fillCircle(radius, pixmap.getHeight() - radius, radius);
        pixmap.fillCircle(pixmap.getWidth() - radius, radius, radius);
        pixmap.fillCircle(pixmap.getWidth() - radius, pixmap.getHeight() - radius, radius);

        return pixmap;
    }
    /**
     * Blurs orig through BlurUtils, uploads the result to a new Texture and returns it as a
     * vertically flipped Sprite of the given size. Only the blurred Pixmap is disposed here; the
     * Texture stays in use by the Sprite.
     */
    public static Sprite getShadowSprite(Pixmap orig, float width, float height)
    {
        // Create blurry image
        Pixmap blurry = BlurUtils.blur(orig, 16, 2, true);
        // Make shadow Sprite
        Texture blurTex = new Texture(blurry);
        Sprite shadow = new Sprite(blurTex);
        shadow.setSize(width, height);
        shadow.flip(false,true);
        // Cleanup Pixmap
        blurry.dispose();
        return shadow;
    }
}

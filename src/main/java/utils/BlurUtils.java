package utils;

import com.badlogic.gdx.graphics.Pixmap;

/**
 * Box blur of a pixmap, used to make soft drop shadows.
 */
public class BlurUtils {

    /**
     * Returns a new RGBA8888 pixmap, blurred by iterations passes of a box of the given radius
     * (horizontal then vertical); the caller disposes it. disposeSrc disposes the source.
     */
    public static Pixmap blur(Pixmap src, int radius, int iterations, boolean disposeSrc) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = src.getPixel(x, y);
            }
        }
        if (disposeSrc) {
            src.dispose();
        }
        for (int i = 0; i < iterations; i++) {
            pixels = boxBlur(pixels, width, height, radius, 1, 0);
            pixels = boxBlur(pixels, width, height, radius, 0, 1);
        }
        Pixmap result = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        result.setBlending(Pixmap.Blending.None);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                result.drawPixel(x, y, pixels[y * width + x]);
            }
        }
        return result;
    }

    // Averages each RGBA8888 channel over the pixels within radius along (dx, dy), edges clipped.
    private static int[] boxBlur(int[] in, int width, int height, int radius, int dx, int dy) {
        int[] out = new int[in.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int r = 0, g = 0, b = 0, a = 0, count = 0;
                for (int k = -radius; k <= radius; k++) {
                    int sx = x + k * dx;
                    int sy = y + k * dy;
                    if (sx < 0 || sy < 0 || sx >= width || sy >= height) {
                        continue;
                    }
                    int p = in[sy * width + sx];
                    r += p >>> 24;
                    g += (p >>> 16) & 0xff;
                    b += (p >>> 8) & 0xff;
                    a += p & 0xff;
                    count++;
                }
                out[y * width + x] = (r / count) << 24 | (g / count) << 16 | (b / count) << 8 | (a / count);
            }
        }
        return out;
    }
}

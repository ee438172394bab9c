package utils;

/**
 * Palette as RGBA8888 ints, for new Color(int), pixmaps and font colours.
 */
public class ColorUtils {
    // gold values
    public static final int DARK_YELLOW = 0xfaaf3bff;
    // gem values
    public static final int DARK_BLUE = 0x3081c5ff;
    public static final int YELLOW_BTN_COLOR = 0xfa9400ff;
    public static final int BUY_DIALO_BG_COLOR = 0x0f141fff;

    // segments of the value bars
    public static final int BLUE_BAR_ITEM = 0x29abe2ff;
    public static final int RED_BAR_ITEM = 0xed1c24ff;
    public static final int YELLOW_BAR_ITEM = 0xffde17ff;
    public static final int GREEN_BAR_ITEM = 0x39b54aff;

    // experience circle: current experience, and the experience the drone started with
    public static final int EXPERIENCE_PROGRESS_COLOR = 0x4fc3f7ff;
    public static final int EXPERIENCE_PROGRESS_COLOR_START = 0xffd800ff;
}

package utils;

/**
 * 2-D geometry on points given as x, y pairs.
 */
public class CircleFormula {

    /**
     * True when (px, py) lies inside or on the circle of radius r around (cx, cy).
     */
    public static boolean inRound(float cx, float cy, float px, float py, float r) {
        return length(cx, cy, px, py) <= r;
    }

    /**
     * Direction from the first point to the second, in degrees from the x axis, counter-clockwise,
     * in [0, 360).
     */
    public static double getAngleBetweenTwoPointsFromDegrees(float x1, float y1, float x2, float y2) {
        double angle = Math.toDegrees(getAngleBetweenTwoPointsFromRadian(x1, y1, x2, y2));
        return angle < 0 ? angle + 360 : angle;
    }

    /**
     * Direction from the first point to the second, in radians in (-PI, PI].
     */
    public static double getAngleBetweenTwoPointsFromRadian(float x1, float y1, float x2, float y2) {
        return Math.atan2(y2 - y1, x2 - x1);
    }

    public static double length(float x1, float y1, float x2, float y2) {
        return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }
}

/*
 * Holds a mutable x and y pair in public float fields.
 */
package utils;

public class PointR {
    public float x, y;

    public PointR(float x, float y) {
        this.x = x;
        this.y = y;
    }
}

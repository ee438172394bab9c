/*
 * Mutable pair of public float coordinates that the other point types extend; nothing is
 * validated.
 */
package model;

public class PointR {
    public float x;
    public float y;

    public PointR(float x, float y) {
        this.x = x;
        this.y = y;
    }
}

/*
 * Point that carries one extra public boolean flag, b, alongside its inherited x and y.
 */
package model;

public class PointAndBoolean extends PointR {

    public boolean b;

    public PointAndBoolean(float x, float y, boolean b) {
        super(x, y);
        this.b = b;
    }
}

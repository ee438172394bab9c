/*
 * Point tagged with an integer id and a float R, both stored exactly as given.
 */
package model;

public class PointAndID extends PointR {
    public int id;
    public float R;

    public PointAndID(float x, float y, int id, float R) {
        super(x, y);
        this.id = id;
        this.R = R;
    }
}

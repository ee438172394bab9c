package utils.customview.circle_progress;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.FloatArray;

/**
 * Shows a pie slice of a square region: the share given by setPercentage (0 to 100), starting at
 * 12 o'clock and going clockwise. The actor takes the region's size and is drawn with its own
 * polygon batch, tinted by the actor's colour and alpha. setPercentage must be called before it is
 * first drawn.
 */
public class ProgressCircle extends Actor {
    private final TextureRegion region;
    private final PolygonSpriteBatch polygonBatch;
    private PolygonRegion slice;

    public ProgressCircle(TextureRegion region, PolygonSpriteBatch polygonBatch) {
        this.region = region;
        this.polygonBatch = polygonBatch;
        setSize(region.getRegionWidth(), region.getRegionHeight());
    }

    /**
     * The slice is a fan from the centre through points on the region's border every 45 degrees
     * (the border is straight between them) and at the end angle, so it covers its share of the
     * region exactly.
     */
    public void setPercentage(float percentage) {
        float r = region.getRegionWidth() / 2f;
        float end = 360 * percentage / 100;
        FloatArray vertices = new FloatArray();
        vertices.add(r, r);
        for (float angle = 0; angle < end; angle += 45) {
            addBorderPoint(vertices, r, angle);
        }
        addBorderPoint(vertices, r, end);
        int points = vertices.size / 2;
        short[] triangles = new short[Math.max(0, points - 2) * 3];
        for (int i = 0; i < triangles.length / 3; i++) {
            triangles[i * 3 + 1] = (short) (i + 1);
            triangles[i * 3 + 2] = (short) (i + 2);
        }
        slice = new PolygonRegion(region, vertices.toArray(), triangles);
    }

    private static void addBorderPoint(FloatArray vertices, float r, float angle) {
        float dx = MathUtils.sinDeg(angle);
        float dy = MathUtils.cosDeg(angle);
        float k = r / Math.max(Math.abs(dx), Math.abs(dy));
        vertices.add(r + dx * k, r + dy * k);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.end();
        polygonBatch.setProjectionMatrix(batch.getProjectionMatrix());
        polygonBatch.setTransformMatrix(batch.getTransformMatrix());
        Color color = getColor();
        polygonBatch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        polygonBatch.begin();
        polygonBatch.draw(slice, getX(), getY(), getWidth(), getHeight());
        polygonBatch.end();
        batch.begin();
    }
}

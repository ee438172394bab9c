package melvefen;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Reads body outlines from a JSON file of this form (all numbers in units of the body's width,
 * measured from the bottom-left corner of its image):
 * {"rigidBodies":[{"name":"target","origin":{"x":0.5,"y":0.5},
 * "polygons":[[{"x":0,"y":0},{"x":1,"y":0},{"x":0.5,"y":1}]],"circles":[{"cx":0.5,"cy":0.5,"r":0.5}]}]}
 * Each polygon must be convex with 3 to 8 vertices; "polygons" and "circles" may each be left out.
 */
public class BodyEditorLoader {
    private final JsonValue rigidBodies;

    public BodyEditorLoader(FileHandle file) {
        rigidBodies = new JsonReader().parse(file).get("rigidBodies");
    }

    /**
     * Adds one fixture per polygon and per circle of the named body, each made from fd with its
     * shape scaled by scale.
     */
    public void attachFixture(Body body, String name, FixtureDef fd, float scale) {
        JsonValue rigidBody = getRigidBody(name);
        for (JsonValue polygon = rigidBody.getChild("polygons"); polygon != null; polygon = polygon.next) {
            float[] vertices = new float[polygon.size * 2];
            int i = 0;
            for (JsonValue vertex = polygon.child; vertex != null; vertex = vertex.next) {
                vertices[i++] = vertex.getFloat("x") * scale;
                vertices[i++] = vertex.getFloat("y") * scale;
            }
            PolygonShape shape = new PolygonShape();
            shape.set(vertices);
            fd.shape = shape;
            body.createFixture(fd);
            shape.dispose();
        }
        for (JsonValue circle = rigidBody.getChild("circles"); circle != null; circle = circle.next) {
            CircleShape shape = new CircleShape();
            shape.setPosition(new Vector2(circle.getFloat("cx") * scale, circle.getFloat("cy") * scale));
            shape.setRadius(circle.getFloat("r") * scale);
            fd.shape = shape;
            body.createFixture(fd);
            shape.dispose();
        }
    }

    /**
     * The point of the image that sits on the body's position, scaled by scale.
     */
    public Vector2 getOrigin(String name, float scale) {
        JsonValue origin = getRigidBody(name).get("origin");
        return new Vector2(origin.getFloat("x") * scale, origin.getFloat("y") * scale);
    }

    /**
     * Null when no body has that name.
     */
    private JsonValue getRigidBody(String name) {
        for (JsonValue rigidBody = rigidBodies.child; rigidBody != null; rigidBody = rigidBody.next) {
            if (name.equals(rigidBody.getString("name"))) return rigidBody;
        }
        return null;
    }
}

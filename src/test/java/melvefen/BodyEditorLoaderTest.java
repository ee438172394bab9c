/*
 * Checks that BodyEditorLoader finds a body by name in its JSON and scales both its origin and its
 * fixtures by the given width.
 */
package melvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import java.io.File;

import org.junit.Test;

public class BodyEditorLoaderTest {

    @Test
    public void fixturesAndOriginAreScaledByWidth() throws Exception {
        File file = File.createTempFile("target", ".json");
        file.deleteOnExit();
        FileHandle json = new FileHandle(file);
        // The target body comes after one named other, so the lookup must go by name. Its points
        // are in units of the width.
        json.writeString("{\"rigidBodies\":[{\"name\":\"other\",\"origin\":{\"x\":0,\"y\":0}},{\"name\":\"target\",\"origin\":{\"x\":0.5,\"y\":0.25},"
                + "\"polygons\":[[{\"x\":0,\"y\":0},{\"x\":1,\"y\":0},{\"x\":0.5,\"y\":1}]],\"circles\":[{\"cx\":0.5,\"cy\":0.5,\"r\":0.25}]}]}", false);
        // Box2D's native code must be loaded before a World can be made.
        Box2D.init();
        World world = new World(new Vector2(), false);
        Body body = world.createBody(new BodyDef());
        BodyEditorLoader loader = new BodyEditorLoader(json);

        loader.attachFixture(body, "target", new FixtureDef(), 200);

        // The origin 0.5, 0.25 times 200 gives 100, 50.
        assertEquals(new Vector2(100, 50), loader.getOrigin("target", 200));
        assertEquals(2, body.getFixtureList().size);
        // The polygon becomes the triangle 0,0 / 200,0 / 100,200, not shifted by the origin. At y
        // 190 it spans x 95 to 105, so 100 is inside and 20 is outside.
        assertTrue(body.getFixtureList().get(0).testPoint(100, 190));
        assertFalse(body.getFixtureList().get(0).testPoint(20, 190));
        // A radius of 0.25 times 200 gives 50.
        assertEquals(50, ((CircleShape) body.getFixtureList().get(1).getShape()).getRadius(), 0.01f);
        world.dispose();
    }
}

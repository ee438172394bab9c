// Stand-in for the GPU behind android.opengl.GLES20 for Robolectric runs (device piece, registered with
// shadows= in src/test/resources/robolectric.properties): shaders compile and link, GL ES 2.0 with no
// extensions, textures up to 4096. Nothing is drawn.
package device;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class GLES20Shadow extends ShadowGLES20 {
    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
    }

    @Implementation
    protected static String glGetString(int name) {
        return name == GLES20.GL_VERSION ? "OpenGL ES 2.0" : "";
    }

    @Implementation
    protected static void glGetIntegerv(int pname, IntBuffer params) {
        if (pname == GLES20.GL_MAX_TEXTURE_SIZE) params.put(params.position(), 4096);
    }
}

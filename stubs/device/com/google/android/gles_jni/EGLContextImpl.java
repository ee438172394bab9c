// Stand-in for Android's EGL context (com.google.android.gles_jni.EGLContextImpl) for Robolectric runs: its GL
// is device.Gl10 instead of the native GLImpl. It comes before android-all's copy on the test class path.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

import device.Gl10;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;
    private final GL gl = Gl10.create();

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    public GL getGL() {
        return gl;
    }
}

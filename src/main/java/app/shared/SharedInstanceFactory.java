/*
 * Builds the shared EGL setup in three steps, each needing the one before: get and initialize the
 * default display, choose one config on it, then create an ES 2 context for that config. Each
 * failure throws IllegalStateException with the EGL error code in hex, and success wraps the three
 * results in a SharedInstance.
 */
package app.shared;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

import app.egl.gl.EglConstants;
import app.egl.gl.EglContext;
import app.egl.gl.EglDisplay;
import app.egl.gl.GlUtilKt;

public abstract class SharedInstanceFactory {
    /**
     * Sets up the default display with an RGBA 8888, OpenGL ES 2 config for window and pbuffer
     * surfaces, and an ES 2 context. Throws when EGL refuses a step.
     */
    public static SharedInstance create() {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // eglInitialize writes the major and minor version into slots 0 and 1 of the same array,
        // and nothing reads them afterwards.
        if (new EglDisplay(display).equals(EglConstants.getNoDisplay()) || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new IllegalStateException("EGL display unavailable: 0x" + GlUtilKt.toHexString(EGL14.eglGetError()));
        }
        int[] configAttributes = {
            EglConstants.getRedSize(), 8,
            EglConstants.getGreenSize(), 8,
            EglConstants.getBlueSize(), 8,
            EglConstants.getAlphaSize(), 8,
            EglConstants.getRenderableType(), EglConstants.getEs2Bit(),
            EglConstants.getSurfaceType(), EglConstants.getWindowBit() | EglConstants.getPbufferBit(),
            EglConstants.getNone()
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Only the first matching config is asked for, and a true return with a count of zero
        // still means no match.
        if (!EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new IllegalStateException("No ES2 EGL config: 0x" + GlUtilKt.toHexString(EGL14.eglGetError()));
        }
        int[] contextAttributes = {EglConstants.getContextClientVersion(), 2, EglConstants.getNone()};
        // Passing the no-context handle as the share context creates a context that shares no
        // objects.
        EGLContext context = EGL14.eglCreateContext(display, configs[0],
                EglConstants.getNoContext().getContext(), contextAttributes, 0);
        EglContext sharedContext = new EglContext(context);
        if (context == null || sharedContext.equals(EglConstants.getNoContext())) {
            throw new IllegalStateException("EGL context refused: 0x" + GlUtilKt.toHexString(EGL14.eglGetError()));
        }
        return new SharedInstance(new EglDisplay(display), configs[0], sharedContext);
    }
}

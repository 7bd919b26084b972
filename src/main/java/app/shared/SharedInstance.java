package app.shared;

import android.opengl.EGLConfig;

import app.egl.gl.EglContext;
import app.egl.gl.EglDisplay;

/**
 * The process's one shared EGL setup: the display, its OpenGL ES 2 config and a context made with
 * it.
 */
public final class SharedInstance {
    private final EglDisplay display;
    private final EGLConfig config;
    private final EglContext context;

    SharedInstance(EglDisplay display, EGLConfig config, EglContext context) {
        this.display = display;
        this.config = config;
        this.context = context;
    }

    public EglDisplay getDisplay() {
        return display;
    }

    public EGLConfig getConfig() {
        return config;
    }

    public EglContext getContext() {
        return context;
    }
}

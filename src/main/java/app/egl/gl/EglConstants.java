/*
 * Copies EGL14 attribute names, bit values and status codes into private static fields read
 * through static getters. It also wraps the no-display, no-context and no-surface handles once at
 * class load in the app's EglDisplay, EglContext and EglSurface types.
 */
package app.egl.gl;

import android.opengl.EGL14;

public abstract class EglConstants {
    /**
     * The code EGL's error query reports when no error is pending.
     */
    private static final int success = EGL14.EGL_SUCCESS;
    /**
     * Ends an EGL attribute list, in which each key is followed by its value.
     */
    private static final int none = EGL14.EGL_NONE;
    private static final int height = EGL14.EGL_HEIGHT;
    private static final int width = EGL14.EGL_WIDTH;
    private static final int read = EGL14.EGL_READ;
    private static final int depthSize = EGL14.EGL_DEPTH_SIZE;
    /**
     * Context attribute key, followed in the list by the client version number, such as 2 for ES
     * 2.
     */
    private static final int contextClientVersion = EGL14.EGL_CONTEXT_CLIENT_VERSION;
    private static final int es2Bit = EGL14.EGL_OPENGL_ES2_BIT;
    private static final int windowBit = EGL14.EGL_WINDOW_BIT;
    private static final int greenSize = EGL14.EGL_GREEN_SIZE;
    /**
     * Holds the same EGL_OPENGL_ES2_BIT as es2Bit, so getEs2Bit and getEs2Flag return equal
     * values.
     */
    private static final int es2Flag = EGL14.EGL_OPENGL_ES2_BIT;
    /**
     * pbufferBit (1) and windowBit (4) are single-bit values, so they can be combined with | into
     * one mask.
     */
    private static final int pbufferBit = EGL14.EGL_PBUFFER_BIT;
    private static final int renderableType = EGL14.EGL_RENDERABLE_TYPE;
    private static final int redSize = EGL14.EGL_RED_SIZE;
    private static final int blueSize = EGL14.EGL_BLUE_SIZE;
    private static final int alphaSize = EGL14.EGL_ALPHA_SIZE;
    /**
     * Config attribute key whose value is a bit mask, for example windowBit | pbufferBit for
     * configs that support both kinds of surface.
     */
    private static final int surfaceType = EGL14.EGL_SURFACE_TYPE;
    /**
     * The wrappers compare by native handle, so a wrapped handle can be tested against these
     * sentinels with equals.
     */
    private static final EglSurface noSurface = new EglSurface(EGL14.EGL_NO_SURFACE);
    private static final EglDisplay noDisplay = new EglDisplay(EGL14.EGL_NO_DISPLAY);
    private static final EglContext noContext = new EglContext(EGL14.EGL_NO_CONTEXT);

    public static final int getAlphaSize() {
        return alphaSize;
    }

    public static final int getBlueSize() {
        return blueSize;
    }

    public static final int getContextClientVersion() {
        return contextClientVersion;
    }

    public static final int getDepthSize() {
        return depthSize;
    }

    public static final int getEs2Bit() {
        return es2Bit;
    }

    public static final int getEs2Flag() {
        return es2Flag;
    }

    public static final int getGreenSize() {
        return greenSize;
    }

    public static final int getHeight() {
        return height;
    }

    public static final int getNone() {
        return none;
    }

    public static final EglContext getNoContext() {
        return noContext;
    }

    public static final EglDisplay getNoDisplay() {
        return noDisplay;
    }

    public static final EglSurface getNoSurface() {
        return noSurface;
    }

    public static final int getPbufferBit() {
        return pbufferBit;
    }

    public static final int getRedSize() {
        return redSize;
    }

    public static final int getRenderableType() {
        return renderableType;
    }

    public static final int getSuccess() {
        return success;
    }

    public static final int getSurfaceType() {
        return surfaceType;
    }

    public static final int getWidth() {
        return width;
    }

    public static final int getWindowBit() {
        return windowBit;
    }
}

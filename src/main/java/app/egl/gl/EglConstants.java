package app.egl.gl;

import android.opengl.EGL14;

/**
 * EGL attribute values held as plain ints, plus shared wrappers for the EGL "no surface", "no
 * display" and "no context" handles.
 */
public abstract class EglConstants {
    private static final int success = 12288;
    private static final int none = 12344;
    private static final int height = 12374;
    private static final int width = 12375;
    private static final int depth = 12378;
    private static final int depthSize = 12325;
    private static final int contextClientVersion = 12440;
    /**
     * es2Bit and es2Flag hold the same value, 4, behind two separate getters.
     */
    private static final int es2Bit = 4;
    private static final int windowBit = 4;
    private static final int greenSize = 12323;
    private static final int es2Flag = 4;
    /**
     * pbufferBit (1) and windowBit (4) are single-bit values, so they can be combined with | into
     * one mask.
     */
    private static final int pbufferBit = 1;
    private static final int renderableType = 12352;
    private static final int redSize = 12324;
    private static final int blueSize = 12322;
    private static final int alphaSize = 12321;
    private static final int surfaceType = 12339;
    /**
     * Each sentinel is built once; comparing another wrapper against it uses equals on the wrapped
     * handle.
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

    /**
     * Returns the wrapped no-context sentinel.
     */
    public static final EglContext getNoContextDepth() {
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

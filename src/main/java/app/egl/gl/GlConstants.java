package app.egl.gl;

import app.kotlin.UInt;

/**
 * GL enum values, mostly passed through UInt.constructorImpl and then held as int. The fields are
 * private, so only those with a getter can be read outside this class.
 */
public abstract class GlConstants {
    private static final int glFalse = 0;
    private static final int glTrue = 1;
    private static final int bufferBinding = UInt.constructorImpl(37074);
    private static final int unsignedByte = UInt.constructorImpl(5121);
    private static final int floatBuffer = UInt.constructorImpl(5126);
    /**
     * clampToEdge and viewport are stored as raw ints without the UInt.constructorImpl step.
     */
    private static final int clampToEdge = 33071;
    private static final int rgba = UInt.constructorImpl(6408);
    private static final int triangles = UInt.constructorImpl(4);
    private static final int triangleFan = UInt.constructorImpl(6);
    private static final int texture2d = UInt.constructorImpl(3553);
    private static final int textureCube = UInt.constructorImpl(34067);
    private static final int textureMagFilter = UInt.constructorImpl(10240);
    private static final int textureMinFilter = UInt.constructorImpl(10241);
    private static final int textureWrapS = UInt.constructorImpl(10242);
    private static final int textureWrapT = UInt.constructorImpl(10243);
    private static final int textureWrapR = UInt.constructorImpl(32882);
    /**
     * The two filter values are floats, unlike every other constant here, so callers receive a
     * float rather than an int.
     */
    private static final float linearFilter = 9729.0f;
    private static final float linearMinFilter = 9728.0f;
    private static final int fragmentShader = UInt.constructorImpl(35632);
    private static final int vertexShader = UInt.constructorImpl(35633);
    private static final int programLink = UInt.constructorImpl(35714);
    private static final int framebufferComplete = UInt.constructorImpl(36053);
    private static final int framebuffer = UInt.constructorImpl(36160);
    private static final int colorAttachment0 = UInt.constructorImpl(36064);
    private static final int shaderSourceLength = UInt.constructorImpl(35720);
    private static final int viewport = 2978;

    public static final int getClampToEdge() {
        return clampToEdge;
    }

    public static final int getShaderSourceLength() {
        return shaderSourceLength;
    }

    public static final int getFloatBuffer() {
        return floatBuffer;
    }

    public static final int getFragmentShader() {
        return fragmentShader;
    }

    public static final float getLinearFilter() {
        return linearFilter;
    }

    public static final int getProgramLink() {
        return programLink;
    }

    public static final float getLinearMinFilter() {
        return linearMinFilter;
    }

    /**
     * glFalse is 0 and glTrue is 1, both plain ints.
     */
    public static final int getFalse() {
        return glFalse;
    }

    public static final int getTexture2d() {
        return texture2d;
    }

    public static final int getTextureCube() {
        return textureCube;
    }

    public static final int getTextureMinFilter() {
        return textureMinFilter;
    }

    public static final int getTextureMagFilter() {
        return textureMagFilter;
    }

    public static final int getTextureWrapS() {
        return textureWrapS;
    }

    public static final int getTextureWrapT() {
        return textureWrapT;
    }

    public static final int getTextureWrapR() {
        return textureWrapR;
    }

    public static final int getTrue() {
        return glTrue;
    }

    public static final int getVertexShader() {
        return vertexShader;
    }
}

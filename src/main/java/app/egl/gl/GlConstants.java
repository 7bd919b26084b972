/*
 * Copies GLES20, GLES30 and GLES31 enum values into static fields: texture targets, filters and
 * wrap modes, shader types, status and length queries, framebuffer names and primitive modes. The
 * two filter values are held as float and all the others as int.
 */
package app.egl.gl;

import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLES31;

/**
 * GL enum values held as int. The fields are private, so only those with a getter can be read
 * outside this class.
 */
public abstract class GlConstants {
    /**
     * GL_FALSE and GL_TRUE as int, the form in which queries such as glGetProgramiv write a status
     * into an int array.
     */
    private static final int glFalse = GLES20.GL_FALSE;
    private static final int glTrue = GLES20.GL_TRUE;
    /**
     * From GLES31, so it only has meaning in an OpenGL ES 3.1 context.
     */
    private static final int shaderStorageBuffer = GLES31.GL_SHADER_STORAGE_BUFFER;
    private static final int unsignedByte = GLES20.GL_UNSIGNED_BYTE;
    /**
     * GL_FLOAT, the data-type enum for floats used for example in glVertexAttribPointer; it names
     * no buffer object.
     */
    private static final int floatBuffer = GLES20.GL_FLOAT;
    private static final int clampToEdge = GLES20.GL_CLAMP_TO_EDGE;
    private static final int rgba = GLES20.GL_RGBA;
    private static final int triangles = GLES20.GL_TRIANGLES;
    private static final int triangleFan = GLES20.GL_TRIANGLE_FAN;
    private static final int texture2d = GLES20.GL_TEXTURE_2D;
    private static final int textureCube = GLES20.GL_TEXTURE_CUBE_MAP;
    private static final int textureMagFilter = GLES20.GL_TEXTURE_MAG_FILTER;
    private static final int textureMinFilter = GLES20.GL_TEXTURE_MIN_FILTER;
    private static final int textureWrapS = GLES20.GL_TEXTURE_WRAP_S;
    private static final int textureWrapT = GLES20.GL_TEXTURE_WRAP_T;
    /**
     * Wrap mode for the third texture coordinate, taken from GLES30 and used with cube maps and 3D
     * textures; the S and T modes come from GLES20.
     */
    private static final int textureWrapR = GLES30.GL_TEXTURE_WRAP_R;
    /**
     * Float, matching the float parameter of GLES20.glTexParameterf, for use with textureMinFilter
     * and textureMagFilter.
     */
    private static final float linearFilter = GLES20.GL_LINEAR;
    private static final float nearestFilter = GLES20.GL_NEAREST;
    private static final int fragmentShader = GLES20.GL_FRAGMENT_SHADER;
    private static final int vertexShader = GLES20.GL_VERTEX_SHADER;
    /**
     * Query name for glGetProgramiv; a result equal to glTrue means the program linked.
     */
    private static final int programLink = GLES20.GL_LINK_STATUS;
    private static final int framebufferComplete = GLES20.GL_FRAMEBUFFER_COMPLETE;
    private static final int framebuffer = GLES20.GL_FRAMEBUFFER;
    private static final int colorAttachment0 = GLES20.GL_COLOR_ATTACHMENT0;
    /**
     * Query name for glGetShaderiv, which gives the source length including its terminating null
     * character.
     */
    private static final int shaderSourceLength = GLES20.GL_SHADER_SOURCE_LENGTH;
    private static final int viewport = GLES20.GL_VIEWPORT;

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

    public static final float getNearestFilter() {
        return nearestFilter;
    }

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

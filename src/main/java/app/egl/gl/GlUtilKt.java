/*
 * Static GL helpers that copy and reset 4x4 matrices and turn GL error codes and ints into text.
 */
package app.egl.gl;

import android.opengl.GLU;
import android.opengl.Matrix;

import kotlin.jvm.internal.Intrinsics;

public abstract class GlUtilKt {
    public static final float[] cloneMatrix(float[] matrix) {
        Intrinsics.checkNotNullParameter(matrix, "matrix");
        // A new array, so later edits to the copy leave the caller's matrix unchanged.
        return matrix.clone();
    }

    public static final String glErrorString(int value) {
        String errorString = GLU.gluErrorString(value);
        Intrinsics.checkNotNullExpressionValue(errorString, "gluErrorString(value)");
        return errorString;
    }

    public static final void setIdentityMatrix(float[] matrix) {
        Intrinsics.checkNotNullParameter(matrix, "matrix");
        // Writes 16 elements from offset 0, so the array needs at least 16 entries.
        Matrix.setIdentityM(matrix, 0);
    }

    public static final String toHexString(int value) {
        // Treats the int as unsigned, so -1 gives ffffffff.
        String hexString = Integer.toHexString(value);
        Intrinsics.checkNotNullExpressionValue(hexString, "toHexString(value)");
        return hexString;
    }
}

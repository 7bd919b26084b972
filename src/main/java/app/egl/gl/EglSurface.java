/*
 * Immutable value wrapper around a possibly null android.opengl.EGLSurface handle, with equality
 * by handle and a readable toString.
 */
package app.egl.gl;

import android.opengl.EGLSurface;

import kotlin.jvm.internal.Intrinsics;

public final class EglSurface {
    private final EGLSurface surface;

    public EglSurface(EGLSurface surface) {
        this.surface = surface;
    }

    public final EGLSurface getSurface() {
        return this.surface;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EglSurface)) {
            return false;
        }
        // Compares the handles null-safely, so two wrappers of null are equal. The 0 hash for null
        // keeps hashCode in line with this.
        return Intrinsics.areEqual(this.surface, ((EglSurface)other).surface);
    }

    @Override
    public int hashCode() {
        return this.surface == null ? 0 : this.surface.hashCode();
    }

    @Override
    public String toString() {
        return "EglSurface(native=" + this.surface + ")";
    }
}

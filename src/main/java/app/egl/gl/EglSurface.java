package app.egl.gl;

import android.opengl.EGLSurface;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps an EGLSurface so it can be compared and printed by the handle it holds.
 */
public final class EglSurface {
    private final EGLSurface surface;

    public EglSurface(EGLSurface surface) {
        this.surface = surface;
    }

    public final EGLSurface getSurface() {
        return this.surface;
    }

    /**
     * Two wrappers are equal when their wrapped handles compare equal, not when they are the same
     * wrapper.
     */
    @Override
    public boolean equals(Object other) {
        boolean result = true;
        if (this == other) {
            return true;
        }
        if (!(other instanceof EglSurface)) {
            return false;
        }
        EGLSurface ownSurface = this.surface;
        other = (EglSurface)other;
        EGLSurface otherSurface = ((EglSurface)other).surface;
        boolean equal = Intrinsics.areEqual(ownSurface, otherSurface);
        if (!equal) {
            return false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        EGLSurface eglSurface = this.surface;
        // A null handle is allowed and hashes to 0.
        int hash = eglSurface == null ? 0 : eglSurface.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        EGLSurface eglSurface = this.surface;
        return "EglSurface(native=" + eglSurface + ")";
    }
}

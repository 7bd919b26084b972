package app.egl.gl;

import android.opengl.EGLDisplay;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps an EGLDisplay so it can be compared and printed by the handle it holds.
 */
public final class EglDisplay {
    private final EGLDisplay display;

    public EglDisplay(EGLDisplay display) {
        this.display = display;
    }

    public final EGLDisplay getDisplay() {
        return this.display;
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
        if (!(other instanceof EglDisplay)) {
            return false;
        }
        EGLDisplay ownDisplay = this.display;
        other = (EglDisplay)other;
        EGLDisplay otherDisplay = ((EglDisplay)other).display;
        boolean equal = Intrinsics.areEqual(ownDisplay, otherDisplay);
        if (!equal) {
            return false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        EGLDisplay eglDisplay = this.display;
        // A null handle is allowed and hashes to 0.
        int hash = eglDisplay == null ? 0 : eglDisplay.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        EGLDisplay eglDisplay = this.display;
        return "EglDisplay(native=" + eglDisplay + ")";
    }
}

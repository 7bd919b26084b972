/*
 * Immutable value wrapper around a possibly null android.opengl.EGLDisplay handle, with equality
 * by handle and a readable toString.
 */
package app.egl.gl;

import android.opengl.EGLDisplay;

import kotlin.jvm.internal.Intrinsics;

public final class EglDisplay {
    private final EGLDisplay display;

    public EglDisplay(EGLDisplay display) {
        this.display = display;
    }

    public final EGLDisplay getDisplay() {
        return this.display;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EglDisplay)) {
            return false;
        }
        // A null-safe comparison, so wrappers of two null handles count as equal. hashCode returns
        // 0 for null so it stays consistent with equals.
        return Intrinsics.areEqual(this.display, ((EglDisplay)other).display);
    }

    @Override
    public int hashCode() {
        return this.display == null ? 0 : this.display.hashCode();
    }

    @Override
    public String toString() {
        return "EglDisplay(native=" + this.display + ")";
    }
}

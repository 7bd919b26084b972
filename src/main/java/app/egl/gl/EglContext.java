/*
 * Immutable value wrapper around an android.opengl.EGLContext handle, which may be null, that adds
 * equality and a readable toString.
 */
package app.egl.gl;

import android.opengl.EGLContext;

import kotlin.jvm.internal.Intrinsics;

public final class EglContext {
    private final EGLContext context;

    public EglContext(EGLContext context) {
        this.context = context;
    }

    public final EGLContext getContext() {
        return this.context;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EglContext)) {
            return false;
        }
        // Intrinsics.areEqual is null-safe: two wrappers of null are equal, otherwise the handles'
        // equals decides. hashCode maps null to 0 to match.
        return Intrinsics.areEqual(this.context, ((EglContext)other).context);
    }

    @Override
    public int hashCode() {
        return this.context == null ? 0 : this.context.hashCode();
    }

    @Override
    public String toString() {
        return "EglContext(native=" + this.context + ")";
    }
}

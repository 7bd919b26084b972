package app.egl.gl;

import android.opengl.EGLContext;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps an EGLContext so it can be compared and printed by the handle it holds.
 */
public final class EglContext {
    private final EGLContext context;

    public EglContext(EGLContext context) {
        this.context = context;
    }

    public final EGLContext getContext() {
        return this.context;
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
        if (!(other instanceof EglContext)) {
            return false;
        }
        EGLContext ownContext = this.context;
        other = (EglContext)other;
        EGLContext otherContext = ((EglContext)other).context;
        boolean equal = Intrinsics.areEqual(ownContext, otherContext);
        if (!equal) {
            return false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        EGLContext eglContext = this.context;
        // A null handle is allowed and hashes to 0.
        int hash = eglContext == null ? 0 : eglContext.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        EGLContext eglContext = this.context;
        return "EglContext(native=" + eglContext + ")";
    }
}

/*
 * Context with no elements, shared as the single INSTANCE because the constructor is private. fold
 * returns the initial value without calling the operation, minusKey returns itself, and plus
 * returns its argument, so empty plus c is c.
 */
package app.coroutines;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class EmptyCoroutineContext
implements CoroutineContext,
Serializable {
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    private EmptyCoroutineContext() {
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        return initial;
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Null for every key, since nothing is held.
        return null;
    }

    @Override
    public int hashCode() {
        // Constant zero; equals is left as Object identity.
        return 0;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        Intrinsics.checkNotNullParameter(coroutineContext, "context");
        return coroutineContext;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }
}

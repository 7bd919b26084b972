/*
 * Key that can stand in for a base key: it stores that base and a cast function. isKeyOf accepts
 * either the key itself or its base, and tryCast runs the function on an element.
 */
package app.coroutines;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractContextKey
implements CoroutineContext.Key {
    private final CoroutineContext.Key baseKey;
    private final Function1 safeCast;

    public AbstractContextKey(CoroutineContext.Key baseKey, Function1 safeCast) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        Intrinsics.checkNotNullParameter(safeCast, "safeCast");
        this.safeCast = safeCast;
        // Flattens nesting: if key B was built on base A, a key built on B stores A, so its
        // isKeyOf matches A and itself but not B.
        this.baseKey = baseKey instanceof AbstractContextKey ? ((AbstractContextKey)baseKey).baseKey : baseKey;
    }

    public final boolean isKeyOf(CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        boolean result = true;
        if (key != this && this.baseKey != key) {
            result = false;
        }
        return result;
    }

    public final CoroutineContext.Element tryCast(CoroutineContext.Element element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return (CoroutineContext.Element)this.safeCast.invoke(element);
    }
}

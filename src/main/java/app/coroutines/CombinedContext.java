/*
 * Stores a context of several elements as a chain leaning left, where each node holds the older
 * context and its newest element. Lookups and removals walk the chain, and merging goes through
 * CoroutineContext.DefaultImpls.plus, which builds these nodes.
 */
package app.coroutines;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * A context of more than one element: the context left of the newest element, and that element.
 */
final class CombinedContext implements CoroutineContext {
    private final CoroutineContext left;
    private final CoroutineContext.Element element;

    CombinedContext(CoroutineContext left, CoroutineContext.Element element) {
        this.left = left;
        this.element = element;
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        // Left is folded first, so elements arrive oldest first: name plus id folds as name, then
        // id.
        return operation.invoke(left.fold(initial, operation), element);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        CoroutineContext.Element found = element.get(key);
        return found != null ? found : left.get(key);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        if (element.get(key) != null) {
            return left;
        }
        CoroutineContext newLeft = left.minusKey(key);
        if (newLeft == left) {
            return this;
        }
        // A chain of one element collapses to that element, so no node ever has an empty left.
        return newLeft == EmptyCoroutineContext.INSTANCE ? element : new CombinedContext(newLeft, element);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.DefaultImpls.plus(this, context);
    }
}

/*
 * Defines the contract shared by single elements, the empty context and CombinedContext: lookup by
 * key, removal by key, folding over elements and merging. An element answers only for itself
 * through Element.DefaultImpls, while DefaultImpls.plus merges any two contexts by folding the
 * right one into the left.
 */
package app.coroutines;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * A set of elements, at most one per key. An element is itself a context holding just itself.
 */
public interface CoroutineContext {
    Object fold(Object initial, Function2 operation);

    Element get(Key key);

    CoroutineContext minusKey(Key key);

    CoroutineContext plus(CoroutineContext context);

    interface Key {
    }

    interface Element extends CoroutineContext {
        Key getKey();

        final class DefaultImpls {
            private DefaultImpls() {
            }

            public static Object fold(Element element, Object initial, Function2 operation) {
                Intrinsics.checkNotNullParameter(operation, "operation");
                return operation.invoke(initial, element);
            }

            public static Element get(Element element, Key key) {
                Intrinsics.checkNotNullParameter(key, "key");
                // Keys compare with Intrinsics.areEqual, so a key matches by equals and not only
                // by identity.
                return Intrinsics.areEqual(element.getKey(), key) ? element : null;
            }

            public static CoroutineContext minusKey(Element element, Key key) {
                Intrinsics.checkNotNullParameter(key, "key");
                return Intrinsics.areEqual(element.getKey(), key) ? EmptyCoroutineContext.INSTANCE : element;
            }

            public static CoroutineContext plus(Element element, CoroutineContext context) {
                return CoroutineContext.DefaultImpls.plus(element, context);
            }
        }
    }

    final class DefaultImpls {
        private DefaultImpls() {
        }

        /**
         * The elements of both, those of context replacing those of self with the same key.
         */
        public static CoroutineContext plus(CoroutineContext self, CoroutineContext context) {
            Intrinsics.checkNotNullParameter(context, "context");
            if (context == EmptyCoroutineContext.INSTANCE) {
                return self;
            }
            // Each element of context is folded in turn: any element with the same key is first
            // removed from the accumulator, then the new one is added on the right, so it replaces
            // the old one and becomes the newest. Example: (name, id) plus name2 gives (id,
            // name2).
            return (CoroutineContext) context.fold(self, (acc, item) -> {
                Element element = (Element) item;
                CoroutineContext rest = ((CoroutineContext) acc).minusKey(element.getKey());
                return rest == EmptyCoroutineContext.INSTANCE ? element : new CombinedContext(rest, element);
            });
        }
    }
}

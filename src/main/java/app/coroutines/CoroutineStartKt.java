package app.coroutines;

import app.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class CoroutineStartKt {
    /**
     * Starts block with receiver; completion receives the block's final result.
     */
    public static final void startCoroutine(Function2 block, Object receiver, Continuation completion) {
        Intrinsics.checkNotNullParameter(block, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");
        // The coroutine is intercepted before resuming, so its first step passes through the
        // context's interceptor.
        Continuation continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
        // resume the new coroutine with a successful Unit result (a successful Result is its value)
        continuation.resumeWith(Unit.INSTANCE);
    }
}

package app.coroutines;

import app.coroutines.intrinsics.IntrinsicsKt;
import app.kotlin.Result;
import app.kotlin.Unit;
import app.kotlin.functions.Function2;
import app.kotlin.internal.Intrinsics;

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
        Result.Companion companion = Result.Companion;
        // resume the new coroutine with a successful Unit result
        continuation.resumeWith(Result.constructorImpl(Unit.INSTANCE));
    }
}

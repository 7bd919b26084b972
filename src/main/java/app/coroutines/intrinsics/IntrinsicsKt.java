package app.coroutines.intrinsics;

import app.coroutines.Continuation;
import app.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class IntrinsicsKt {
    /**
     * A coroutine that, once resumed, runs block with receiver and hands its value to completion as
     * a successful Result, which is the value itself.
     */
    public static final Continuation createCoroutineUnintercepted(final Function2 block, final Object receiver,
                                                                 final Continuation completion) {
        Intrinsics.checkNotNullParameter(block, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");
        return new Continuation() {
            @Override
            public CoroutineContext getContext() {
                return completion.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                completion.resumeWith(block.invoke(receiver, completion));
            }
        };
    }

    /**
     * The continuation as its context's interceptor would resume it. This app's contexts hold no
     * interceptor, so it resumes as it is.
     */
    public static final Continuation intercepted(Continuation continuation) {
        Intrinsics.checkNotNullParameter(continuation, "<this>");
        return continuation;
    }
}

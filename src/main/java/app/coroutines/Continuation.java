/*
 * Callback that exposes a coroutine context and receives a result through resumeWith.
 */
package app.coroutines;

public interface Continuation {
    public CoroutineContext getContext();

    public void resumeWith(Object result);
}

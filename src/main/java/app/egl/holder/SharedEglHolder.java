/*
 * Lazily creates one SharedInstance, held in a static field, using double-checked locking on a
 * private lock.
 */
package app.egl.holder;

import app.shared.SharedInstance;
import app.shared.SharedInstanceFactory;

public abstract class SharedEglHolder {
    private static final Object lock = new Object();
    /**
     * volatile, so a thread that skips the lock still sees a fully published instance.
     */
    private static volatile SharedInstance instance;

    public static SharedInstance getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = SharedInstanceFactory.create();
                }
            }
        }
        return instance;
    }
}

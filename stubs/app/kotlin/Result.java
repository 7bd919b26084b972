/* Stand-in for the Kotlin runtime's Result (shipped here under app.kotlin); only what the app calls.
 * A successful Result is its value itself, as in Kotlin's inline class. */
package app.kotlin;

public final class Result {
    public static final Companion Companion = new Companion();

    private Result() {
    }

    public static Object constructorImpl(Object value) {
        return value;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}

/* Stand-in for the Kotlin runtime's Function1 (shipped here under app.kotlin). */
package app.kotlin.functions;

public interface Function1 {
    Object invoke(Object p1);
}

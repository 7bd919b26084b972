/* Stand-in for the Kotlin runtime's Function2 (shipped here under app.kotlin). */
package app.kotlin.functions;

public interface Function2 {
    Object invoke(Object p1, Object p2);
}

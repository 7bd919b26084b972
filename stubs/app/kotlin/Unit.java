/* Stand-in for the Kotlin runtime's Unit (shipped here under app.kotlin); only what the app calls. */
package app.kotlin;

public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}

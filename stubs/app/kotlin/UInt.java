/* Stand-in for the Kotlin runtime's UInt (shipped here under app.kotlin): an unsigned int held in a plain int. */
package app.kotlin;

public final class UInt {
    private UInt() {
    }

    public static int constructorImpl(int data) {
        return data;
    }
}

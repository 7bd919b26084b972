/* Stand-in for the camera view's exception (see CameraView.java); a() is its reason. */
package b7;

public class b_2 extends RuntimeException {
    public static final int REASON_NOT_OPEN = 2;

    private final int reason;

    public b_2(int reason) {
        super("Camera error, reason " + reason);
        this.reason = reason;
    }

    public int a() {
        return reason;
    }
}

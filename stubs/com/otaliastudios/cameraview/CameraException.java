/* Stand-in for the camera view's exception (see CameraView.java). */
package com.otaliastudios.cameraview;

public class CameraException extends RuntimeException {
    public static final int REASON_NOT_OPEN = 2;

    private final int reason;

    public CameraException(int reason) {
        super("Camera error, reason " + reason);
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}

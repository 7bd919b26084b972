/* Stand-in for the camera view's mode (see CameraView.java). */
package c7;

public enum j_2 {
    PICTURE,
    VIDEO
}

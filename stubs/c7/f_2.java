/* Stand-in for the camera view's facing (see CameraView.java). */
package c7;

public enum f_2 {
    BACK,
    FRONT
}

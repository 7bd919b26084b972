/* Stand-in for the camera view's flash setting (see CameraView.java); the app only turns it off. */
package c7;

public enum g_2 {
    OFF
}

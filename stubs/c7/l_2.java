/* Stand-in for the camera view's preview kind (see CameraView.java). */
package c7;

public enum l_2 {
    GL_SURFACE
}

/* Stand-in for the camera view's preview kind (see CameraView.java). */
package com.otaliastudios.cameraview.controls;

public enum Preview {
    GL_SURFACE
}

/* Stand-in for the camera view's mode (see CameraView.java). */
package com.otaliastudios.cameraview.controls;

public enum Mode {
    PICTURE,
    VIDEO
}

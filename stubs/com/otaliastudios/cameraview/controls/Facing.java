/* Stand-in for the camera view's facing (see CameraView.java). */
package com.otaliastudios.cameraview.controls;

public enum Facing {
    BACK,
    FRONT
}

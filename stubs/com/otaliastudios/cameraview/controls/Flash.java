/* Stand-in for the camera view's flash setting (see CameraView.java); the app only turns it off. */
package com.otaliastudios.cameraview.controls;

public enum Flash {
    OFF
}

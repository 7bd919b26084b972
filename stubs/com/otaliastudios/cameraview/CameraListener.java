/* Stand-in for the camera view's listener (see CameraView.java). Each does nothing unless
 * overridden. */
package com.otaliastudios.cameraview;

import android.graphics.PointF;

public abstract class CameraListener {
    public void onPictureTaken(PictureResult result) {
    }

    public void onCameraError(CameraException exception) {
    }

    public void onCameraOpened(CameraOptions options) {
    }

    public void onExposureCorrectionChanged(float newValue, float[] bounds, PointF[] fingers) {
    }

    public void onZoomChanged(float newValue, float[] bounds, PointF[] fingers) {
    }
}

/* Stand-in for the camera view's camera options (see CameraView.java): the range of exposure
 * correction. */
package com.otaliastudios.cameraview;

public class CameraOptions {
    private final float minExposure;
    private final float maxExposure;

    public CameraOptions(float minExposure, float maxExposure) {
        this.minExposure = minExposure;
        this.maxExposure = maxExposure;
    }

    public float getExposureCorrectionMaxValue() {
        return maxExposure;
    }

    public float getExposureCorrectionMinValue() {
        return minExposure;
    }
}

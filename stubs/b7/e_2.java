/* Stand-in for the camera view's camera options (see CameraView.java): a() the highest and b() the
 * lowest exposure correction. */
package b7;

public class e_2 {
    private final float minExposure;
    private final float maxExposure;

    public e_2(float minExposure, float maxExposure) {
        this.minExposure = minExposure;
        this.maxExposure = maxExposure;
    }

    public float a() {
        return maxExposure;
    }

    public float b() {
        return minExposure;
    }
}

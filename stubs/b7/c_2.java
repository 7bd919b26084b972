/* Stand-in for the camera view's listener (see CameraView.java): i picture taken, d error, e opened,
 * f exposure changed, j zoom changed. Each does nothing unless overridden. */
package b7;

import android.graphics.PointF;

import com.otaliastudios.cameraview.PictureResult;

public abstract class c_2 {
    public void i(PictureResult result) {
    }

    public void d(b_2 exception) {
    }

    public void e(e_2 options) {
    }

    public void f(float newValue, float[] bounds, PointF[] fingers) {
    }

    public void j(float newValue, float[] bounds, PointF[] fingers) {
    }
}

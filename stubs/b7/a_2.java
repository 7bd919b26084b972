/* Stand-in for the camera view's bitmap callback (see CameraView.java). */
package b7;

import android.graphics.Bitmap;

public interface a_2 {
    void a(Bitmap bitmap);
}

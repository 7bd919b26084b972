/* Stand-in for the camera view's bitmap callback (see CameraView.java). */
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}

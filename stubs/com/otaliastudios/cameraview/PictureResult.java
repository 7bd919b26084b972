/* Stand-in for the camera view's picture (see CameraView.java): its size, the facing it was taken
 * with, and its frame as a bitmap. */
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

public class PictureResult {
    private final Size size;
    private final c7.f_2 facing;
    private final Bitmap frame;

    PictureResult(Size size, c7.f_2 facing, Bitmap frame) {
        this.size = size;
        this.facing = facing;
        this.frame = frame;
    }

    /** The picture's size. */
    public Size c() {
        return size;
    }

    /** The facing the picture was taken with. */
    public c7.f_2 b() {
        return facing;
    }

    /** Hands the picture as a bitmap to the callback on the main thread. */
    public void e(final b7.a_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(frame));
    }
}

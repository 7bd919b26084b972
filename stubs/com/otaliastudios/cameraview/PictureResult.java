/* Stand-in for the camera view's picture (see CameraView.java): its size, the facing it was taken
 * with, and its frame as a bitmap. */
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import com.otaliastudios.cameraview.controls.Facing;

public class PictureResult {
    private final Size size;
    private final Facing facing;
    private final Bitmap frame;

    PictureResult(Size size, Facing facing, Bitmap frame) {
        this.size = size;
        this.facing = facing;
        this.frame = frame;
    }

    public Size getSize() {
        return size;
    }

    public Facing getFacing() {
        return facing;
    }

    /** Hands the picture as a bitmap to the callback on the main thread. */
    public void toBitmap(final BitmapCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onBitmapReady(frame));
    }
}

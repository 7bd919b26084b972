/* Stand-in for the otaliastudios camera view (a device; its library is not to be had here), with
 * the members the app calls. The camera opens when its activity resumes and the CAMERA permission is
 * granted (else it asks for it), closes when the activity pauses, and taking a picture or a
 * snapshot hands a blank frame of the selected size to the listeners on the main thread. */
package com.otaliastudios.cameraview;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.Preview;
import com.otaliastudios.cameraview.size.SizeSelector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraView extends View {
    /** The picture sizes this camera offers. */
    private static final List<Size> SIZES = Arrays.asList(new Size(1600, 1200), new Size(1280, 720), new Size(640, 480));

    private final List<CameraListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SizeSelector pictureSize;
    private Facing facing = Facing.BACK;
    private boolean opened;
    private boolean takingPicture;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF37474F);
    }

    public void setPictureSize(SizeSelector selector) {
        this.pictureSize = selector;
    }

    public void setPreviewStreamSize(SizeSelector selector) {
        // This camera streams no preview frames, so there is no stream size to select.
    }

    public void setLifecycleOwner(Activity owner) {
        owner.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { open(); }
            public void onActivityPaused(Activity activity) { opened = false; }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { listeners.clear(); }
        });
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void setFacing(Facing facing) {
        this.facing = facing;
    }

    public void setFlash(Flash flash) {
        // This camera has no flash: off is the only setting it has.
    }

    public Mode getMode() {
        return Mode.PICTURE;
    }

    public Preview getPreview() {
        return Preview.GL_SURFACE;
    }

    public boolean isOpened() {
        return opened;
    }

    public void open() {
        if (getContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).requestPermissions(new String[]{Manifest.permission.CAMERA}, 16);
            }
            return;
        }
        if (opened) return;
        opened = true;
        CameraOptions options = new CameraOptions(-2f, 2f);
        for (CameraListener listener : new ArrayList<>(listeners)) listener.onCameraOpened(options);
    }

    /** This camera takes no videos. */
    public boolean isTakingVideo() {
        return false;
    }

    public boolean isTakingPicture() {
        return takingPicture;
    }

    public void takePicture() {
        capture();
    }

    public void takePictureSnapshot() {
        capture();
    }

    public Facing toggleFacing() {
        facing = facing == Facing.BACK ? Facing.FRONT : Facing.BACK;
        return facing;
    }

    private void capture() {
        if (!opened) {
            final CameraException error = new CameraException(CameraException.REASON_NOT_OPEN);
            mainHandler.post(() -> { for (CameraListener listener : new ArrayList<>(listeners)) listener.onCameraError(error); });
            return;
        }
        takingPicture = true;
        List<Size> sizes = pictureSize == null ? SIZES : pictureSize.select(SIZES);
        Size size = sizes.isEmpty() ? SIZES.get(0) : sizes.get(0);
        final PictureResult result = new PictureResult(size, facing,
                Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888));
        mainHandler.post(() -> {
            takingPicture = false;
            for (CameraListener listener : new ArrayList<>(listeners)) listener.onPictureTaken(result);
        });
    }
}

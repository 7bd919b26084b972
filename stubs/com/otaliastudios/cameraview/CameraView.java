/* Stand-in for the otaliastudios camera view (a device; its library is not to be had here), under
 * the names the app calls. The camera opens when its activity resumes and the CAMERA permission is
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraView extends View {
    /** The picture sizes this camera offers. */
    private static final List<Size> SIZES = Arrays.asList(new Size(1600, 1200), new Size(1280, 720), new Size(640, 480));

    private final List<b7.c_2> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private v7.e_2 pictureSize;
    private c7.f_2 facing = c7.f_2.BACK;
    private boolean opened;
    private boolean takingPicture;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF37474F);
    }

    public void setPictureSize(v7.e_2 selector) {
        this.pictureSize = selector;
    }

    public void setPreviewStreamSize(v7.e_2 selector) {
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

    /** Adds a camera listener. */
    public void q(b7.c_2 listener) {
        listeners.add(listener);
    }

    public void setFacing(c7.f_2 facing) {
        this.facing = facing;
    }

    public void setFlash(c7.g_2 flash) {
        // This camera has no flash: off is the only setting it has.
    }

    public c7.j_2 getMode() {
        return c7.j_2.PICTURE;
    }

    public c7.l_2 getPreview() {
        return c7.l_2.GL_SURFACE;
    }

    /** Whether the camera is open. */
    public boolean C() {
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
        b7.e_2 options = new b7.e_2(-2f, 2f);
        for (b7.c_2 listener : new ArrayList<>(listeners)) listener.e(options);
    }

    /** Whether a video is being taken: this camera takes none. */
    public boolean E() {
        return false;
    }

    /** Whether a picture is being taken. */
    public boolean D() {
        return takingPicture;
    }

    /** Takes a picture. */
    public void K() {
        capture();
    }

    /** Takes a snapshot of the preview. */
    public void L() {
        capture();
    }

    /** Switches between the back and the front camera and returns the new facing. */
    public c7.f_2 M() {
        facing = facing == c7.f_2.BACK ? c7.f_2.FRONT : c7.f_2.BACK;
        return facing;
    }

    private void capture() {
        if (!opened) {
            final b7.b_2 error = new b7.b_2(b7.b_2.REASON_NOT_OPEN);
            mainHandler.post(() -> { for (b7.c_2 listener : new ArrayList<>(listeners)) listener.d(error); });
            return;
        }
        takingPicture = true;
        List<Size> sizes = pictureSize == null ? SIZES : pictureSize.select(SIZES);
        Size size = sizes.isEmpty() ? SIZES.get(0) : sizes.get(0);
        final PictureResult result = new PictureResult(size, facing,
                Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888));
        mainHandler.post(() -> {
            takingPicture = false;
            for (b7.c_2 listener : new ArrayList<>(listeners)) listener.i(result);
        });
    }
}

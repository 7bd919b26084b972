/*
 * Runs a full-screen camera screen that takes one photo and hands it to PicturePreviewActivity for
 * confirmation. The intent extras PhotoType, PhotoTypeStr and SrcFilePath choose the lens, the
 * overlay mark and the tip text, and carry the target file path through. The shutter picks a
 * snapshot or a full capture; CameraListener receives the result, passes it through
 * PicturePreviewActivity's static pending-picture slot, and starts that screen for a result.
 * captureStartMillis is shared between the capture methods and the listener to measure capture
 * delay. When the preview reports RESULT_OK, this activity returns the facing of the taken picture
 * to its caller and closes.
 */
package tech.lorsania.okpeso.ui.camera;

import android.animation.ValueAnimator;
import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.report.LoginManager;
import app.report.PreferenceStore;

import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.Preview;
import com.otaliastudios.cameraview.size.SizeSelectors;

import tech.lorsania.okpeso.R;
import app.util.ToastUtil;

/**
 * Uses itself as the click listener for the shutter, switch and back buttons registered in
 * onCreate.
 */
public class CameraActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared logger for every message this screen writes, including those from showMessage.
     */
    private static final CameraLogger LOG = CameraLogger.create("OKPeso");

    private CameraView cameraView;

    /**
     * Set when a capture starts and reset to 0 after the preview is launched, so a zero value
     * means no start time is recorded.
     */
    private long captureStartMillis;

    /*
	 * 0：后置摄像头
	 * 1:前置摄像头
	 * */
    private int facing;

    /*
	 * 0: no photo type
	 * 3: face together with the ID, taken with the front camera
	 * */
    private String photoType;

    private String photoTypeStr;

    private ImageView mark1View;
    private ImageView mark2View;
    private TextView tipsView;

    /**
     * Target file path from the caller, passed on untouched to the preview screen, which writes
     * the accepted image there.
     */
    private String srcFilePath;

    /**
     * Kept only so onDestroy can cancel the endless watermark animation.
     */
    private ValueAnimator watermarkAnimator;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code must match the one used in onPictureTaken; any other result, or a
        // cancelled preview, leaves the camera open for another try.
        if (requestCode == 0x4873 && RESULT_OK == resultCode) {
            Intent intent = new Intent();
            // facing was set in onPictureTaken from the picture itself (0 back, 1 front), not from
            // the lens chosen at startup.
            intent.putExtra("Facing", facing);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.capturePictureSnapshot:

                // A snapshot is used when either store has SimplePic set to "1" or for type "3"
                // (front camera); otherwise a full-quality picture is taken.
                if ("1".equals(LoginManager.getInstance().getSetting("SimplePic")) || "1".equals(PreferenceStore.getInstance().getString("SimplePic"))
                        || "3".equals(photoType)) {
                    takeSnapshot();
                } else {
                    capturePicture();
                }
                break;

            case R.id.camera_switch:
                switchCamera();
                break;

            case R.id.camera_back:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        photoType = getIntent().getStringExtra("PhotoType");
        photoTypeStr = getIntent().getStringExtra("PhotoTypeStr");
        srcFilePath = getIntent().getStringExtra("SrcFilePath");

        LOG.i("SrcFilePath:", srcFilePath, " photoType:", photoType);

        setContentView(R.layout.activity_camera);
        CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE);

        tipsView = (TextView) findViewById(R.id.tips_1_tv);
        mark1View = (ImageView) findViewById(R.id.mark_1_iv);
        mark2View = (ImageView) findViewById(R.id.mark_2_iv);

        cameraView = (CameraView) findViewById(R.id.camera);

        // The combined selector keeps only sizes at least 768 wide and then picks the largest of
        // them; the preview stream uses the same rule.
        cameraView.setPictureSize(SizeSelectors.and(SizeSelectors.minWidth(768), SizeSelectors.biggest()));
        cameraView.setPreviewStreamSize(SizeSelectors.and(SizeSelectors.minWidth(768), SizeSelectors.biggest()));

        // Binding to the activity lifecycle lets CameraView open and close the camera together
        // with this screen.
        cameraView.setLifecycleOwner(this);

        cameraView.addCameraListener(new CameraListener());

        // Null, empty and "0" all fall to the else branch, which rewrites photoType to "0" so
        // later checks and the preview screen see one value.
        if (photoType != null && !"".equals(photoType) && !"0".equals(photoType)) {
            // Type "3" uses the front lens with the first mark; every other non-zero type uses the
            // back lens with flash off and the second mark.
            if ("3".equals(photoType)) {
                cameraView.setFacing(Facing.FRONT);
                mark1View.setVisibility(View.VISIBLE);
                mark2View.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(photoTypeStr)) {
                    tipsView.setText("Make sure your [" + photoTypeStr + "] is within the box, clear and complete.");
                } else {
                    tipsView.setText("Make sure your ID is within the box, clear and complete.");
                }
            } else {
                cameraView.setFacing(Facing.BACK);
                cameraView.setFlash(Flash.OFF);
                mark1View.setVisibility(View.GONE);
                mark2View.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(photoTypeStr)) {
                    tipsView.setText("Make sure your [" + photoTypeStr + "] is within the box, clear and complete.");
                } else {
                    tipsView.setText("Make sure your ID is within the box, clear and complete.");
                }
            }

        } else {
            photoType = "0";
            cameraView.setFacing(Facing.BACK);
            cameraView.setFlash(Flash.OFF);

            tipsView.setText("");
            mark1View.setVisibility(View.GONE);
            mark2View.setVisibility(View.GONE);
        }

        findViewById(R.id.capturePictureSnapshot).setOnClickListener(this);
        findViewById(R.id.camera_switch).setOnClickListener(this);
        findViewById(R.id.camera_back).setOnClickListener(this);

        final View watermark = findViewById(R.id.watermark);
        // Each repeat scales the watermark from 1 down to 0.8 and back over 300 ms, while every
        // frame update also turns it 2 more degrees, so it keeps spinning.
        ValueAnimator va = ValueAnimator.ofFloat(1f, 0.8f);
        va.setDuration(300);
        va.setRepeatCount(ValueAnimator.INFINITE);
        va.setRepeatMode(ValueAnimator.REVERSE);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float av = (Float) animation.getAnimatedValue();
                watermark.setScaleX(av);
                watermark.setScaleY(av);
                watermark.setRotation(watermark.getRotation() + 2);
            }
        });
        va.start();
        watermarkAnimator = va;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the infinite animator from updating the watermark view after the
        // activity is gone.
        watermarkAnimator.cancel();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // valid stays true only if every entry is granted; an empty result array also leaves it
        // true.
        boolean valid = true;
        for (int grantResult : grantResults) {
            valid = valid && grantResult == PackageManager.PERMISSION_GRANTED;
        }
        // The isOpened check avoids opening an already opened camera a second time.
        if (valid && !cameraView.isOpened()) {
            cameraView.open();
        }
    }

    private class CameraListener extends com.otaliastudios.cameraview.CameraListener {

        @Override
        public void onPictureTaken(PictureResult picture) {
            super.onPictureTaken(picture);
            // While a video is being taken, a result only raises a toast and never reaches the preview.
            if (cameraView.isTakingVideo()) {
                showMessage("Captured while taking video. Size=" + picture.getSize(), false);
                return;
            }

            // The delay is measured from the capture start to this callback and passed to the
            // preview as the "delay" extra.
            long callbackTime = System.currentTimeMillis();
            // With no recorded start, a start 300 ms back is assumed: a callback at 10 000 ms
            // gives a start of 9 700 and a reported delay of 300.
            if (captureStartMillis == 0) {
                captureStartMillis = callbackTime - 300;
            }
            LOG.w("onPictureTaken called! Launching activity. Delay:", callbackTime - captureStartMillis);
            // The result object is handed over through a static field because it is not put into
            // the intent; it must be set before the preview activity starts.
            PicturePreviewActivity.setPendingPicture(picture);
            if (picture.getFacing() == Facing.BACK) {
                facing = 0;
            } else {
                facing = 1;
            }

            Intent intent = new Intent(CameraActivity.this, PicturePreviewActivity.class);
            intent.putExtra("SrcFilePath", srcFilePath);
            intent.putExtra("delay", callbackTime - captureStartMillis);
            intent.putExtra("PhotoType", photoType);
            // Launched for a result so onActivityResult can close this screen once the user
            // accepts the picture.
            startActivityForResult(intent, 0x4873);
            captureStartMillis = 0;
            LOG.w("onPictureTaken called! Launched activity.");
        }

        @Override
        public void onCameraError(CameraException exception) {
            super.onCameraError(exception);
            showMessage("Got CameraException #" + exception.getReason(), true);
        }

        @Override
        public void onCameraOpened(CameraOptions options) {
            float minValue = options.getExposureCorrectionMinValue();
            float maxValue = options.getExposureCorrectionMaxValue();

            LOG.i("onCameraOpened camera.getExposureCorrection() min = ", minValue);
            LOG.i("onCameraOpened camera.getExposureCorrection() max = ", maxValue);
        }

        @Override
        public void onExposureCorrectionChanged(float newValue, float[] bounds, PointF[] fingers) {
            super.onExposureCorrectionChanged(newValue, bounds, fingers);
            showMessage("Exposure correction:" + newValue, false);
        }

        @Override
        public void onZoomChanged(float newValue, float[] bounds, PointF[] fingers) {
            super.onZoomChanged(newValue, bounds, fingers);
            showMessage("Zoom:" + newValue, false);
        }
    }

    private void capturePicture() {
        // Full captures are refused in VIDEO mode, and captureStartMillis stays unchanged.
        if (cameraView.getMode() == Mode.VIDEO) {
            showMessage("Can't take HQ pictures while in VIDEO mode.", false);
            return;
        }
        // While a picture is being taken the tap is ignored, and the previous start time stays in place.
        if (cameraView.isTakingPicture()) return;
        captureStartMillis = System.currentTimeMillis();
        showMessage("Capturing picture...", false);
        cameraView.takePicture();
    }

    private void takeSnapshot() {
        // Snapshots need the GL_SURFACE preview; with any other preview only a warning toast is
        // shown.
        if (cameraView.isTakingPicture()) return;
        if (cameraView.getPreview() != Preview.GL_SURFACE) {
            showMessage("Picture snapshots are only allowed with the GL_SURFACE preview.", true);
            return;
        }
        captureStartMillis = System.currentTimeMillis();
        showMessage("Capturing picture snapshot...", false);
        cameraView.takePictureSnapshot();
    }

    /**
     * Important messages are logged as warnings, others as info; both kinds are shown as a toast.
     */
    private void showMessage(String message, boolean important) {
        if (important) {
            LOG.w(message);
        } else {
            LOG.i(message);
        }
        ToastUtil.show(this, message);
    }

    private void switchCamera() {
        // Switching is ignored while a picture or a video is being taken.
        if (cameraView.isTakingPicture() || cameraView.isTakingVideo()) return;
        // toggles the camera once and reports the new facing
        Facing newFacing = cameraView.toggleFacing();
        if (newFacing == Facing.BACK) {
            showMessage("Switched to back camera!", false);
        } else if (newFacing == Facing.FRONT) {
            showMessage("Switched to front camera!", false);
        }
    }
}

/*
 * Shows the picture CameraActivity left in the static pending slot and lets the user retake or
 * accept it. onCreate reads the slot, decodes the result to a bitmap asynchronously and only then
 * wires the retake and done buttons, so done always has a bitmap to save. Done compresses the
 * bitmap into the caller's SrcFilePath and returns RESULT_OK; retake, or a failed save, finishes
 * with no result set, so the camera stays open. A tip whose key words are coloured is chosen by
 * PhotoType. The slot is cleared on destroy unless the activity is only being recreated for a
 * configuration change.
 */
package tech.lorsania.okpeso.ui.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;

import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.PictureResult;

import app.util.ImageCompressor;

import java.io.File;

import tech.lorsania.okpeso.R;

public class PicturePreviewActivity extends BaseActivity {
    private static final String TAG = "PicturePreviewActivity";

    /**
     * Single static slot shared with CameraActivity; it holds at most one picture, and a new
     * capture overwrites the old one.
     */
    private static PictureResult pendingPicture;

    private Bitmap bitmap;
    private String srcFilePath;

    private String photoType;

    public static void setPendingPicture(PictureResult picture) {
        pendingPicture = picture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        srcFilePath = getIntent().getStringExtra("SrcFilePath");
        photoType = getIntent().getStringExtra("PhotoType");
        setContentView(R.layout.activity_picture_preview);
        final PictureResult result = pendingPicture;
        // Without a pending picture, for example after the slot was cleared, there is nothing to
        // show and the screen closes at once.
        if (result == null) {
            finish();
            return;
        }
        findViewById(R.id.compress_iv).setVisibility(View.GONE);

        final ImageView imageView = (ImageView) findViewById(R.id.image);
        result.toBitmap(new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                PicturePreviewActivity.this.bitmap = bitmap;
                imageView.setImageBitmap(bitmap);
                findViewById(R.id.retake).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Writes at quality 100 to the file path from the intent, replacing
                            // what the camera screen's caller asked to be filled.
                            ImageCompressor.compress(PicturePreviewActivity.this.bitmap, new File(srcFilePath), 100);
                            setResult(RESULT_OK, new Intent());
                            finish();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            finish();
                        }
                    }
                });
            }
        });

        Log.i(TAG, "photoType:" + photoType);
        try {
            SpannableStringBuilder style;
            if ("3".equals(photoType)) {
                style = new SpannableStringBuilder("Have you shown your entire face and ID in the photo, without blocking anything?");
                // Ranges are character offsets into the sentence: 20-31 colours "entire face",
                // 36-38 "ID" and 53-69 "without blocking".
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#F6BA4A")), 20, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#F6BA4A")), 36, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#F6BA4A")), 53, 69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) findViewById(R.id.tips_tv)).setText(style);
            } else {
                style = new SpannableStringBuilder("Is every word on your ID clear and recognizable?");
                // 25-30 colours "clear" and 35-47 "recognizable"; changing the sentence means
                // recomputing these offsets.
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#F6BA4A")), 25, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#F6BA4A")), 35, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) findViewById(R.id.tips_tv)).setText(style);
            }
        } catch (Exception e) {
            // If styling fails, the same sentence is shown without colours.
            if ("3".equals(photoType)) {
                ((TextView) findViewById(R.id.tips_tv)).setText("Have you shown your entire face and ID in the photo, without blocking anything?");
            } else {
                ((TextView) findViewById(R.id.tips_tv)).setText("Is every word on your ID clear and recognizable?");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On rotation the new instance still needs the picture, so the slot is kept; otherwise it
        // is cleared so the result is not held after the screen is gone.
        if (!isChangingConfigurations()) {
            setPendingPicture(null);
        }
    }
}

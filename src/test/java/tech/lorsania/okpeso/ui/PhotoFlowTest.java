/*
 * Exercises how the home screen's web page gets photos: page prompts set a photo type, the page's
 * file chooser makes the home screen start the app camera, a gallery pick or the system camera,
 * and the outcome reaches the page's chooser callback, mostly as a compressed file. Camera and
 * preview screens are built from the intents the app starts, and their results are fed back by
 * hand with receiveResult in the order the real screens would return them. Gallery answers the
 * media authority so gallery picks resolve to a chosen file. The SimplePic setting, from the
 * server after login or from PreferenceStore, decides which capture mode the camera shows.
 */
package tech.lorsania.okpeso.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;

import app.report.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import tech.lorsania.okpeso.AppTest;
import tech.lorsania.okpeso.R;
import tech.lorsania.okpeso.ui.camera.CameraActivity;
import tech.lorsania.okpeso.ui.camera.PicturePreviewActivity;

public class PhotoFlowTest extends AppTest {
    /**
     * Opened before each test with camera permission already granted.
     */
    private HomeActivity home;
    /**
     * Holds what the app hands to the page's file chooser callback; null until it answers.
     */
    private final AtomicReference<Uri[]> chosen = new AtomicReference<>();

    /** The phone's gallery: every picture it is asked for is the file at path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so a test can set it before the app queries the provider; null gives a row
         * holding null.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers every query, whatever the uri or selection, with one row holding path.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void openHome() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        home = Robolectric.setupActivity(HomeActivity.class);
    }

    /**
     * Sends message as a JavaScript prompt through the web view's chrome client, as the page
     * would, and returns the string the app confirms; the assertion requires the client to handle
     * the prompt.
     */
    private String prompt(String message) {
        final AtomicReference<String> answer = new AtomicReference<>();
        JsPromptResult result = new JsPromptResult(done -> answer.set(((JsPromptResult) done).getStringResult()));
        assertTrue(chrome().onJsPrompt(home.webView, "", message, "", result));
        return answer.get();
    }

    private WebChromeClient chrome() {
        return shadowOf(home.webView).getWebChromeClient();
    }

    /** The page's file chooser, and what the app starts for it. */
    private ShadowActivity.IntentForResult choose() {
        chosen.set(null);
        // chosen::set as the callback lets the test see what the app finally gives the page.
        chrome().onShowFileChooser(home.webView, chosen::set, null);
        ShadowActivity.IntentForResult asked;
        // Started activities are drained until one has request code 12564; any others are skipped,
        // and running out fails assertNotNull.
        do {
            asked = shadowOf(home).getNextStartedActivityForResult();
        } while (asked != null && asked.requestCode != 12564);
        assertNotNull(asked);
        return asked;
    }

    private static CameraActivity camera(Intent intent) {
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    }

    /** Taps the shutter; returns what the camera screen starts for the picture. */
    private static Intent shoot(CameraActivity camera) {
        camera.findViewById(R.id.capturePictureSnapshot).performClick();
        // The picture is taken asynchronously, so the test waits for the preview to be started.
        waitFor(() -> shadowOf(camera).peekNextStartedActivityForResult() != null);
        return shadowOf(camera).getNextStartedActivityForResult().intent;
    }

    /**
     * A blank bitmap written as JPEG, so decoding the file gives exactly width by height.
     */
    private static File jpeg(int width, int height) throws Exception {
        File file = File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    private static BitmapFactory.Options bounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options;
    }

    @Test
    public void pageCommandsSetThePhotoTypeAndRefuseUnknownKeys() {
        // A known command answers "{}" and its type reaches the chooser intent as a string extra;
        // an unknown key gets ret -101.
        assertEquals("{}", prompt("js://photo?type=3&typeStr=Passport"));
        assertEquals("3", choose().intent.getStringExtra("PhotoType"));
        assertEquals("{\"ret\":-101,\"msg\":\"Error Cmd Key\"}", prompt("js://selfie?type=1"));
    }

    @Test
    public void aPhotoTakenPreviewedAndDoneReachesThePageCompressed() throws Exception {
        prompt("js://photo?type=3&typeStr=Passport");
        Intent cameraIntent = choose().intent;
        assertEquals(CameraActivity.class.getName(), cameraIntent.getComponent().getClassName());
        assertEquals("Passport", cameraIntent.getStringExtra("PhotoTypeStr"));
        // The camera writes its picture to the path given in SrcFilePath.
        File src = new File(cameraIntent.getStringExtra("SrcFilePath"));

        CameraActivity camera = camera(cameraIntent);
        // Type 3 shows mark 1 and a tip quoting the type label in brackets.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.mark_1_iv).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.mark_2_iv).getVisibility());
        assertEquals("Make sure your [Passport] is within the box, clear and complete.", text(camera, R.id.tips_1_tv));

        // The first shot is previewed and retaken: retake finishes the preview with
        // RESULT_CANCELED, and the controller is torn down before the second shot.
        ActivityController<PicturePreviewActivity> retaken =
                Robolectric.buildActivity(PicturePreviewActivity.class, shoot(camera)).setup();
        assertEquals("Capturing picture snapshot...", ShadowToast.getTextOfLatestToast());
        // The preview's buttons get listeners only once it is ready, so the test waits for them.
        waitFor(() -> retaken.get().findViewById(R.id.retake).hasOnClickListeners());
        retaken.get().findViewById(R.id.retake).performClick();
        assertTrue(retaken.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(retaken.get()).getResultCode());
        retaken.pause().stop().destroy();

        Intent previewIntent = shoot(camera);
        PicturePreviewActivity preview = Robolectric.buildActivity(PicturePreviewActivity.class, previewIntent).setup().get();
        assertEquals("Have you shown your entire face and ID in the photo, without blocking anything?", text(preview, R.id.tips_tv));
        waitFor(() -> preview.findViewById(R.id.done).hasOnClickListeners());
        preview.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // After done, the source file is 1600 pixels wide.
        assertEquals(1600, bounds(src).outWidth);

        // The preview's RESULT_OK makes the camera finish, here with Facing 1 in its result.
        shadowOf(camera).receiveResult(previewIntent, Activity.RESULT_OK, new Intent());
        assertTrue(camera.isFinishing());
        Intent cameraResult = shadowOf(camera).getResultIntent();
        assertEquals(1, cameraResult.getIntExtra("Facing", -1));

        // The camera result goes back to home, which gives the page a file URI whose picture is
        // 1024 wide and smaller on disk than the 1600-wide source.
        shadowOf(home).receiveResult(cameraIntent, Activity.RESULT_OK, cameraResult);
        waitFor(() -> chosen.get() != null);
        File dst = new File(chosen.get()[0].getPath());
        assertEquals("file", chosen.get()[0].getScheme());
        assertEquals(1024, bounds(dst).outWidth);
        assertTrue(dst.length() < src.length());
    }

    @Test
    public void cameraFollowsThePhotoTypeAndTheSimplePicSetting() throws Exception {
        prompt("js://photo?type=1");
        Intent cameraIntent = choose().intent;
        CameraActivity camera = camera(cameraIntent);
        // Type 1 shows mark 2 and the plain ID tip; its shot uses the "Capturing picture..." mode
        // and passes the type on as a string.
        assertEquals(View.GONE, camera.findViewById(R.id.mark_1_iv).getVisibility());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.mark_2_iv).getVisibility());
        assertEquals("Make sure your ID is within the box, clear and complete.", text(camera, R.id.tips_1_tv));
        Intent previewIntent = shoot(camera);
        assertEquals("Capturing picture...", ShadowToast.getTextOfLatestToast());
        assertEquals("1", previewIntent.getStringExtra("PhotoType"));
        shadowOf(camera).receiveResult(previewIntent, Activity.RESULT_OK, new Intent());
        assertEquals(0, shadowOf(camera).getResultIntent().getIntExtra("Facing", -1));

        CameraActivity switching = camera(cameraIntent);
        // Each tap on the switch toggles between front and back with its own toast, and the back
        // button finishes the screen.
        switching.findViewById(R.id.camera_switch).performClick();
        assertEquals("Switched to front camera!", ShadowToast.getTextOfLatestToast());
        switching.findViewById(R.id.camera_switch).performClick();
        assertEquals("Switched to back camera!", ShadowToast.getTextOfLatestToast());
        switching.findViewById(R.id.camera_back).performClick();
        assertTrue(switching.isFinishing());

        // With SimplePic served as "1" and a user logged in, the camera shoots in snapshot mode.
        server.putSetting("SimplePic", "1");
        login("+639176660000");
        shoot(camera(cameraIntent));
        assertEquals("Capturing picture snapshot...", ShadowToast.getTextOfLatestToast());

        // After restart drops LoginManager, SimplePic set only in PreferenceStore also gives
        // snapshot mode.
        restart();
        PreferenceStore.getInstance().putString("SimplePic", "1");
        shoot(camera(cameraIntent));
        assertEquals("Capturing picture snapshot...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryPicturesAreCompressedAndAFailureSwitchesToTheSystemCamera() throws Exception {
        // Registers Gallery under the "media" authority so the content URIs below resolve to
        // Gallery.path.
        Robolectric.setupContentProvider(Gallery.class, "media");
        prompt("js://photo?type=10");
        // A 2048 by 1536 pick is narrowed to 1024 wide, and SimplePic stays empty after this
        // success.
        Gallery.path = jpeg(2048, 1536).getPath();
        ShadowActivity.IntentForResult pick = choose();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        waitFor(() -> chosen.get() != null);
        assertEquals(1024, bounds(new File(chosen.get()[0].getPath())).outWidth);
        assertEquals("", PreferenceStore.getInstance().getString("SimplePic"));

        // An empty file cannot be decoded; the page is still answered and SimplePic becomes "1".
        File notAPicture = File.createTempFile("picked", ".jpg");
        Gallery.path = notAPicture.getPath();
        pick = choose();
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/2")));
        waitFor(() -> chosen.get() != null);
        assertEquals("1", PreferenceStore.getInstance().getString("SimplePic"));

        // With no path the picked URI cannot become a file, so the page receives it unchanged.
        Gallery.path = null;
        pick = choose();
        Uri noFile = Uri.parse("content://media/external/images/media/3");
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(noFile));
        assertEquals(noFile, chosen.get()[0]);

        // Registers an app for ACTION_IMAGE_CAPTURE; with it resolvable and SimplePic set, type 1
        // starts the system camera instead of the app's own.
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(capture, cameraApp);
        prompt("js://photo?type=1");
        Intent asked = choose().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
        // The system camera is told to write to a URI under the app's provider authority with a
        // non-empty path.
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("tech.lorsania.okpeso.provider", output.getAuthority());
        assertFalse(output.getPath().isEmpty());
    }
}

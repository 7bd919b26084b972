package tech.lorsania.okpeso.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.report.LoginManager;
import app.report.PreferenceStore;
import app.util.ImageCompressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import tech.lorsania.okpeso.R;
import tech.lorsania.okpeso.ui.camera.CameraActivity;

public abstract class PhotoWebActivity extends AppCompatActivity {
    private static final String TAG = "PhotoWebActivity";

    protected WebView webView;
    protected WebSettings webSettings;

    /**
     * photoType is set by the "photo" command and read when the next file chooser opens; "10"
     * selects the gallery, and a missing type becomes "0". photoTypeStr is only forwarded to
     * CameraActivity.
     */
    private String photoType, photoTypeStr;
    /**
     * The page's pending file-chooser callback. Every path answers it once with onReceiveValue and
     * then clears it, so a non-null value means a chooser is still waiting.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * srcFile holds the original photo and dstFile receives the compressed copy. Both are replaced
     * on each chooser request and are read by the worker thread after the UI thread sets them.
     */
    private File srcFile, dstFile;
    /**
     * Keyed by the authority part of a js: prompt URI.
     */
    private Map<String, CommandHandler> commandHandlers = new HashMap<>();
    private ProgressDialog progressDialog;
    private Handler workerHandler;
    private Handler uiHandler;
    /**
     * Percentage shown in the loading text; it creeps up by itself and jumps to the WebView's real
     * progress whenever that is higher.
     */
    private double loadProgress;
    /**
     * The last title received. Progress is only tracked while it equals "OKPeso", and it is
     * switched to "OKPeso-done" at 100 percent so the hide step runs only once per such title.
     */
    private String pageTitle;

    /**
     * Builds a path of the form JPEG_<yyyyMMdd_HHmmss_SSSS>_<millis>.jpg inside the OKPesoPic
     * folder of the external cache dir. Only the File object is made, not the file on disk; any
     * exception yields null, and the result of mkdir is not checked.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSSS", Locale.CHINESE).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        try {
            File fcd = getExternalCacheDir();
            File imageCacheDirectory = new File(fcd, "OKPesoPic");
            if (!(imageCacheDirectory.exists() && imageCacheDirectory.isDirectory())) {
                imageCacheDirectory.mkdir();
            }
            File image = new File(imageCacheDirectory.getAbsolutePath() + "/" + imageFileName + System.currentTimeMillis() + ".jpg");
            Log.w(TAG, "create image:" + image.getAbsolutePath());
            return image;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * A later registration under the same key replaces the earlier one.
     */
    protected void registerCommand(String key, CommandHandler commandHandler) {
        this.commandHandlers.put(key, commandHandler);
    }

    /**
     * The string a handler passes to result.confirm becomes the return value of the page's
     * prompt() call, so each handler must answer the result.
     */
    public interface CommandHandler {
        public void handle(Map<String, String> params, JsPromptResult result);
    }

    /**
     * Does nothing if no dialog was ever shown; the dialog object is kept so it can be reused.
     */
    protected void dismissProgress() {
        if (progressDialog == null) {
            return;
        }
        progressDialog.dismiss();
    }

    /**
     * A single indeterminate, non-cancelable dialog is created on first use; later calls only
     * change its texts and show it again.
     */
    protected void showProgress(String title, String message) {
        if (progressDialog != null) {
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
        } else {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Forces fontScale back to 1 so the system font-size setting does not scale this screen; the
     * configuration is only updated when the scale differs.
     */
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            Configuration config = res.getConfiguration();
            if (config != null) {
                if (config.fontScale != 1) { //非默认值
                    config.fontScale = 1;
                    res.updateConfiguration(config, res.getDisplayMetrics());
                }
            }
        }
        return res;
    }

    protected abstract void initPageContent();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 12564 is the request code used by all three launches in onShowFileChooser. Without a
        // waiting callback there is nothing to answer, so the result goes to the superclass.
        if (requestCode == 12564 && filePathCallback != null) {
            // Facing is read only for the log lines below.
            int facing = 0;
            if (data != null && data.getExtras() != null) {
                facing = data.getExtras().getInt("Facing", 0);
            }
            Log.i(TAG, "image result code:" + resultCode);
            Log.i(TAG, "image result data:" + data);
            Log.i(TAG, "image result data.extras:" + (data == null ? "null" : data.getExtras()));
            Log.i(TAG, "image result data.extras.Facing:" + facing);
            Log.i(TAG, "image result src:" + srcFile + " exist:" + (srcFile == null ? "null" : srcFile.exists()));
            Log.i(TAG, "image result dst:" + dstFile + " exist:" + (dstFile == null ? "null" : dstFile.exists()));

            Uri[] results = null;

            // Gallery branch. A non-OK result skips to the end, where the callback gets null and
            // the page's chooser is cancelled.
            if("10".equals(photoType)){
                //系统相册图片
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    // The MediaStore DATA column gives a filesystem path. The column can be
                    // missing (index below 0) or hold null, which leads to the URI fallback below.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    // 获取游标
                    Cursor cursor = getContentResolver().query(uri,
                            filePathColumn, null, null, null);
                    String imgPath = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        // 获取图片地址字符串
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        imgPath = columnIndex < 0 ? null : cursor.getString(columnIndex);
                    }
                    // 及时关闭游标
                    if (cursor != null) cursor.close();
                    if (imgPath == null) {
                        // No file path for the picture: the page gets the picture's own URI.
                        filePathCallback.onReceiveValue(new Uri[]{uri});
                        filePathCallback = null;
                        return;
                    }
                    // The picked image replaces the srcFile made when the chooser opened, so the
                    // worker compresses it into the dstFile from that same request.
                    srcFile = new File(imgPath);
                    Log.i(TAG, "image222 result src:" + srcFile + " exist:" + (srcFile == null ? "null" : srcFile.exists()));
                    showProgress("Please Wait!", "Compressing image");
                    // Returning here leaves filePathCallback pending; uiHandler answers it after
                    // message 2 finishes on the worker thread.
                    Message m = Message.obtain(null, 2);
                    workerHandler.sendMessage(m);
                    return;
                }
            }else{
                if (resultCode == Activity.RESULT_OK) {
                    // Both the system camera (via EXTRA_OUTPUT) and CameraActivity (via
                    // SrcFilePath) write to srcFile, so an existing file means a photo was taken
                    // and is compressed. Otherwise a data URI returned by the camera is passed
                    // through.
                    if (srcFile != null && srcFile.exists()) {
                        showProgress("Please Wait!", "Compressing image");
                        Message m = Message.obtain(null, 2);
                        workerHandler.sendMessage(m);
                        return;
                    } else if (data != null && !TextUtils.isEmpty(data.getDataString())) {
                        String dataString = data.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
            }
            // results stays null when the user cancelled or nothing usable came back; the WebView
            // treats null as a cancelled choice.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This thread lives for the activity and is stopped in onDestroy.
        HandlerThread workerHandlerThread = new HandlerThread("worker-thread");
        workerHandlerThread.start();
        // 2: compress image, 4: compression done, 6: compression failed
        workerHandler = new Handler(workerHandlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 2) {
                    try {
                        // Compression runs off the UI thread; its outcome is posted to uiHandler,
                        // because the callback and the dialog are handled there.
                        ImageCompressor.compress(srcFile, dstFile);
                        Message m = Message.obtain(null, 4);
                        uiHandler.sendMessage(m);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message m = Message.obtain(null, 6);
                        uiHandler.sendMessage(m);
                    }
                }
                return false;
            }
        });
        // Built in onCreate without a looper argument, so it runs on the main thread.
        uiHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 4) {
                    dismissProgress();
                    if (filePathCallback != null) {
                        // Builds a file URI from the absolute path, for example
                        // file:/…/OKPesoPic/JPEG_…jpg; the WebView file access enabled below lets
                        // the page read it.
                        Uri[] results = {Uri.parse("file:" + dstFile.getAbsoluteFile())};
                        filePathCallback.onReceiveValue(results);
                        filePathCallback = null;
                    }
                }
                if (msg.what == 6) {
                    dismissProgress();
                    // After a failed compression the SimplePic flag is stored, so later choosers
                    // use the system camera intent instead of CameraActivity. The page receives
                    // the uncompressed original.
                    PreferenceStore.getInstance().putString("SimplePic","1");
                    if (filePathCallback != null) {
                        Uri[] results = {Uri.parse("file:" + srcFile.getAbsoluteFile())};
                        filePathCallback.onReceiveValue(results);
                        filePathCallback = null;
                    }
                }
                return false;
            }
        });

        setContentView(R.layout.activity_home);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        webView = (WebView) findViewById(R.id.webview);
        webSettings = webView.getSettings();
        // JavaScript is needed for the prompt-based command bridge installed below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);

        // This runs before the chrome client and the "photo" command are installed, so a "photo"
        // command registered here would be replaced further down.
        initPageContent();

        final ViewGroup loadingMarksArea = (ViewGroup) findViewById(R.id.loading_marks_area);
        final TextView loadingTextView = (TextView) findViewById(R.id.loading_tv);
        // Every 1000 ms while the loading area is visible, the shown value rises by 0.1, for
        // example from 35.00 to 35.10, and is capped at 100. Rescheduling stops once the area is
        // gone.
        loadingTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingMarksArea.getVisibility() == View.GONE) {
                    Log.i(TAG, "Stop update loading text");
                } else {
                    if (loadProgress >= 100) {
                        loadProgress = 100;
                    } else {
                        loadProgress += 0.1;
                    }
                    loadingTextView.setText(String.format("Initialize: %.2f%%", loadProgress));
                    loadingTextView.postDelayed(this, 1000);
                }
            }
        }, 1000);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                Log.i(TAG, "onJsPrompt:" + message);
                Uri uri = Uri.parse(message);
                if ("js".equals(uri.getScheme())) {
                    String cmdKey = uri.getAuthority();
                    Log.i(TAG, "cmdKey:" + cmdKey);
                    CommandHandler commandHandler = commandHandlers.get(cmdKey);
                    if (commandHandler != null) {
                        Map<String, String> params = new HashMap<>();
                        // When a query key repeats, getQueryParameter keeps only its first value.
                        for (String key : uri.getQueryParameterNames()) {
                            params.put(key, uri.getQueryParameter(key));
                        }
                        commandHandler.handle(params, result);
                        return true;
                    } else {
                        //报错啊
                        result.confirm("{\"ret\":-101,\"msg\":\"Error Cmd Key\"}");
                        return true;
                    }
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.i(TAG, "onProgressChanged:" + newProgress + " okProgress:" + loadProgress);
                if ("OKPeso".equals(pageTitle)) {
                    // The shown value only moves up; a lower real progress leaves it where the
                    // creeping timer put it.
                    if (newProgress > loadProgress) {
                        loadProgress = newProgress;
                        loadingTextView.setText(String.format("Initialize: %.2f%%", loadProgress));
                    }

                    if (100 <= newProgress) {
                        pageTitle = "OKPeso-done";
                        // The area is hidden 800 ms after completion, which also ends the creeping
                        // timer above.
                        loadingMarksArea.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadingMarksArea.setVisibility(View.GONE);
                            }
                        }, 800);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                Log.i(TAG, "onReceivedTitle:" + title);
                pageTitle = title;
            }

            @Override
            public boolean onShowFileChooser(final WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // An older callback still waiting is cancelled with null before it is replaced,
                // since each callback must be answered.
                if (PhotoWebActivity.this.filePathCallback != null) {
                    PhotoWebActivity.this.filePathCallback.onReceiveValue(null);
                }
                PhotoWebActivity.this.filePathCallback = filePathCallback;
                try {
                    // Both files are created before any branch. Either can be null if
                    // createImageFile failed.
                    srcFile = createImageFile();
                    dstFile = createImageFile();
                } catch (IOException e) {
                    Log.e(TAG, "Unable to create Image File", e);
                }
                Intent intent;
                // Gallery pick. onActivityResult replaces srcFile with the chosen image's path, so
                // no output file is passed here.
                if("10".equals(photoType)){
                     intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // 调用系统图库
                    startActivityForResult(intent, 12564);
                    return true;
                }else if("1".equals(LoginManager.getInstance().getSetting("SimplePic")) || "1".equals(PreferenceStore.getInstance().getString("SimplePic"))){
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (intent.resolveActivity(getPackageManager()) == null) {
                        filePathCallback.onReceiveValue(null);
                        PhotoWebActivity.this.filePathCallback = null;
                        return true;
                    }
                    if (srcFile != null) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(PhotoWebActivity.this,
                                "tech.lorsania.okpeso.provider",
                                srcFile));
                    } else {
                        filePathCallback.onReceiveValue(null);
                        PhotoWebActivity.this.filePathCallback = null;
                        return true;
                    }
                }else{
                    // Default path: the in-app camera gets the photo type strings and the path it
                    // must write to.
                    intent = new Intent(PhotoWebActivity.this, CameraActivity.class);
                    intent.putExtra("PhotoType", photoType);
                    intent.putExtra("PhotoTypeStr", photoTypeStr);
                    intent.putExtra("SrcFilePath", srcFile.getAbsolutePath());
                }

                startActivityForResult(intent, 12564);
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "onPageFinished");
                if (PhotoWebActivity.this.webView != null) {
                    // History is emptied each time a page finishes, so onKeyDown can only go back
                    // through entries added after that.
                    PhotoWebActivity.this.webView.clearHistory();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i(TAG, "onPageStarted");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "shouldOverrideUrlLoading:" + url);
                // Every navigation is loaded inside this same WebView instead of being handed to
                // another app.
                view.loadUrl(url);
                return true;
            }
        });

        registerCommand("photo", new CommandHandler() {
            @Override
            public void handle(Map<String, String> params, JsPromptResult result) {
                Log.i(TAG, "photo:: params:" + params);
                // The type and typeStr stay in effect until the next photo command. Confirming
                // with "{}" answers the page's prompt call.
                photoType = params.get("type");
                if (photoType == null) {
                    photoType = "0";
                }
                photoTypeStr = params.get("typeStr");
                Log.i(TAG, "photo:: getType:" + photoType + " photoTypeStr:" + photoTypeStr);

                result.confirm("{}");
            }
        });
    }

    protected void onDestroy() {
        // quitSafely lets messages already due on the worker thread be handled before the thread
        // stops.
        workerHandler.getLooper().quitSafely();
        if (webView != null) {
            // The WebView is blanked, removed from its parent and destroyed. This assumes it is
            // still attached to a parent view.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web history; only when there is none does the activity
        // handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}

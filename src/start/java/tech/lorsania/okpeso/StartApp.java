package tech.lorsania.okpeso;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import loanapi.LoanApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start (see README): runs the app in Robolectric against the loan API server stand-in,
 * in-process. It launches the manifest's launcher activity and starts each activity the app asks
 * for, handing results back as Android would. For each screen it prints the visible texts and saves
 * a PNG under target/screens/. On the login screen it acts as a new user: types 0917 123 4567,
 * sends, types the code the server printed, and continues. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final String PHONE = "+639171234567";
    private LoanApiServer server;
    private int screens;

    @Test
    public void start() throws Exception {
        server = new LoanApiServer(0);
        System.setProperty("server.url", server.url());
        try {
            Context app = RuntimeEnvironment.getApplication();
            run(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        } finally {
            server.stop();
        }
    }

    /** Runs the activity intent asks for until it finishes or asks for nothing more. */
    private Activity run(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        show(activity);
        if (activity.findViewById(R.id.login_phone) != null) {
            ((TextView) activity.findViewById(R.id.login_phone)).setText("0917 123 4567");
            activity.findViewById(R.id.send_sms).performClick();
            settle();
            ((TextView) activity.findViewById(R.id.login_code)).setText(server.smsCode(PHONE));
            show(activity);
            activity.findViewById(R.id.login).performClick();
            settle();
        }
        ShadowActivity.IntentForResult asked;
        while (!activity.isFinishing() && (asked = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            Activity started = run(asked.intent);
            shadowOf(activity).receiveResult(asked.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
            settle();
            show(activity);
        }
        return activity;
    }

    /** Lets the app's requests, storage and timers answer for a while. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private void show(Activity activity) throws Exception {
        String name = String.format("%02d-%s", ++screens, activity.getClass().getSimpleName());
        System.out.println("== " + name);
        print(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof WebView) {
            System.out.println("   [WebView] " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}

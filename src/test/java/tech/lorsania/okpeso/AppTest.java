package tech.lorsania.okpeso;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import app.model.UserRecord;
import app.report.LoginManager;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import loanapi.LoanApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test runs a fresh app against its own loan API server stand-in, as a fresh process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected LoanApiServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = new LoanApiServer(0);
        System.setProperty("server.url", server.url());
        app = RuntimeEnvironment.getApplication();
        restart();
    }

    /** Drops LoginManager's state, as a new start of the app does. */
    protected static void restart() throws Exception {
        Field instance = LoginManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        System.clearProperty("server.url");
        server.stop();
    }

    /** Runs the main looper until condition holds, while the server and worker threads answer. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs phone in through LoginManager with the code the server sent, as the login screen does. */
    protected UserRecord login(String phone) {
        final LoginManager manager = LoginManager.getInstance();
        manager.sendSms(app, phone, "1", "35", (success, countDown, voice) -> { }, false, false);
        waitFor(() -> server.smsCode(phone) != null);
        final AtomicReference<UserRecord> user = new AtomicReference<>();
        manager.loginByPhone(app, phone, server.smsCode(phone), "", "1", "35", (record, newUser) -> user.set(record));
        waitFor(() -> user.get() != null);
        assertNotNull(user.get().getId());
        return user.get();
    }
}

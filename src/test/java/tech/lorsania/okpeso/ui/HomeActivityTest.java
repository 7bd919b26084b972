/*
 * Checks how the home screen chooses between asking for a login and loading the server's root
 * page, depending on what LoginManager can find at start. Tests use AppTest's login and restart to
 * leave a stored user behind and then drop the singleton, as a relaunch would. The server's
 * shiftClock makes that stored login recent or old. Pages are read from the web view's last loaded
 * URL, and login requests from the activities the home screen starts for a result.
 */
package tech.lorsania.okpeso.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.model.UserRecord;
import app.report.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import tech.lorsania.okpeso.AppTest;

public class HomeActivityTest extends AppTest {
    private static final String PHONE = "+639175550000";
    private static final long HOUR = 60 * 60 * 1000;

    /**
     * Null until the web view has loaded something, so a null answer means the home page is still
     * waiting.
     */
    private static String page(HomeActivity home) {
        return shadowOf(home.webView).getLastLoadedUrl();
    }

    /**
     * Waits for the home screen to start an activity for a result, takes it off the queue and
     * checks that it is the login screen; receiveResult needs the returned entry's intent to
     * answer it.
     */
    private static ShadowActivity.IntentForResult loginAsked(HomeActivity home) {
        waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        return login;
    }

    @Test
    public void withNoStoredUserTheHomePageWaitsForALogin() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        ShadowActivity.IntentForResult login = loginAsked(home);
        assertNull(page(home));
        // A RESULT_OK login loads the server root with a trailing slash.
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("isNewUser", true));
        assertEquals(server.url() + "/", page(home));

        // A second home screen whose login is cancelled finishes itself.
        HomeActivity cancelled = Robolectric.setupActivity(HomeActivity.class);
        shadowOf(cancelled).receiveResult(loginAsked(cancelled).intent, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void aRecentLoginOpensTheHomePageAtOnce() throws Exception {
        login(PHONE);
        restart();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        waitFor(() -> page(home) != null);
        assertEquals(server.url() + "/", page(home));
        // Null means no login screen was started for a result.
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void anOldLoginLogsInAgainAsTheStoredUser() throws Exception {
        // The login happens with the server clock five hours back and the clock is then restored,
        // so the stored login is about five hours old when the home screen opens.
        server.shiftClock(-5 * HOUR);
        UserRecord first = login(PHONE);
        server.shiftClock(5 * HOUR);
        restart();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        waitFor(() -> page(home) != null);
        UserRecord current = LoginManager.getInstance().getCurrentUser();
        assertEquals(first.getId(), current.getId());
        // Same id but an update time more than four hours later shows the stored user was logged
        // in again rather than reused as it was.
        assertTrue(current.getUpdateTime().getTime() - first.getUpdateTime().getTime() > 4 * HOUR);
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }
}

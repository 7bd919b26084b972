/*
 * Exercises LoginManager against the server inherited from AppTest: status before and after login,
 * settings, the audit flag surviving a restart, and the fields of each report as the server
 * recorded them per path. Calls answer asynchronously, so each check first waits for a callback or
 * a recorded report.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.model.ConfigItem;
import app.model.UserRecord;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import tech.lorsania.okpeso.AppTest;

public class LoginManagerTest extends AppTest {
    private static final String PHONE = "+639177770000";

    /**
     * Turns JSONException into AssertionError so callers and waitFor conditions need not handle
     * it.
     */
    private List<JSONObject> reports(String path) {
        try {
            return server.reports(path);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The one report the server recorded for path, once it arrives. */
    private JSONObject report(String path) {
        // Waits for a first report, then requires exactly one, so a duplicate already recorded
        // fails the test.
        waitFor(() -> !reports(path).isEmpty());
        assertEquals(1, reports(path).size());
        return reports(path).get(0);
    }

    private Object[] refreshStatus() {
        // The callback arrives later, so the pair is held in an AtomicReference and polled until
        // set.
        final AtomicReference<Object[]> status = new AtomicReference<>();
        LoginManager.getInstance().refreshStatus(app, (user, config) -> status.set(new Object[]{user, config}));
        waitFor(() -> status.get() != null);
        return status.get();
    }

    @Test
    public void statusSettingsAndAuditFollowTheLogin() throws Exception {
        LoginManager manager = LoginManager.getInstance();
        // Before any login the refresh yields no user and no config, and the audit status reads
        // -1.
        Object[] refused = refreshStatus();
        assertNull(refused[0]);
        assertNull(refused[1]);
        assertEquals(-1, manager.getAuditStatus());

        // Set on the server before login and read locally afterwards; an unknown setting reads as
        // "".
        server.putSetting("SimplePic", "0");
        UserRecord user = login(PHONE);
        assertEquals(1, manager.getAuditStatus());
        Object[] status = refreshStatus();
        assertEquals(user, status[0]);
        assertEquals("1", ((ConfigItem) ((Map) status[1]).get("auditStatus")).getValue());
        assertEquals("0", manager.getSetting("SimplePic"));
        assertEquals("", manager.getSetting("unknown"));

        final AtomicReference<UserRecord> marked = new AtomicReference<>();
        // markAudit sets the audit status to 0, and after restart the stored user still carries 0.
        manager.markAudit((record, newUser) -> marked.set(record));
        waitFor(() -> marked.get() != null);
        assertEquals(0, manager.getAuditStatus());
        restart();
        final AtomicReference<UserRecord> stored = new AtomicReference<>();
        LoginManager.getInstance().loadLastLoginUser(app, "1", "35", (record, newUser) -> stored.set(record));
        waitFor(() -> stored.get() != null);
        assertEquals(Integer.valueOf(0), stored.get().getAuditStatus());
    }

    @Test
    public void reportsReachTheServerWithTheirFields() throws Exception {
        LoginManager manager = LoginManager.getInstance();
        login(PHONE);
        manager.reportPageResume(app, "loan-page");
        manager.reportSourceUpdate(app, "google-play", "spring", "{\"ad\":1}");
        manager.reportOpenAppEvent(app, "ref-1", "wallet");
        manager.reportOpen(app);
        manager.reportClickPush(app, 7);

        JSONObject resume = report("/api/loan/audit/mark");
        assertEquals("resume", resume.getString("method"));
        assertEquals("loan-page", resume.getString("key"));
        JSONObject source = report("/api/user/source/update");
        assertEquals("google-play", source.getString("source"));
        assertEquals("spring", source.getString("campaign"));
        assertEquals("{\"ad\":1}", source.getString("campaignOriginData"));
        JSONObject openApp = report("/appReport");
        assertEquals("ref-1", openApp.getString("data"));
        assertEquals("wallet", openApp.getString("appSource"));
        assertTrue(report("/api/user/open").getLong("ts") > 0);
        assertEquals("7", report("/api/limit/test/page").getString("m"));

        // Only one firebase update may be recorded, carrying both id and token, so the first call
        // with just a token must send nothing.
        manager.setFcmToken("fcm-token");
        manager.reportFcmTokenIfReady(app);
        manager.setFcmId("fcm-id");
        manager.reportFcmTokenIfReady(app);
        JSONObject fcm = report("/api/identity/firebase/update");
        assertEquals("fcm-id", fcm.getString("id"));
        assertEquals("fcm-token", fcm.getString("token"));
    }
}

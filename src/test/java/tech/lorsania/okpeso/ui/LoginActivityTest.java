/*
 * Drives the login screen through Robolectric against the loan API server: phone checks, SMS and
 * voice code sending with a 60-second countdown, code login, invite codes, the missing-code
 * report, agreement ticks and links, and event reports. waitFor from AppTest runs due main-looper
 * tasks while server answers arrive, and idleFor advances the looper's clock so countdown timers
 * tick. codeSent builds a screen up to the point where the right code is typed, so a login click
 * is the only step left. A login counts as done when the activity finishes with RESULT_OK and an
 * isNewUser extra, which assertLoggedIn reads.
 */
package tech.lorsania.okpeso.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.model.UserRecord;
import app.report.LoginManager;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tech.lorsania.okpeso.AppTest;
import tech.lorsania.okpeso.R;

public class LoginActivityTest extends AppTest {
    private static final String PHONE = "+639171234567";

    /**
     * Advancing the looper's clock is what runs the countdown and delayed tasks; waitFor alone
     * only runs tasks already due.
     */
    private static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * True only when all three sending buttons are disabled, the state the screen keeps during a
     * countdown.
     */
    private static boolean sendLocked(Activity activity) {
        return !activity.findViewById(R.id.send_sms).isEnabled() && !activity.findViewById(R.id.resend_sms).isEnabled()
                && !activity.findViewById(R.id.voice_sms).isEnabled();
    }

    /** Taps send and waits for the answer's countdown. */
    private static void send(Activity activity) {
        // Seeing "59s" means the server accepted the request, so its code can then be read from
        // server.smsCode.
        activity.findViewById(R.id.send_sms).performClick();
        waitFor(() -> text(activity, R.id.send_sms).equals("59s"));
    }

    /** A login screen that has sent a code to phone and holds it in the code field. */
    private LoginActivity codeSent(String typedPhone, String phone) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        type(activity, R.id.login_phone, typedPhone);
        send(activity);
        type(activity, R.id.login_code, server.smsCode(phone));
        return activity;
    }

    /** The invite dialog on show, after checking its first line. */
    private static AlertDialog inviteDialog(String firstLine) {
        // The dialog appears only after a server answer, so both its presence and isShowing are
        // polled.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(firstLine, ((TextView) dialog.findViewById(R.id.invite_tips_1)).getText().toString());
        return dialog;
    }

    private static void assertLoggedIn(Activity activity, boolean newUser) {
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default is the opposite of newUser, so a missing extra fails instead of passing by
        // default.
        assertEquals(newUser, shadowOf(activity).getResultIntent().getBooleanExtra("isNewUser", !newUser));
    }

    @Test
    public void sendChecksThePhoneBeforeAnyRequest() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.send_sms).performClick();
        // An empty phone field is rejected with a toast.
        assertEquals("Please input your phone number.", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.login_phone, "12345");
        activity.findViewById(R.id.send_sms).performClick();
        // "12345" is not ten digits: the buttons stay unlocked and the server holds no code for
        // it, so no request went out.
        assertEquals("Please input 10-digit Philippine number starting with 9 or 8", ShadowToast.getTextOfLatestToast());
        assertFalse(sendLocked(activity));
        assertNull(server.smsCode("+6312345"));
        // Prefixes 0063 or 63, dashes, spaces and parentheses all normalize to +63 followed by the
        // ten digits.
        assertEquals(PHONE, activity.normalizePhone("0063 917-123-4567"));
        assertEquals(PHONE, activity.normalizePhone("(917) 123 4567"));
        assertEquals(PHONE, activity.normalizePhone("639171234567"));
    }

    @Test
    public void sendLocksTheButtonsForTheCountdownAndARefusalUnlocksThem() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        type(activity, R.id.login_phone, "0917 123 4567");
        // Each of three sends must lock the buttons and bring a new code; 60 seconds of looper
        // time restore "Send Code" and unlock them. On the first pass before is null, and equals
        // on it is false.
        for (int sent = 1; sent <= 3; sent++) {
            String before = server.smsCode(PHONE);
            send(activity);
            assertTrue(sendLocked(activity));
            assertFalse(server.smsCode(PHONE).equals(before));
            idleFor(60);
            assertEquals("Send Code", text(activity, R.id.send_sms));
            assertFalse(sendLocked(activity));
        }
        // The server sends a number three codes at most: the fourth is refused.
        activity.findViewById(R.id.send_sms).performClick();
        // A refusal unlocks the buttons at once instead of starting a countdown, and the
        // not-received link is shown.
        waitFor(() -> !sendLocked(activity));
        assertEquals("Too many codes for this number, please try again tomorrow", ShadowToast.getTextOfLatestToast());
        assertTrue(visible(activity, R.id.tv_not_receive_code));
    }

    @Test
    public void voiceCodeShowsADialogThatClosesItselfAndAVoiceAnswerShowsTheTip() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        type(activity, R.id.login_phone, "9171234567");
        activity.findViewById(R.id.voice_sms).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The confirm button counts down from "9s", and the dialog dismisses itself after nine
        // seconds.
        assertEquals("9s", ((TextView) dialog.findViewById(R.id.confirm_btn)).getText().toString());
        idleFor(9);
        assertFalse(dialog.isShowing());

        // After the countdown, a resend while the code is unused is answered by voice call.
        idleFor(51);
        // The not-received link opens the voice tip row, whose resend button asks again.
        activity.findViewById(R.id.tv_not_receive_code).performClick();
        assertTrue(visible(activity, R.id.rl_voice_tip));
        activity.findViewById(R.id.resend_sms).performClick();
        waitFor(() -> visible(activity, R.id.voice_tip));
        assertFalse(activity.findViewById(R.id.btn_voice_tip).isEnabled());
        idleFor(6);
        assertEquals("I got it", text(activity, R.id.btn_voice_tip));
        activity.findViewById(R.id.btn_voice_tip).performClick();
        assertFalse(visible(activity, R.id.voice_tip));
    }

    @Test
    public void loginWithTheSentCodeFinishesWithTheUserType() {
        LoginActivity activity = codeSent("0917 123 4567", PHONE);
        String code = server.smsCode(PHONE);
        // One extra digit makes a wrong code; while the request is out the button reads
        // "LOGIN...", and after the refusal it is enabled again as "CONTINUE" with the screen
        // still open.
        type(activity, R.id.login_code, code + "1");
        activity.findViewById(R.id.login).performClick();
        assertEquals("LOGIN...", text(activity, R.id.login));
        waitFor(() -> activity.findViewById(R.id.login).isEnabled());
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertEquals("CONTINUE", text(activity, R.id.login));
        assertFalse(activity.isFinishing());

        type(activity, R.id.login_code, code);
        activity.findViewById(R.id.login).performClick();
        // The first login of this number reports a new user.
        assertLoggedIn(activity, true);

        final AtomicReference<UserRecord> stored = new AtomicReference<>();
        // The stored last user is named by the normalized phone.
        LoginManager.getInstance().loadLastLoginUser(app, "1", "35", (user, newUser) -> stored.set(user));
        waitFor(() -> stored.get() != null);
        assertEquals(PHONE, stored.get().getName());

        // The same number spelled with a leading 0 logs in as an existing user.
        LoginActivity again = codeSent("09171234567", PHONE);
        again.findViewById(R.id.login).performClick();
        assertLoggedIn(again, false);
    }

    @Test
    public void inviteCodeStatusesLeadToTheirOwnSteps() {
        // Invite codes with 5, 0 and 1 uses left; "NOPE" below is not registered at all.
        server.addInviteCode("GOOD", 5);
        server.addInviteCode("USED", 0);
        server.addInviteCode("LAST", 1);

        LoginActivity unknown = codeSent("9171111111", "+639171111111");
        assertTrue(visible(unknown, R.id.distribution_area));
        type(unknown, R.id.invite_code, "NOPE");
        unknown.findViewById(R.id.login).performClick();
        // An unregistered code gives an inline tip, no dialog, and leaves login enabled.
        waitFor(() -> visible(unknown, R.id.invite_code_tips));
        assertTrue(unknown.findViewById(R.id.login).isEnabled());

        LoginActivity good = codeSent("9172222222", "+639172222222");
        type(good, R.id.invite_code, "GOOD");
        good.findViewById(R.id.login).performClick();
        // A valid code shows a success dialog that keeps the screen open until its negative button
        // is tapped.
        AlertDialog success = inviteDialog("Successful registration!");
        assertFalse(good.isFinishing());
        success.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertLoggedIn(good, true);

        LoginActivity used = codeSent("9173333333", "+639173333333");
        type(used, R.id.invite_code, "USED");
        used.findViewById(R.id.login).performClick();
        // For a used-up code the negative button backs out to an enabled "CONTINUE"; a second
        // attempt shows the same dialog, and its positive button goes on to log in.
        inviteDialog("Coupon has been used up!").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> used.findViewById(R.id.login).isEnabled());
        assertEquals("CONTINUE", text(used, R.id.login));
        used.findViewById(R.id.login).performClick();
        inviteDialog("Coupon has been used up!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertLoggedIn(used, true);

        LoginActivity last = codeSent("9174444444", "+639174444444");
        type(last, R.id.invite_code, "LAST");
        last.findViewById(R.id.login).performClick();
        // A code with one use left warns about the inviter, and the positive button continues.
        inviteDialog("The inviter is running out of coupons!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertLoggedIn(last, true);
    }

    @Test
    public void missingCodeFormReportsTheAttempts() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        type(activity, R.id.login_phone, "9171234567");
        // Two sends, each with its countdown run out, so the form later reports two attempts.
        for (int sent = 1; sent <= 2; sent++) {
            send(activity);
            idleFor(60);
        }
        activity.findViewById(R.id.tv_not_receive_code).performClick();
        activity.findViewById(R.id.login_sms_code_missing).performClick();
        assertTrue(visible(activity, R.id.sms_tips_area));
        // The spinner starts at the number of sends made on this screen.
        assertEquals("2", ((Spinner) activity.findViewById(R.id.sms_tips_spinner)).getSelectedItem());
        activity.findViewById(R.id.sms_tips_submit).performClick();
        waitFor(() -> !visible(activity, R.id.sms_tips_area));
        assertFalse(visible(activity, R.id.rl_voice_tip));

        // Exactly one report reaches the fail-report path, with times as a string and the count
        // written into the message.
        List<JSONObject> reports = server.reports("/api/user/sms/fail/report");
        assertEquals(1, reports.size());
        assertEquals(PHONE, reports.get(0).getString("phone"));
        assertEquals("2", reports.get(0).getString("times"));
        assertEquals("I have tried for 2 times at LOGIN, but still can not receive verification code.",
                reports.get(0).getString("msg"));
    }

    @Test
    public void agreementTicksGuardLoginAndLinksOpenTheirPages() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        type(activity, R.id.login_phone, "9171234567");
        type(activity, R.id.login_code, "123456");
        ImageView privacyTick = activity.findViewById(R.id.login_pri_agree_btn);
        // After one tap the privacy tick has no drawable, and login is then refused by the privacy
        // toast.
        privacyTick.performClick();
        assertNull(privacyTick.getDrawable());
        activity.findViewById(R.id.login).performClick();
        assertEquals("You must be agreed to the privacy agreement.", ShadowToast.getTextOfLatestToast());
        privacyTick.performClick();
        assertTrue(privacyTick.getDrawable() != null);
        // With privacy ticked again and service unticked, the service toast appears and the button
        // stays enabled, so no login request began.
        activity.findViewById(R.id.login_ser_agree_btn).performClick();
        activity.findViewById(R.id.login).performClick();
        assertEquals("You must be agreed to the service agreement.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.login).isEnabled());

        // Each link's index in this array is the type extra it passes to AgreementActivity, and
        // the page loads /agreement?type= with that same number.
        int[] links = {R.id.login_pri_agree, R.id.login_ser_agree, R.id.login_phone_missing};
        for (int type = 0; type < links.length; type++) {
            activity.findViewById(links[type]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(AgreementActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(type, started.getIntExtra("type", -1));
            AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, started).setup().get();
            assertEquals(server.url() + "/agreement?type=" + type, shadowOf(page.webView).getLastLoadedUrl());
        }
    }

    @Test
    public void eventsReachTheServerAndTheUserTypeGoesOnce() throws Exception {
        LoginActivity activity = codeSent("9171234567", PHONE);
        activity.findViewById(R.id.login).performClick();
        assertLoggedIn(activity, true);
        // The new-user event arrives after the login finishes, so the test waits for it; events
        // come in order, from the screen's creation to the last event carrying userType NewUser.
        waitFor(() -> reportCount("Login-isNew") == 1);
        List<JSONObject> events = server.reports("/webReport");
        assertEquals("Login-onCreate", events.get(0).getString("eventName"));
        assertEquals(1, reportCount("Login-smsSend"));
        assertEquals("NewUser", events.get(events.size() - 1).getString("userType"));

        LoginActivity again = codeSent("9171234567", PHONE);
        again.findViewById(R.id.login).performClick();
        assertLoggedIn(again, false);
        // The returning login is expected to add no events to the count taken after the first
        // login.
        assertEquals(events.size(), server.reports("/webReport").size());
    }

    /**
     * getString's checked JSONException is wrapped so this can run inside waitFor's lambda.
     */
    private int reportCount(String eventName) {
        int count = 0;
        try {
            for (JSONObject event : server.reports("/webReport")) if (eventName.equals(event.getString("eventName"))) count++;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return count;
    }
}

/*
 * Runs the login-button checks in order: a non-empty, valid number, a non-empty SMS code, then the
 * privacy and service agreements, stopping with a toast at the first failure. When all pass, it
 * locks the button as "LOGIN..." and either logs in directly through LoginResultCallback or, when
 * an invite code is present, checks it first through InviteCodeCheckCallback, which carries on
 * with the login itself.
 */
package tech.lorsania.okpeso.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.model.TrackingEvent;
import app.report.LoginManager;
import app.util.ToastUtil;

class LoginSubmitListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginSubmitListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LoginManager.getInstance().reportAppEvent(this.activity, TrackingEvent.LOGIN_NEXT);
        // The number is normalized before any check, so local forms like "09171234567" pass as
        // "+639171234567".
        final String inputPhoneNumber = this.activity.normalizePhone(this.activity.phoneInput.getText().toString().trim());
        if (TextUtils.isEmpty(inputPhoneNumber)) {
            ToastUtil.show(this.activity, "Please input your phone number.");
        } else if (inputPhoneNumber.length() == 13 && (inputPhoneNumber.startsWith("+638") || inputPhoneNumber.startsWith("+639"))) {
            final String inputSmsCode = this.activity.codeInput.getText().toString().trim();
            if (TextUtils.isEmpty(inputSmsCode)) {
                ToastUtil.show(this.activity, "Please input the sms code.");
            } else if (!this.activity.privacyAgreed) {
                ToastUtil.show(this.activity, "You must be agreed to the privacy agreement.");
            } else if (!this.activity.serviceAgreed) {
                ToastUtil.show(this.activity, "You must be agreed to the service agreement.");
            } else {
                // The button stays disabled until a result callback re-enables it or the activity
                // finishes.
                this.activity.loginButton.setText("LOGIN...");
                this.activity.loginButton.setEnabled(false);
                String invCode = "";
                // The invite code is read only while the distribution area is visible; otherwise
                // it stays empty even if the field holds text.
                if (this.activity.distributionArea.getVisibility() == View.VISIBLE) {
                    invCode = this.activity.inviteCodeInput.getText().toString().trim();
                }

                Log.i(LoginActivity.TAG, "[login] input phone:" + inputPhoneNumber + " prefix:" + 0 + " inviteCode:" + invCode);
                // An empty invite code skips the check and logs in with an empty invite code.
                if (TextUtils.isEmpty(invCode)) {
                    LoginManager.getInstance().loginByPhone(this.activity, inputPhoneNumber, inputSmsCode, "", this.activity.getAppVersionCode(this.activity), this.activity.getSdkVersion(), new LoginResultCallback(this));
                } else {
                    LoginManager.getInstance().checkDistributionCode(this.activity, invCode, new InviteCodeCheckCallback(this, inputPhoneNumber, inputSmsCode, invCode));
                }
            }
        } else {
            ToastUtil.show(this.activity, "Please input 10-digit Philippine number starting with 9 or 8");
        }
    }
}

/*
 * Receives the status code of an invite-code check and picks the next registration step. A status
 * of 1 goes straight to phone login with the stored phone, SMS code and invite code, reporting to
 * InviteRegisterCallback. A status of -1 shows the invite-code tip under the input and re-enables
 * the login button. Any other status opens a non-cancelable dialog where the user can decline
 * (CancelRegisterListener) or register anyway (RegisterRetryListener); both listeners read this
 * object's fields.
 */
package tech.lorsania.okpeso.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.report.LoginManager;

import tech.lorsania.okpeso.R;

class InviteCodeCheckCallback implements LoginManager.StatusCodeCallback {
    final LoginSubmitListener submitListener;
    final String phone;
    final String code;
    final String inviteCode;

    @Override
    public void onStatusCode(int statusCode) {
        if (statusCode != -1) {
            if (statusCode == 1) {
                LoginManager.getInstance().loginByPhone(this.submitListener.activity, this.phone, this.code, this.inviteCode, this.submitListener.activity.getAppVersionCode(this.submitListener.activity), this.submitListener.activity.getSdkVersion(), new InviteRegisterCallback(this));
            } else {
                final View dialogView = LayoutInflater.from(this.submitListener.activity).inflate(R.layout.dialog_invite_tips, null);
                TextView tv1 = (TextView)dialogView.findViewById(R.id.invite_tips_1);
                TextView tv2 = (TextView)dialogView.findViewById(R.id.invite_tips_2);
                // Status 0 selects the used-up message; every other status that reaches this
                // branch (neither -1 nor 1) selects the inviter message.
                tv1.setText(statusCode == 0 ? "Coupon has been used up!" : "The inviter is running out of coupons!");
                tv2.setText("Do you want to continue to register?");
                (new AlertDialog.Builder(this.submitListener.activity)).setView(dialogView).setNegativeButton("No", new CancelRegisterListener(this)).setPositiveButton("Continue", new RegisterRetryListener(this)).setCancelable(false).create().show();
            }
        } else {
            this.submitListener.activity.inviteCodeTips.setVisibility(View.VISIBLE);
            this.submitListener.activity.loginButton.setText("CONTINUE");
            this.submitListener.activity.loginButton.setEnabled(true);
        }
    }

    InviteCodeCheckCallback(LoginSubmitListener submitListener, String phone, String smsCode, String inviteCode) {
        this.submitListener = submitListener;
        this.phone = phone;
        this.code = smsCode;
        this.inviteCode = inviteCode;
    }
}

/*
 * Handles the "Continue" button of the coupon warning dialog by repeating the phone login with the
 * phone, SMS code and invite code kept in InviteCodeCheckCallback; the result goes to
 * RegisterResultCallback.
 */
package tech.lorsania.okpeso.ui;

import android.content.DialogInterface;

import app.report.LoginManager;

class RegisterRetryListener implements DialogInterface.OnClickListener {
    final InviteCodeCheckCallback inviteCheck;

    RegisterRetryListener(InviteCodeCheckCallback inviteCheck) {
        this.inviteCheck = inviteCheck;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        LoginManager.getInstance().loginByPhone(this.inviteCheck.submitListener.activity, this.inviteCheck.phone, this.inviteCheck.code, this.inviteCheck.inviteCode, this.inviteCheck.submitListener.activity.getAppVersionCode(this.inviteCheck.submitListener.activity), this.inviteCheck.submitListener.activity.getSdkVersion(), new RegisterResultCallback(this));
    }
}

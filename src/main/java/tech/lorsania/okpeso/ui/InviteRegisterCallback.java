/*
 * Handles the login result after the invite code was accepted. A non-null record marks the button
 * "DONE", disables it and shows a non-cancelable success dialog whose OK button
 * (InviteSuccessDialogListener) passes the new-user flag back to the caller. A null record puts
 * the button back to an enabled "CONTINUE" so the user can retry.
 */
package tech.lorsania.okpeso.ui;

import app.model.UserRecord;
import app.report.LoginManager;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import tech.lorsania.okpeso.R;

class InviteRegisterCallback implements LoginManager.UserCallback {
    final InviteCodeCheckCallback inviteCheck;

    @Override
    public void onResult(UserRecord loginResult, boolean isNewUser) {
        Log.i(LoginActivity.TAG, "Login finish, result:" + loginResult);
        if (loginResult != null) {
            this.inviteCheck.submitListener.activity.loginButton.setText("DONE");
            this.inviteCheck.submitListener.activity.loginButton.setEnabled(false);
            // The activity is not finished here; finishing is left to the dialog's OK handler, so
            // the screen stays open while the dialog is shown.
            final View dialogView = LayoutInflater.from(this.inviteCheck.submitListener.activity).inflate(R.layout.dialog_invite_tips, null);
            TextView tv1 = (TextView)dialogView.findViewById(R.id.invite_tips_1);
            TextView tv2 = (TextView)dialogView.findViewById(R.id.invite_tips_2);
            tv1.setText("Successful registration!");
            tv2.setText("Please use the inviter\u2019s coupon to loan.");
            (new AlertDialog.Builder(this.inviteCheck.submitListener.activity)).setView(dialogView).setNegativeButton("OK", new InviteSuccessDialogListener(this, isNewUser)).setCancelable(false).create().show();
        } else {
            this.inviteCheck.submitListener.activity.loginButton.setText("CONTINUE");
            this.inviteCheck.submitListener.activity.loginButton.setEnabled(true);
        }
    }

    InviteRegisterCallback(InviteCodeCheckCallback inviteCheck) {
        this.inviteCheck = inviteCheck;
    }
}

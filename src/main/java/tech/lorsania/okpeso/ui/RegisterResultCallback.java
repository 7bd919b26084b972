/*
 * Handles the login result after the user chose to register despite the coupon warning. Success
 * marks the button "DONE", returns RESULT_OK with an "isNewUser" extra and finishes the activity;
 * failure restores an enabled "CONTINUE". Unlike InviteRegisterCallback, it shows no success
 * dialog.
 */
package tech.lorsania.okpeso.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import app.model.UserRecord;
import app.report.LoginManager;

class RegisterResultCallback implements LoginManager.UserCallback {
    final RegisterRetryListener retryListener;

    @Override
    public void onResult(UserRecord loginResult, boolean isNewUser) {
        Log.i(LoginActivity.TAG, "Login finish, result:" + loginResult);
        // A null record means the login failed; the record is otherwise only logged.
        if (loginResult != null) {
            this.retryListener.inviteCheck.submitListener.activity.loginButton.setText("DONE");
            this.retryListener.inviteCheck.submitListener.activity.loginButton.setEnabled(false);
            Intent intent = new Intent();
            intent.putExtra("isNewUser", isNewUser);
            this.retryListener.inviteCheck.submitListener.activity.setResult(Activity.RESULT_OK, intent);
            this.retryListener.inviteCheck.submitListener.activity.finish();
        } else {
            this.retryListener.inviteCheck.submitListener.activity.loginButton.setText("CONTINUE");
            this.retryListener.inviteCheck.submitListener.activity.loginButton.setEnabled(true);
        }
    }

    RegisterResultCallback(RegisterRetryListener retryListener) {
        this.retryListener = retryListener;
    }
}

/*
 * Handles the login result when no invite code was sent. A non-null record reports whether the
 * user is new, marks the button "DONE", returns RESULT_OK with an "isNewUser" extra and finishes
 * the activity; a null record puts the button back to an enabled "CONTINUE" so the user can retry.
 */
package tech.lorsania.okpeso.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import app.model.TrackingEvent;
import app.model.UserRecord;
import app.report.LoginManager;

class LoginResultCallback implements LoginManager.UserCallback {
    final LoginSubmitListener submitListener;

    @Override
    public void onResult(UserRecord userRecord, boolean isNewUser) {
        Log.i(LoginActivity.TAG, "Login finish, result:" + userRecord);
        if (userRecord != null) {
            // Among the shown result callbacks, only this one reports the LOGIN_IS_NEW event.
            LoginManager.getInstance().reportAppEventWithUserType(this.submitListener.activity, TrackingEvent.LOGIN_IS_NEW, isNewUser);
            this.submitListener.activity.loginButton.setText("DONE");
            this.submitListener.activity.loginButton.setEnabled(false);
            Intent intent = new Intent();
            intent.putExtra("isNewUser", isNewUser);
            this.submitListener.activity.setResult(Activity.RESULT_OK, intent);
            this.submitListener.activity.finish();
        } else {
            this.submitListener.activity.loginButton.setText("CONTINUE");
            this.submitListener.activity.loginButton.setEnabled(true);
        }
    }

    LoginResultCallback(LoginSubmitListener submitListener) {
        this.submitListener = submitListener;
    }
}

/*
 * Closes the login flow from the success dialog: it returns RESULT_OK with an "isNewUser" extra to
 * the activity that started LoginActivity, then finishes it.
 */
package tech.lorsania.okpeso.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class InviteSuccessDialogListener implements DialogInterface.OnClickListener {
    final boolean isNewUser;
    final InviteRegisterCallback registerCallback;

    InviteSuccessDialogListener(InviteRegisterCallback registerCallback, boolean isNewUser) {
        this.registerCallback = registerCallback;
        this.isNewUser = isNewUser;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        Intent intent = new Intent();
        // The flag is the one the login call reported, carried over from InviteRegisterCallback.
        intent.putExtra("isNewUser", this.isNewUser);
        this.registerCallback.inviteCheck.submitListener.activity.setResult(Activity.RESULT_OK, intent);
        this.registerCallback.inviteCheck.submitListener.activity.finish();
    }
}

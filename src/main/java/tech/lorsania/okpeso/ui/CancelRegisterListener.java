/*
 * Handles the "No" button of the invite-coupon warning dialog by putting the login button back to
 * an enabled "CONTINUE", so the user can submit again.
 */
package tech.lorsania.okpeso.ui;

import android.content.DialogInterface;

class CancelRegisterListener implements DialogInterface.OnClickListener {
    final InviteCodeCheckCallback inviteCheck;

    CancelRegisterListener(InviteCodeCheckCallback inviteCheck) {
        this.inviteCheck = inviteCheck;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        this.inviteCheck.submitListener.activity.loginButton.setText("CONTINUE");
        this.inviteCheck.submitListener.activity.loginButton.setEnabled(true);
    }
}

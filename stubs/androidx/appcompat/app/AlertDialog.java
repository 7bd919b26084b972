/* Stand-in for androidx.appcompat's AlertDialog (not to be had here), on the framework's AlertDialog.
 * Builder members under the names the app calls: m view, d cancelable, h positive and j negative
 * button, a create. */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final AlertDialog dialog;

        public Builder(Context context) {
            dialog = new AlertDialog(context);
        }

        public Builder m(View view) {
            dialog.setView(view);
            return this;
        }

        public Builder d(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder h(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public Builder j(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public AlertDialog a() {
            return dialog;
        }
    }
}

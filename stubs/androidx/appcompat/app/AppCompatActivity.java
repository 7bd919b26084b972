/* Stand-in for androidx.appcompat's AppCompatActivity (not to be had here): the framework Activity. */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}

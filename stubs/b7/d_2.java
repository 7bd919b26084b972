/* Stand-in for the camera view's logger (see CameraView.java): a(tag) makes one, e(level) sets the
 * lowest level written (0 verbose, 1 info, 2 warning, 3 error), c logs at info, h at warning. */
package b7;

import android.util.Log;

public class d_2 {
    private static int level = 3;

    private final String tag;

    private d_2(String tag) {
        this.tag = tag;
    }

    public static d_2 a(String tag) {
        return new d_2(tag);
    }

    public static void e(int level) {
        d_2.level = level;
    }

    public void c(Object... data) {
        log(1, Log.INFO, data);
    }

    public void h(Object... data) {
        log(2, Log.WARN, data);
    }

    private void log(int messageLevel, int priority, Object[] data) {
        if (messageLevel < level) return;
        StringBuilder message = new StringBuilder();
        for (Object part : data) message.append(part).append(' ');
        Log.println(priority, tag, message.toString().trim());
    }
}

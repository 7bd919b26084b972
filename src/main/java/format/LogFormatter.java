package format;

import android.util.Log;

public final class LogFormatter {
    /**
     * The name of an android.util.Log priority: in full ("WARN"), or as its letter ("W") as logcat
     * shows it. A priority Log does not define is shown as its number.
     */
    public static String formatLevel(int priority, boolean fullName) {
        String name = switch (priority) {
            case Log.VERBOSE -> "VERBOSE";
            case Log.DEBUG -> "DEBUG";
            case Log.INFO -> "INFO";
            case Log.WARN -> "WARN";
            case Log.ERROR -> "ERROR";
            case Log.ASSERT -> "ASSERT";
            default -> null;
        };
        if (name == null) {
            return String.valueOf(priority);
        }
        return fullName ? name : name.substring(0, 1);
    }
}

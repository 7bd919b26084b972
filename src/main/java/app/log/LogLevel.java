/*
 * Converts between android.util.Log priority constants and a level enum ordered from NONE to
 * TRACE, and renders each level as text through LogFormatter using its priority.
 */
package app.log;

import android.util.Log;

import format.LogFormatter;

public enum LogLevel {

    NONE,
    ERROR,
    WARN,
    INFO,
    DEBUG,
    TRACE;

    /**
     * Log.INFO and any unlisted priority fall to the default INFO, while Log.ASSERT maps to NONE.
     */
    public static LogLevel fromPriority(int priority) {
        return switch (priority) {
            default -> INFO;
            case Log.ERROR -> ERROR;
            case Log.WARN -> WARN;
            case Log.DEBUG -> DEBUG;
            case Log.VERBOSE -> TRACE;
            case Log.ASSERT -> NONE;
        };
    }

    public final int toPriority() {
        return switch (this) {
            // Only INFO reaches this default, so every level converts back unchanged through
            // fromPriority.
            default -> Log.INFO;
            case NONE -> Log.ASSERT;
            case ERROR -> Log.ERROR;
            case WARN -> Log.WARN;
            case DEBUG -> Log.DEBUG;
            case TRACE -> Log.VERBOSE;
        };
    }

    @Override
    public final String toString() {
        return LogFormatter.formatLevel(toPriority(), true);
    }
}

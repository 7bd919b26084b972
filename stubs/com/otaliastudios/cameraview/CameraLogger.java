/* Stand-in for the camera view's logger (see CameraView.java): create(tag) makes one, setLogLevel
 * sets the lowest level written, i logs at info, w at warning. */
package com.otaliastudios.cameraview;

import android.util.Log;

public class CameraLogger {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_INFO = 1;
    public static final int LEVEL_WARNING = 2;
    public static final int LEVEL_ERROR = 3;

    private static int level = LEVEL_ERROR;

    private final String tag;

    private CameraLogger(String tag) {
        this.tag = tag;
    }

    public static CameraLogger create(String tag) {
        return new CameraLogger(tag);
    }

    public static void setLogLevel(int level) {
        CameraLogger.level = level;
    }

    public void i(Object... data) {
        log(LEVEL_INFO, Log.INFO, data);
    }

    public void w(Object... data) {
        log(LEVEL_WARNING, Log.WARN, data);
    }

    private void log(int messageLevel, int priority, Object[] data) {
        if (messageLevel < level) return;
        StringBuilder message = new StringBuilder();
        for (Object part : data) message.append(part).append(' ');
        Log.println(priority, tag, message.toString().trim());
    }
}

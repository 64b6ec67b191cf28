package com.pritatec.launcher.util;

import android.util.Log;

/**
 * The launcher's log: debug lines, plain log lines and warnings, all to Logcat.
 */
public class Logger {
    private static final String TAG = "Launcher";
    /** Release build: the debug hosts and extra output are off. */
    private static final boolean DEBUG = false;

    public static boolean isDebug() {
        return DEBUG;
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(Object what) {
        Log.i(TAG, String.valueOf(what));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}

package com.pritatec.launcher.util;

import android.content.Context;
import android.os.StrictMode;

/**
 * Debug aids for builds with debug logging on: StrictMode logs slow disk and network work on the
 * main thread and leaked resources.
 */
public class DebugUtils {

    public static void init(Context context) {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
    }
}

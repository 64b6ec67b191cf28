package com.pritatec.launcher.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Process-wide handler on the main thread, for work posted from places that own none.
 */
public class AppGlobals {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}

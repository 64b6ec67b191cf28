// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), which can't be had here:
// only the members the app calls. It records and sends nothing; online parameters are unknown ("").
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

/** Analytics agent that records nothing and knows no online configuration parameters. */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void setDebugMode(boolean debug) {
    }

    /** No online configuration is held, so every parameter reads as "". */
    public static String getConfigParams(Context context, String key) {
        return "";
    }

    public static void updateOnlineConfig(Context context) {
    }

    /** The listener is never called: no online configuration ever arrives. */
    public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
    }
}

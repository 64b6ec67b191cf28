/*
 * Sends one analytics event to the analytics agent and writes the same event id to the debug log.
 */
package com.pritatec.launcher.analytics;

import android.content.Context;

import com.pritatec.launcher.util.StatsReporter;
import com.umeng.analytics.MobclickAgent;

public class EventTracker {

    public static void logEvent(Context context, String eventId) {

        MobclickAgent.onEvent(context, eventId);
        StatsReporter.logDebug("umengEvent", "eventId = " + eventId);
    }
    
    /**
     * Resolves the string resource id to the event name, once for sending and once for logging.
     */
    public static void logEventRes(Context context, int eventId) {
    	MobclickAgent.onEvent(context, context.getResources().getString(eventId));
        StatsReporter.logDebug("umengEvent", "eventId = " + context.getResources().getString(eventId));
    }
}

/*
 * Schedules the weather fetch: start() asks WeatherService for the weather at once and sets a
 * repeating hourly alarm that sends the same intent; stop() cancels that alarm.
 */
package com.pritatec.launcher.widget.weather;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Asks WeatherService for the weather now and then every hour (action
 * com.pritatec.launcher.widget.weather.alarm) until stopped.
 */
class WeatherUpdater {
    static final long INTERVAL = AlarmManager.INTERVAL_HOUR;

    final Context context;
    private PendingIntent pending;

    WeatherUpdater(Context context) {
        this.context = context;
    }

    void start() {
        Intent intent = new Intent(context, WeatherService.class);
        intent.setAction("com.pritatec.launcher.widget.weather.alarm");
        // FLAG_UPDATE_CURRENT reuses an existing pending intent with the same request code, 0, and
        // replaces its extras; FLAG_IMMUTABLE is required for pending intents on Android 12 and
        // later.
        pending = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device; the first alarm comes one interval from now
        // because the next line fetches right away.
        alarm.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, pending);
        context.startService(intent);
    }

    void stop() {
        if (pending != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pending);
            // Cleared so a second stop() does nothing.
            pending = null;
        }
    }
}

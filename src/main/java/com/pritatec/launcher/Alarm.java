package com.pritatec.launcher;

import android.os.Handler;
import android.os.Looper;

/**
 * A one-shot timer on the main thread: set it with a delay, and its listener hears onAlarm when
 * the delay has passed, unless the alarm was cancelled or set again first.
 */
public class Alarm implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnAlarmListener listener;
    private boolean pending;

    public void setOnAlarmListener(OnAlarmListener listener) {
        this.listener = listener;
    }

    /** Goes off after the given milliseconds; an alarm still pending is replaced. */
    public void setAlarm(long millis) {
        handler.removeCallbacks(this);
        pending = true;
        handler.postDelayed(this, millis);
    }

    public void cancelAlarm() {
        handler.removeCallbacks(this);
        pending = false;
    }

    public boolean alarmPending() {
        return pending;
    }

    @Override
    public void run() {
        pending = false;
        if (listener != null) {
            listener.onAlarm(this);
        }
    }
}

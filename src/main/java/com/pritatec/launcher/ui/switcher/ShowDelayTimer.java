/*
 * Same one-shot delay as DelayedTrigger, but for a TimerListener: schedule() posts a shared
 * runnable on the view, and cancel() removes it and drops it.
 */
package com.pritatec.launcher.ui.switcher;

import android.view.View;

/**
 * Calls the listener once after a second, if the view is still attached.
 */
public class ShowDelayTimer {
    private int delayMs = 1000;
    private View view;
    private boolean scheduled;
    private TimerRunnable callback;

    public ShowDelayTimer(View view) {
        this.view = view;
    }

    public void schedule(TimerListener listener) {
        scheduled = false;
        // The runnable is built only once, so a later listener takes effect only after cancel()
        // nulls it.
        if (callback == null)
            callback = new TimerRunnable(listener);

        view.postDelayed(callback, delayMs);
    }

    public void cancel() {
        scheduled = false;
        if (callback != null) {
            view.removeCallbacks(callback);
            callback = null;
        }
    }

    class TimerRunnable implements Runnable {

        TimerListener listener;

        public TimerRunnable(TimerListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            if (view.getParent() != null) {
                // Guards against several posts of the same runnable, so only the first run after
                // schedule() calls the listener.
                if (!scheduled) {
                    scheduled = true;
                    listener.onTimerFired();
                }
            }
        }
    }

    public static interface TimerListener {
        void onTimerFired();
    }
}

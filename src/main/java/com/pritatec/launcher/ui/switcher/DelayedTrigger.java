/*
 * Fires a TriggerListener after a fixed delay posted on a view's message queue, with schedule()
 * and cancel() sharing the scheduled flag and one reusable runnable.
 */
package com.pritatec.launcher.ui.switcher;

import android.view.View;

/**
 * Calls the listener once after a delay of three seconds, if the view is still attached.
 */
public class DelayedTrigger {
    private int delayMs = 3000;
    private View view;
    private boolean scheduled;
    private TriggerRunnable callback;

    public DelayedTrigger(View view) {
        this.view = view;
    }

    public void schedule(TriggerListener listener) {
        scheduled = false;
        // An existing runnable is reused, so a different listener passed here is ignored until
        // cancel() clears it.
        if (callback == null)
            callback = new TriggerRunnable(listener);

        view.postDelayed(callback, delayMs);
    }

    public void cancel() {
        scheduled = false;
        if (callback != null) {
            view.removeCallbacks(callback);
            callback = null;
        }
    }

    class TriggerRunnable implements Runnable {

        TriggerListener listener;

        public TriggerRunnable(TriggerListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            if (view.getParent() != null) {
                // Repeated schedule() calls post the same runnable more than once, and this flag
                // lets only the first run call the listener.
                if (!scheduled) {
                    scheduled = true;
                    listener.onTrigger();
                }
            }
        }
    }

    public static interface TriggerListener {
        void onTrigger();
    }
}

package com.pritatec.launcher.features.touch;

import android.view.View;
import android.view.ViewConfiguration;

/**
 * Long-press detection for a view that handles its own touches: activate() on touch down starts
 * the long-press timeout, deactivate() on up or cancel stops it, and isActive() tells whether the
 * long press fired, so the view can take over the rest of the gesture.
 */
public class FlashlightController {
    private final View view;
    private boolean active;
    private LongPressCheck pendingCheck;

    public FlashlightController(View view) {
        this.view = view;
    }

    public void activate() {
        active = false;
        if (pendingCheck == null) {
            pendingCheck = new LongPressCheck(this);
        }
        view.postDelayed(pendingCheck, ViewConfiguration.getLongPressTimeout());
    }

    public void deactivate() {
        active = false;
        if (pendingCheck != null) {
            view.removeCallbacks(pendingCheck);
        }
    }

    public boolean isActive() {
        return active;
    }

    /** The timeout ran out with the finger still down: performs the view's long click. */
    void onLongPressTimeout() {
        if (view.getParent() != null && view.hasWindowFocus() && !active) {
            if (view.performLongClick()) {
                view.setPressed(false);
                active = true;
            }
        }
    }
}

package com.pritatec.launcher.features.touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Long-press helper for views that handle their own touches: activated on a press, it performs
 * the view's long click once the press has lasted the system's long-press time.
 */
public class FlashlightController {
    private final View view;
    private boolean active;
    private CheckLongPressRunnable pendingCheck;

    public FlashlightController(View view) {
        this.view = view;
    }

    /** True once the current press has performed the long click. */
    public boolean isActive() {
        return active;
    }

    /** A press started: checks for a long press after the long-press timeout. */
    public void activate() {
        active = false;
        if (pendingCheck == null) {
            pendingCheck = new CheckLongPressRunnable(this);
        }
        view.postDelayed(pendingCheck, ViewConfiguration.getLongPressTimeout());
    }

    /** The press ended or was cancelled: no long click follows. */
    public void deactivate() {
        active = false;
        if (pendingCheck != null) {
            view.removeCallbacks(pendingCheck);
        }
    }

    /**
     * The view's own touch handling, for a press that none of its children takes: the view keeps
     * the press, so its lift or cancel ends the wait for a long press.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            deactivate();
        }
        return true;
    }

    void checkLongPress() {
        if (view.getParent() != null && view.hasWindowFocus() && !active) {
            // Set first: a drag that the long click starts cancels the touch (deactivate) inside it.
            active = true;
            if (view.performLongClick()) {
                view.setPressed(false);
            } else {
                active = false;
            }
        }
    }
}

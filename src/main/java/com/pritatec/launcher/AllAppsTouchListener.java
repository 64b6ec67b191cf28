/*
 * Touch listener for the all-apps button that tells the hotseat's launcher when a press starts. It
 * does nothing while the launcher is null and never consumes the event.
 */
package com.pritatec.launcher;

import android.view.MotionEvent;
import android.view.View;

class AllAppsTouchListener implements View.OnTouchListener {
    final Hotseat hotseat;

    AllAppsTouchListener(Hotseat hotseat) {
        this.hotseat = hotseat;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only a press counts. Returning false leaves the click path intact.
        if (this.hotseat.launcher != null && (motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            this.hotseat.launcher.onTouchDownAllAppsButton(view);
        }
        return false;
    }
}

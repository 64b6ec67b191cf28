package com.pritatec.launcher;

import android.view.MotionEvent;
import android.view.View;

class AllAppsTouchListener implements View.OnTouchListener {
    final Hotseat hotseat;

    AllAppsTouchListener(Hotseat hotseat2) {
        this.hotseat = hotseat2;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Masking with 255 keeps the action; 0 is ACTION_DOWN. Returning false leaves the click
        // path intact.
        if (this.hotseat.launcher != null && (motionEvent.getAction() & 255) == 0) {
            this.hotseat.launcher.onTouchDownAllAppsButton(view);
        }
        return false;
    }
}

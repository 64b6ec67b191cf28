/*
 * Passes every touch on the tools view to the activity's gesture detector without consuming it.
 */
package com.pritatec.launcher.activity;

import android.view.MotionEvent;
import android.view.View;

class ToolsTouchListener implements View.OnTouchListener {
    final ToolsViewActivity toolsActivity;

    ToolsTouchListener(final ToolsViewActivity toolsActivity) {
        this.toolsActivity = toolsActivity;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        toolsActivity.gestureDetector.onTouchEvent(event);
        // Returning false lets the view keep handling the touch itself.
        return false;
    }
}

/*
 * On touch-down in the search field, reopens the history panel through refreshHistory if it is
 * hidden. Returning false lets the field still handle the touch itself.
 */
package com.pritatec.launcher.screen.wallpaper;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class SearchTouchListener implements OnTouchListener {

    final WallpaperCategory category;

    SearchTouchListener(WallpaperCategory category) {
        this.category = category;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (category.historyPanel.getVisibility() == View.GONE) {
                category.refreshHistory();
            }
        }
        return false;
    }
}

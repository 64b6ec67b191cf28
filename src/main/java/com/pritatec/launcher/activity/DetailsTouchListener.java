package com.pritatec.launcher.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the share panel from reaching the page underneath.
 */
class DetailsTouchListener implements View.OnTouchListener {
    final MarketDetailsActivity activity;

    DetailsTouchListener(MarketDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}

package com.sohu.newsclientshare.core.inter;

import android.view.View;

import java.util.Calendar;

/**
 * Drops clicks that follow the last accepted click within MIN_CLICK_DELAY_TIME ms; lastClickTime 0
 * lets the first one through.
 */
public abstract class BaseActivity$OnNoDoubleClickListener implements View.OnClickListener {
    final BaseActivity activity;
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime;

    public BaseActivity$OnNoDoubleClickListener(BaseActivity activity) {
        super();
        this.activity = activity;
        lastClickTime = 0;
    }

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Strictly greater: accepted at t, clicks at t+999 and t+1000 are ignored, t+1001 passes.
        // Ignored clicks do not restart the window.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }

    }

    public abstract void onNoDoubleClick(View v);

}

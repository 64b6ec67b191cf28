package com.sohu.newsclientshare.core.inter;

import android.view.View;

import java.util.Calendar;

/**
 * Same throttle as the activity variant: clicks within 1000 ms of the last accepted one are
 * dropped, and dropped clicks do not move the window.
 */
public abstract class SohuBaseAdapter$OnNoDoubleClickListener implements View.OnClickListener {
    final SohuBaseAdapter adapter;
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime;

    public SohuBaseAdapter$OnNoDoubleClickListener(SohuBaseAdapter adapter) {
        super();
        this.adapter = adapter;
        lastClickTime = 0;
    }

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Measured on the wall clock, so if the clock moves back, clicks are dropped until it
        // passes lastClickTime plus the delay.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }

    }

    public abstract void onNoDoubleClick(View v);

}

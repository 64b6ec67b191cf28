package com.pritatec.launcher.lockscreen_carousel.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the carousel scheduler that the screen went off or on, and that a minute passed.
 */
class ScreenReceiver extends BroadcastReceiver {

    private final CarouselScheduler scheduler;

    ScreenReceiver(CarouselScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            scheduler.onScreenOff();
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            scheduler.onScreenOn();
        } else if (Intent.ACTION_TIME_TICK.equals(action)) {
            scheduler.onTimeTick();
        }
    }
}

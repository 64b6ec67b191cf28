package com.pritatec.launcher.lockscreen_carousel.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears of a new message and has the lock screen show its message mark.
 */
class NotifyReceiver extends BroadcastReceiver {

    private final LockscreenNCarouselService service;

    NotifyReceiver(LockscreenNCarouselService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.overlayController.setMessageNotify(true);
    }
}

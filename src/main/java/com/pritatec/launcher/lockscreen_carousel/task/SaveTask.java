package com.pritatec.launcher.lockscreen_carousel.task;

import android.content.Context;
import android.content.Intent;

import com.pritatec.launcher.lockscreen_carousel.service.LockscreenNCarouselService;

/**
 * Hands the saved settings to the lock service: while the carousel is on, the service is woken
 * to read them.
 */
public class SaveTask extends SettingTask {

    public SaveTask() {
        super(null);
    }

    @Override
    void begin() {
        if (activity().getModel().isCarouselEnabled()) {
            Context context = container.getContext();
            context.startService(new Intent(context, LockscreenNCarouselService.class)
                    .putExtra("intent_data_LAUNCHER_WAKE", true));
        }
        done(true);
    }

    @Override
    boolean onPassword(String password) {
        return true;
    }
}

/*
 * Forwards each load or change of the carousel settings to the service's scheduler and lock screen
 * window, by one path for both.
 */
package com.pritatec.launcher.lockscreen_carousel.service;

import com.pritatec.launcher.lockscreen_carousel.model.CarouselModel;
import com.pritatec.launcher.lockscreen_carousel.model.CarouselModelListener;

/**
 * Passes the carousel settings, once read or changed, to the scheduler and the lock screen.
 */
class CarouselModelListenerImpl implements CarouselModelListener {

    private final LockscreenNCarouselService service;

    CarouselModelListenerImpl(LockscreenNCarouselService service) {
        this.service = service;
    }

    @Override
    public void onLoaded(CarouselModel model) {
        // Before the scheduler exists nothing is forwarded, so the lock window is not refreshed
        // either.
        if (service.scheduler != null) {
            service.scheduler.onSettings(model);
            service.overlayController.refresh(model);
        }
    }

    @Override
    public void onChanged(CarouselModel model, int operateType) {
        // operateType is not used: every change is handled like a fresh load.
        onLoaded(model);
    }
}

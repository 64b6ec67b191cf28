package com.pritatec.launcher.lockscreen_carousel;

import com.pritatec.launcher.lockscreen_carousel.model.CarouselModel;
import com.pritatec.launcher.lockscreen_carousel.model.CarouselModelListener;

/**
 * Shows the lock screen settings once they are read or changed.
 */
class LockScreenCallback implements CarouselModelListener {

    private final LockScreenSettingActivity activity;

    LockScreenCallback(LockScreenSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(CarouselModel model) {
        if (activity.handler != null) {
            activity.handler.refresh(model);
        }
    }

    @Override
    public void onChanged(CarouselModel model, int operateType) {
        onLoaded(model);
    }
}

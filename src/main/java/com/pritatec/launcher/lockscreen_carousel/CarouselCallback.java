package com.pritatec.launcher.lockscreen_carousel;

import com.pritatec.launcher.lockscreen_carousel.action.ActionListener;

/**
 * After the code check of the settings: goes on to the carousel settings, or shows the changed
 * pattern.
 */
class CarouselCallback implements ActionListener {

    private final LockScreenSettingActivity activity;
    private final int what;

    CarouselCallback(LockScreenSettingActivity activity, int what) {
        this.activity = activity;
        this.what = what;
    }

    @Override
    public void onActionDone(boolean done) {
        if (done && what == 1) {
            activity.openCarouselSetting();
        }
        activity.handler.refresh(activity.getModel());
    }
}

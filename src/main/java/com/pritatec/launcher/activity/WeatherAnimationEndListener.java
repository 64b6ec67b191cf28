/*
 * Animation listener that closes the forecast screen once its exit animation has finished.
 */
package com.pritatec.launcher.activity;

import android.view.animation.Animation;

/**
 * Closes the forecast overlay once its pop-out animation ends.
 */
class WeatherAnimationEndListener implements Animation.AnimationListener {
    final FocastWeatherActivity activity;

    WeatherAnimationEndListener(FocastWeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.finish();
        // Zero for both animations turns off the default window transition, so the screen vanishes
        // right after the pop-out instead of animating out twice.
        activity.overridePendingTransition(0, 0);
    }
}

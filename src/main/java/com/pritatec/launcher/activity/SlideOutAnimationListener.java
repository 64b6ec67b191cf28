package com.pritatec.launcher.activity;

import android.view.animation.Animation;

/**
 * Closes the default-launcher prompt once its panel has slid out.
 */
class SlideOutAnimationListener implements Animation.AnimationListener {
    final DefaultDesktopActivity activity;

    SlideOutAnimationListener(DefaultDesktopActivity activity) {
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
    }
}

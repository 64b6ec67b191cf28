package com.pritatec.launcher.guide;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Brings in the wallpaper-choice overlay once the splash logo has finished showing.
 */
class ShowEndListener extends AnimatorListenerAdapter {

    private final NewSplashView view;

    ShowEndListener(NewSplashView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.showOverlay();
    }
}

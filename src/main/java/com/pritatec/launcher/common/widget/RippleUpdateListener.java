/*
 * Each animation frame passes the animator's current value, a Float from ValueAnimator.ofFloat, to
 * RippleView.setRadius, which stores it and redraws.
 */
package com.pritatec.launcher.common.widget;

import android.animation.ValueAnimator;

/**
 * Moves a RippleView's ripple outwards frame by frame.
 */
class RippleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final RippleView view;

    RippleUpdateListener(RippleView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.setRadius((Float) animation.getAnimatedValue());
    }
}

package com.pritatec.launcher.guide;

import android.graphics.drawable.Drawable;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Fades the blurred splash picture in behind the overlay as the animation runs.
 */
class OverlayShowListener implements ValueAnimator.AnimatorUpdateListener {

    private final NewSplashView view;
    private final Drawable drawable;

    OverlayShowListener(NewSplashView view, Drawable drawable) {
        this.view = view;
        this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        drawable.setAlpha((int) (255 * animation.getAnimatedFraction()));
        view.invalidate();
    }
}

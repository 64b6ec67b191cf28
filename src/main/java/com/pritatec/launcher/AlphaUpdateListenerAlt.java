/*
 * Every frame, converts the animator's float into an alpha and passes that same alpha to the
 * launcher for both views.
 */
package com.pritatec.launcher;

import android.view.View;

class AlphaUpdateListenerAlt implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final View firstView;
    final View secondView;
    final Launcher launcher;
    AlphaUpdateListenerAlt(Launcher launcher, View firstView, View secondView) {
        this.launcher = launcher;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
        // Alpha is one minus the animated value: 0 gives fully opaque, 1 gives fully transparent,
        // and the animator must supply Float values.
        final float alpha = 1.0f - (Float)animation.getAnimatedValue();
        launcher.dispatchTransitionStep(firstView, alpha);
        launcher.dispatchTransitionStep(secondView, alpha);
    }
}

/*
 * Starts a hide transition only while its animator is still the launcher's current state
 * animation: both views get a transition-start dispatch, then a posted ParentAnimationRunnable
 * starts the animation.
 */
package com.pritatec.launcher;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

class DelayedHideRunnable implements Runnable {
    final AnimatorSet animator;
    final Launcher launcher;
    final View firstView;
    final View secondView;
    final boolean animated;

    DelayedHideRunnable(Launcher launcher,
                        AnimatorSet animator, View firstView, boolean animated, View secondView) {
        this.launcher = launcher;
        this.animator = animator;
        this.firstView = firstView;
        this.animated = animated;
        this.secondView = secondView;
    }

    @Override
    public void run() {
        if (launcher.stateAnimation == animator) {
            launcher.dispatchTransitionStart(firstView, animated, false);
            launcher.dispatchTransitionStart(secondView, animated, false);
            // Posting defers the start to a later pass on secondView's queue, where the animator
            // is checked again in case it was replaced.
            secondView.post(new ParentAnimationRunnable(this));
        }
    }
}

/*
 * Finishes a switch between app screens: when the animation ends, both views get a transition-end
 * dispatch and the view the target state leaves is hidden. Start and cancel are no-ops.
 */
package com.pritatec.launcher;

import android.view.View;

import com.nineoldandroids.animation.AnimatorListenerAdapter;

class StateAnimatorListener extends AnimatorListenerAdapter {
    final boolean animated;
    final View firstView;
    final View secondView;
    final Launcher.ScreenState targetState;
    final Launcher launcher;
    StateAnimatorListener(Launcher launcher, View firstView, boolean animated, View secondView, Launcher.ScreenState targetState) {
        this.launcher = launcher;
        this.firstView = firstView;
        this.animated = animated;
        this.secondView = secondView;
        this.targetState = targetState;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        // The dispatches run for every target state, before any visibility change.
        launcher.dispatchTransitionEnd(firstView, animated, false);
        launcher.dispatchTransitionEnd(secondView, animated, false);

        // Each target hides the view it leaves: firstView for APPS_TYPES_CUSTOMIZE,
        // secondView for APPS_CUSTOMIZE. Other states hide neither.
        if (targetState == Launcher.ScreenState.APPS_TYPES_CUSTOMIZE) {
            firstView.setVisibility(View.GONE);
        } else if (targetState == Launcher.ScreenState.APPS_CUSTOMIZE) {
            secondView.setVisibility(View.GONE);
        }
    }

    /**
     * A cancelled animation also calls onAnimationEnd in this animator library, so the end
     * handling runs after a cancel too.
     */
    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
    }
}

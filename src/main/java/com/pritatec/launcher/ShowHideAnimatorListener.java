/*
 * Drives visibility around a show or hide animation: both views are made visible when it starts,
 * and when it ends an optional action runs, then the target screen state decides which
 * transition-end dispatches and view resets follow.
 */
package com.pritatec.launcher;

import android.view.View;

import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ShowHideAnimatorListener extends AnimatorListenerAdapter {
    final View firstView;
    final View secondView;
    final Runnable action;
    final Launcher.ScreenState targetState;
    final boolean animated;
    final Launcher launcher;
    ShowHideAnimatorListener(Launcher launcher, View firstView, View secondView, Runnable action, Launcher.ScreenState targetState, boolean animated) {
        this.launcher = launcher;
        this.firstView = firstView;
        this.secondView = secondView;
        this.action = action;
        this.targetState = targetState;
        this.animated = animated;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        super.onAnimationStart(animation);
        // Both are made visible at the start so each is drawn while it animates.
        firstView.setVisibility(View.VISIBLE);
        secondView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        // action runs first, before any dispatch or visibility change below.
        if (action != null) {
            action.run();
        }

        // WORKSPACE hides firstView. WORKSPACE_EDIT_SCREEN keeps it and resets alpha
        // and translation, so it shows opaque and unshifted. Other states only run action.
        if (targetState == Launcher.ScreenState.WORKSPACE) {
            launcher.dispatchTransitionEnd(firstView, animated, true);
            launcher.dispatchTransitionEnd(secondView, animated, true);
            // GONE is set after the end dispatches, so both dispatches see firstView still
            // visible.
            firstView.setVisibility(View.GONE);
        } else if (targetState == Launcher.ScreenState.WORKSPACE_EDIT_SCREEN) {
            launcher.dispatchTransitionEnd(firstView, animated, false);
            launcher.dispatchTransitionEnd(secondView, animated, false);
            firstView.setAlpha(1.0f);
            firstView.setTranslationX(0.0f);
        }

        // gc() only requests a collection; the runtime may ignore it.
        Runtime.getRuntime().gc();
    }
}

/*
 * First step of a state transition, run only while its animator is still the launcher's current
 * state animation. It prepares view with amount, dispatches transition start to secondView then
 * view, and posts StateTransitionEndRunnable on view's queue.
 */
package com.pritatec.launcher;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

class StateTransitionRunnable implements Runnable {
    final View view;
    final float amount;
    final View secondView;
    final boolean animated;
    final Launcher.ScreenState targetState;
    final AnimatorSet animator;
    final Launcher launcher;
    StateTransitionRunnable(Launcher launcher, AnimatorSet animator, View view, float amount, View secondView, boolean animated, Launcher.ScreenState targetState) {
        this.launcher = launcher;
        this.animator = animator;
        this.view = view;
        this.amount = amount;
        this.secondView = secondView;
        this.animated = animated;
        this.targetState = targetState;
    }

    @Override
    public void run() {
        // If another animation has replaced animator by now, nothing happens, including none of
        // the hiding StateTransitionEndRunnable would do.
        if (launcher.stateAnimation == animator) {
            launcher.dispatchTransitionPrepare(view, amount);
            launcher.dispatchTransitionStart(secondView, animated, false);
            launcher.dispatchTransitionStart(view, animated, false);
            view.post(new StateTransitionEndRunnable(this));
        }
    }
}

/*
 * When the hide animation ends, removes hiddenView from layout, reports the transition end for
 * both views and then runs the optional onEnd callback.
 */
package com.pritatec.launcher;

import android.view.View;

import com.nineoldandroids.animation.AnimatorListenerAdapter;

class HideAnimatorListener extends AnimatorListenerAdapter {
    final View hiddenView;
    final Runnable onEnd;
    final View otherView;
    final boolean animated;
    final Launcher launcher;
    HideAnimatorListener(Launcher launcher, View hiddenView, boolean animated, View otherView, Runnable onEnd) {
        this.launcher = launcher;
        this.hiddenView = hiddenView;
        this.animated = animated;
        this.otherView = otherView;
        this.onEnd = onEnd;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        // GONE is set first, so both dispatchTransitionEnd calls happen with hiddenView already
        // gone.
        hiddenView.setVisibility(View.GONE);
        launcher.dispatchTransitionEnd(hiddenView, animated, true);
        launcher.dispatchTransitionEnd(otherView, animated, true);
        if (launcher.workspace != null) {
        }

        // onEnd may be null; it runs last, after visibility and dispatches are settled.
        if (onEnd != null) {
            onEnd.run();
        }
    }
}

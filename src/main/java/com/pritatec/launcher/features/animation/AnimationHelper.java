package com.pritatec.launcher.features.animation;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Runs a 0-to-1 value animation with a start delay, reporting each frame and its end to the given
 * listeners.
 */
public class AnimationHelper {

    public static ValueAnimator animate(long duration, long startDelay,
            ValueAnimator.AnimatorUpdateListener updateListener, Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.addUpdateListener(updateListener);
        animator.addListener(listener);
        animator.start();
        return animator;
    }
}

package com.pritatec.launcher.features.animation;

import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Slides a point from one place to another in a fixed time: its animator's update listeners read
 * the "translationX" and "translationY" values.
 */
public class SlideAnimator {
    private final ValueAnimator animator;

    public SlideAnimator(long duration) {
        animator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("translationX", 0f, 0f),
                PropertyValuesHolder.ofFloat("translationY", 0f, 0f));
        animator.setDuration(duration);
    }

    public ValueAnimator getAnimator() {
        return animator;
    }

    /** Slides from (fromX, fromY) to (toX, toY); a slide still running is replaced. */
    public void start(float fromX, float toX, float fromY, float toY) {
        animator.cancel();
        animator.setValues(PropertyValuesHolder.ofFloat("translationX", fromX, toX),
                PropertyValuesHolder.ofFloat("translationY", fromY, toY));
        animator.start();
    }
}

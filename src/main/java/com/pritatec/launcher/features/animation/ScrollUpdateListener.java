package com.pritatec.launcher.features.animation;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Animator update listener that hands each frame on as a pair of weights, the remaining part and
 * the animated fraction, which add up to 1.
 */
public abstract class ScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = ((Float) animation.getAnimatedValue()).floatValue();
        onScroll(1.0f - fraction, fraction);
    }

    public abstract void onScroll(float oldWeight, float newWeight);
}

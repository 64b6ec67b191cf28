/*
 * Animator update listener that moves and scales the state's child from its initial values toward
 * its final ones by the animated fraction.
 */
package com.pritatec.launcher;

import com.nineoldandroids.animation.ValueAnimator;

class ScaleTranslateUpdater implements ValueAnimator.AnimatorUpdateListener {
    final CellLayout.ReorderAnimationState state;

    ScaleTranslateUpdater(CellLayout.ReorderAnimationState animationState) {
        this.state = animationState;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator adVar) {
        float floatValue = ((Float) adVar.getAnimatedValue()).floatValue();
        this.state.child.setTranslationX((this.state.finalDeltaX * floatValue) + ((1.0f - floatValue) * this.state.initDeltaX));
        this.state.child.setTranslationY((this.state.finalDeltaY * floatValue) + ((1.0f - floatValue) * this.state.initDeltaY));
        // One blended scale is applied to both axes; e.g. initScale 1 and finalScale 0.5 at
        // fraction 0.5 give 0.75.
        float f = (this.state.finalScale * floatValue) + ((1.0f - floatValue) * this.state.initScale);
        this.state.child.setScaleX(f);
        this.state.child.setScaleY(f);
    }
}

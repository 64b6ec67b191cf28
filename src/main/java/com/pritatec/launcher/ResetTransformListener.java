/*
 * On each repeat of a reorder animation, it resets the shared state's start offsets to zero and
 * its start scale to 1. An updater such as ScaleTranslateUpdater that reads this state then begins
 * the next cycle from the untransformed pose.
 */
package com.pritatec.launcher;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ResetTransformListener extends AnimatorListenerAdapter {
    final CellLayout.ReorderAnimationState state;

    ResetTransformListener(CellLayout.ReorderAnimationState animationState) {
        this.state = animationState;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        this.state.initDeltaX = 0.0f;
        this.state.initDeltaY = 0.0f;
        this.state.initScale = 1.0f;
    }
}

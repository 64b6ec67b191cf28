/*
 * Animator update listener that fades the drag layer's drop view out: an animated value of 0.25
 * sets alpha 0.75, and the value 1 sets it fully transparent.
 */
package com.pritatec.launcher.ui.dragdrop;

import com.nineoldandroids.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DragLayer layer;

    AlphaUpdateListener(DragLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Fades the drop view out as the animation advances
        final float alpha = 1.0f - ((Float) animation.getAnimatedValue()).floatValue();
        this.layer.dropView.setAlpha(alpha);
    }
}

/*
 * Animator update listener that moves a CellLayout child on each frame by writing interpolated
 * pixel positions into its layout params and requesting a layout.
 */
package com.pritatec.launcher;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

class LayoutMarginUpdater implements ValueAnimator.AnimatorUpdateListener {
    final CellLayout layout;
    final CellLayout.LayoutParams params;
    final int startLeft;
    final int endLeft;
    final int startTop;
    final int endTop;
    final View target;

    LayoutMarginUpdater(CellLayout cellLayout, CellLayout.LayoutParams layoutParams, int startLeft, int endLeft, int startTop, int endTop, View view) {
        this.layout = cellLayout;
        this.params = layoutParams;
        this.startLeft = startLeft;
        this.endLeft = endLeft;
        this.startTop = startTop;
        this.endTop = endTop;
        this.target = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float floatValue = ((Float) animation.getAnimatedValue()).floatValue();
        // Each coordinate is a linear blend of start and end by the animated fraction, truncated
        // to int; e.g. start 0 and end 100 at fraction 0.25 give 25, and at fraction 1 the end
        // value is reached exactly.
        this.params.pixelX = (int) ((((float) this.endLeft) * floatValue) + ((1.0f - floatValue) * ((float) this.startLeft)));
        this.params.pixelY = (int) ((floatValue * ((float) this.endTop)) + ((1.0f - floatValue) * ((float) this.startTop)));
        this.target.requestLayout();
    }
}

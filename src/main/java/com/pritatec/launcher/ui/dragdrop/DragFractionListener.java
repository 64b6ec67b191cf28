/*
 * Copies each frame's animated fraction into the drag view's animFraction, which DragView.onDraw
 * reads to cross-fade toward the overlay bitmap.
 */
package com.pritatec.launcher.ui.dragdrop;

import android.animation.ValueAnimator;

class DragFractionListener implements ValueAnimator.AnimatorUpdateListener {
    final DragView dragView;

    DragFractionListener(DragView dragView) {
        this.dragView = dragView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.dragView.animFraction = animation.getAnimatedFraction();
    }
}

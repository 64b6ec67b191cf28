/*
 * Pickup animation step for a DragView. Each frame scales the view linearly from startScale to
 * endScale and fades it toward DragView.targetAlpha when that is not 1. It also moves the view by
 * the part of the (targetX, targetY) drift not yet applied, keeping the total in the view's
 * offsetX and offsetY so that moveTo can add it too.
 */
package com.pritatec.launcher.ui.dragdrop;

import android.animation.ValueAnimator;

class DragViewAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final DragView dragView;
    final float startScale;
    final float endScale;
    final float targetX;
    final float targetY;

    DragViewAnimatorListener(DragView dragView, float targetX, float targetY, float startScale, float endScale) {
        this.dragView = dragView;
        this.targetX = targetX;
        this.targetY = targetY;
        this.startScale = startScale;
        this.endScale = endScale;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = ((Float) animation.getAnimatedValue()).floatValue();
        // Only the step since the last update is applied to the translation
        int initialTranslationX = (int) (targetX * fraction - dragView.offsetX);
        int initialTranslationY = (int) (targetY * fraction - dragView.offsetY);
        dragView.offsetX += (float) initialTranslationX;
        dragView.offsetY += (float) initialTranslationY;
        // With startScale 1.0, endScale 1.1 and fraction 0.5, both axes become 1.05.
        dragView.setScaleX(startScale + ((endScale - startScale) * fraction));
        dragView.setScaleY(startScale + ((endScale - startScale) * fraction));
        if (DragView.targetAlpha != 1.0f) {
            dragView.setAlpha((1.0f - fraction) + (DragView.targetAlpha * fraction));
        }
        // A detached view stops the animation, but this frame's offsets, scale and alpha have
        // already been stored.
        if (dragView.getParent() == null) {
            animation.cancel();
        } else {
            dragView.setTranslationX(dragView.getTranslationX() + ((float) initialTranslationX));
            dragView.setTranslationY(dragView.getTranslationY() + ((float) initialTranslationY));
        }
    }
}

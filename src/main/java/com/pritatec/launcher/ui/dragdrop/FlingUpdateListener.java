/*
 * Moves the layer's drag view along a quadratic Bézier curve from start through the control point
 * to end, with t the animated value. It shrinks the view from its initial scale as the
 * interpolator output grows, reaching zero scale at output 1. With the eighth-power interpolator
 * from createFlingAnimator, the scale is still over 99 percent halfway through.
 */
package com.pritatec.launcher.ui.dragdrop;

import android.animation.TimeInterpolator;

import com.nineoldandroids.animation.ValueAnimator;

class FlingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DragController mController;
    final DragLayer mLayer;
    final TimeInterpolator mInterpolator;
    final float mStartX;
    final float mControlX;
    final float mEndX;
    final float mStartY;
    final float mControlY;
    final float mEndY;

    FlingUpdateListener( DragController controller, DragLayer layer, TimeInterpolator interpolator, float startX, float controlX, float endX, float startY, float controlY, float endY) {
        mController = controller;
        mLayer = layer;
        mInterpolator = interpolator;
        mStartX = startX;
        mControlX = controlX;
        mEndX = endX;
        mStartY = startY;
        mControlY = controlY;
        mEndY = endY;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        DragView dragView = (DragView)mLayer.getDragView();
        float t = ((Float)animator.getAnimatedValue()).floatValue();
        float scaleFactor = mInterpolator.getInterpolation(t);
        float scaleX = dragView.getInitialScale();
        float currentScale = dragView.getScaleX();
        // Start and control points shift by half the size lost to the current scale; the end point
        // does not. A 200 px wide view at scale 0.5 shifts by 50.
        float offsetX = (1.0F - currentScale) * (float)dragView.getMeasuredWidth() / 2.0F;
        float offsetY = (1.0F - currentScale) * (float)dragView.getMeasuredHeight() / 2.0F;
        float x = mStartX - offsetX;
        float y = mStartY - offsetY;
        float cX = mControlX - offsetX;
        float cY = mControlY - offsetY;
        float fx = (1.0F - t) * (1.0F - t) * x + 2.0F * (1.0F - t) * t * cX + t * t * mEndX;
        float fy = (1.0F - t) * (1.0F - t) * y + 2.0F * (1.0F - t) * t * cY + t * t * mEndY;
        dragView.setTranslationX(fx);
        dragView.setTranslationY(fy);
        dragView.setScaleX(scaleX * (1.0F - scaleFactor));
        dragView.setScaleY(scaleX * (1.0F - scaleFactor));
    }
}

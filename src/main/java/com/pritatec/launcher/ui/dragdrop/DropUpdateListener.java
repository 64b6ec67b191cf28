/*
 * Places the layer's drop view on each frame of a drop animation. The layer's dropView, scrollView
 * and scrollOffsetX are read on every frame, so they must stay set while the animator runs.
 */
package com.pritatec.launcher.ui.dragdrop;

import android.graphics.Rect;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Each frame places the layer's drop view between mFromRect and mToRect. Scale moves linearly
 * with the raw t from startScale*scaleFactor to endScale. Alpha and position use their own
 * interpolators.
 */
class DropUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DragLayer mLayer;
    final DragView mDragView;
    final Interpolator mAlphaInterpolator;
    final Interpolator mPositionInterpolator;
    final float mStartScaleX;
    final float mScaleFactor;
    final float mStartScaleY;
    final float mEndScaleX;
    final float mEndScaleY;
    final float mStartAlpha;
    final float mEndAlpha;
    final Rect mFromRect;
    final Rect mToRect;

    DropUpdateListener(DragLayer layer, DragView dragView, Interpolator alphaInterpolator,
            Interpolator positionInterpolator, float startScaleX, float scaleFactor, float startScaleY,
            float endScaleX, float endScaleY, float startAlpha, float endAlpha, Rect fromRect, Rect toRect) {
        mLayer = layer;
        mDragView = dragView;
        mAlphaInterpolator = alphaInterpolator;
        mPositionInterpolator = positionInterpolator;
        mStartScaleX = startScaleX;
        mScaleFactor = scaleFactor;
        mStartScaleY = startScaleY;
        mEndScaleX = endScaleX;
        mEndScaleY = endScaleY;
        mStartAlpha = startAlpha;
        mEndAlpha = endAlpha;
        mFromRect = fromRect;
        mToRect = toRect;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        // Scale uses this raw t; alpha and position use their interpolators, each falling back to
        // t when its interpolator is null.
        float t = ((Float)animator.getAnimatedValue()).floatValue();
        int width = mDragView.getMeasuredWidth();
        int height = mDragView.getMeasuredHeight();
        float alphaInterpolated;
        float pInterpolated;
        if (mAlphaInterpolator == null) {
            alphaInterpolated = t;
        } else {
            alphaInterpolated = mAlphaInterpolator.getInterpolation(t);
        }

        if (mPositionInterpolator == null) {
            pInterpolated = t;
        } else {
            pInterpolated = mPositionInterpolator.getInterpolation(t);
        }

        float finalScaleX = mStartScaleX * mScaleFactor;
        float finalScaleY = mStartScaleY * mScaleFactor;
        // Current scale: startScale times scaleFactor at t 0, endScale at t 1. For example, 1.0
        // times 1.2 going to 0.5 gives 0.85 at t 0.5.
        float initialScaleX = (1.0F - t) * finalScaleX + mEndScaleX * t;
        float initialScaleY = (1.0F - t) * finalScaleY + mEndScaleY * t;
        // Runs from mEndAlpha when the interpolated value is 0 to mStartAlpha when it is 1.
        float alpha = (1.0F - alphaInterpolated) * mEndAlpha + mStartAlpha * alphaInterpolated;
        // Start corner shifted by half the size gained from the scale: a 100 px wide view at scale
        // 1.2 starting from left 50 begins at 60.
        float viewX = (float)mFromRect.left + (float)width * (finalScaleX - 1.0F) / 2.0F;
        float viewY = (float)mFromRect.top + (float)height * (finalScaleY - 1.0F) / 2.0F;
        // Each frame's step toward mToRect's corner is rounded to whole pixels.
        float x = viewX + Math.round(((float)mToRect.left - viewX) * pInterpolated);
        float y = viewY + Math.round(((float)mToRect.top - viewY) * pInterpolated);
        // Made relative to the drop view's own scroll. X also adds scrollOffsetX minus the scroll
        // view's current scroll X when a scroll view is set.
        int scrolledX = (int)x - mLayer.dropView.getScrollX();
        int translateY = (int)y - mLayer.dropView.getScrollY();
        int translateX = scrolledX + (mLayer.scrollView != null ? mLayer.scrollOffsetX - mLayer.scrollView.getScrollX() : 0);
        mLayer.dropView.setTranslationX((float)translateX);
        mLayer.dropView.setTranslationY((float)translateY);
        mLayer.dropView.setScaleX(initialScaleX);
        mLayer.dropView.setScaleY(initialScaleY);
        mLayer.dropView.setAlpha(alpha);
    }
}

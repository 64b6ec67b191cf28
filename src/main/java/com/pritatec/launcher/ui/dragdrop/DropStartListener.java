/*
 * When the first animator ends, chains a second stage: the layer animates the drag view to
 * mDestRect, and the end action is passed along rather than run here.
 */
package com.pritatec.launcher.ui.dragdrop;

import android.graphics.Rect;

class DropStartListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final DragLayer mLayer;
    final DragView mDragView;
    final Rect mDestRect;
    final Runnable mEndAction;

    DropStartListener(DragLayer layer, DragView dragView, Rect destRect, Runnable endAction) {
        mLayer = layer;
        mDragView = dragView;
        mDestRect = destRect;
        mEndAction = endAction;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        mLayer.animateToRect(mDragView, mDestRect, mEndAction, 0);
    }
}

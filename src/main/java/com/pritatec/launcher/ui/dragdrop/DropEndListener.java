package com.pritatec.launcher.ui.dragdrop;

import android.view.View;

/**
 * With a target view, this chains to animateToView and hands it the end action instead of running
 * it here. The drop view is cleared first. Without a view it acts like FlingEndListener.
 */
class DropEndListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final DragLayer mLayer;
    final View mView;
    final DragView mDragView;
    final Runnable mEndAction;
    final int mFlingMode;

    DropEndListener(DragLayer layer, View view, DragView dragView, Runnable endAction, int flingMode) {
        mLayer = layer;
        mView = view;
        mDragView = dragView;
        mEndAction = endAction;
        mFlingMode = flingMode;
    }

    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        if (mView != null) {
            mLayer.dropView = null;
            mLayer.animateToView(mDragView, mView, mEndAction);
        } else {
            if (mEndAction != null) {
                mEndAction.run();
            }
            switch (mFlingMode) {
                case 0:
                    mLayer.onDropFinished();
                    break;
                case 1:
                    mLayer.onFlingFinished();
            }
        }
    }
}

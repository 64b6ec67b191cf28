/*
 * When a view animation ends, runs the optional end action and restores the drag view to full
 * opacity. The layer then gets onDropFinished for mode 0 or onFlingFinished for mode 1; other
 * modes skip the layer call.
 */
package com.pritatec.launcher.ui.dragdrop;

import android.view.animation.Animation;

class DropAnimationListener implements Animation.AnimationListener {
    final DragLayer mLayer;
    final Runnable mEndAction;
    final DragView mDragView;
    final int mFlingMode;

    DropAnimationListener(DragLayer layer, Runnable endAction, DragView dragView, int flingMode) {
        mLayer = layer;
        mEndAction = endAction;
        mDragView = dragView;
        mFlingMode = flingMode;
    }

    public void onAnimationStart(Animation animation) {}

    public void onAnimationRepeat(Animation animation) {}

    public void onAnimationEnd(Animation animation) {
        if (mEndAction != null) {
            mEndAction.run();
        }
        mDragView.setAlpha(1.0F);
        switch (mFlingMode) {
            case 0:
                mLayer.onDropFinished();
                break;
            case 1:
                mLayer.onFlingFinished();
        }
    }
}

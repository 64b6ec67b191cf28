/*
 * When a fling or drop animator ends, runs the optional end action, then calls the layer's
 * onDropFinished for mode 0 or onFlingFinished for mode 1; other modes only run the action.
 */
package com.pritatec.launcher.ui.dragdrop;

class FlingEndListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final DragLayer mLayer;
    final Runnable mEndAction;
    final int mFlingMode;

    FlingEndListener(DragLayer layer, Runnable endAction, int flingMode) {
        mLayer = layer;
        mEndAction = endAction;
        mFlingMode = flingMode;
    }

    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        if (mEndAction != null) {
            mEndAction.run();
        }
        switch(mFlingMode) {
            case 0:
                mLayer.onDropFinished();
                break;
            case 1:
                mLayer.onFlingFinished();
            default:
                break;
        }
    }
}

/*
 * Makes the view visible and only then runs the optional end action, so the action finds the view
 * shown.
 */
package com.pritatec.launcher.ui.dragdrop;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final DragLayer mLayer;
    final View mView;
    final Runnable mEndAction;

    ShowViewRunnable(DragLayer layer, View view, Runnable endAction) {
        mLayer = layer;
        mView = view;
        mEndAction = endAction;
    }

    public void run() {
        mView.setVisibility(View.VISIBLE);
        if (mEndAction != null) {
            mEndAction.run();
        }
    }
}

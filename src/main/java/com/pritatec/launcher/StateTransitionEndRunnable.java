package com.pritatec.launcher;

import android.view.View;

class StateTransitionEndRunnable implements Runnable {
    final StateTransitionRunnable parent;

    StateTransitionEndRunnable(StateTransitionRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // If superseded, only hide the view the target state leaves. Otherwise start() is
        // called on the still-current animation.
        if (parent.launcher.stateAnimation != parent.animator) {
            if (parent.targetState == Launcher.ScreenState.APPS_TYPES_CUSTOMIZE) {
                parent.secondView.setVisibility(View.GONE);
            } else if (parent.targetState == Launcher.ScreenState.APPS_CUSTOMIZE) {
                parent.view.setVisibility(View.GONE);
            }
        } else {
            parent.launcher.stateAnimation.start();
        }
    }
}

/*
 * Second step of DelayedHideRunnable: starts the launcher's state animation only if it is still
 * the animator that runnable captured.
 */
package com.pritatec.launcher;

class ParentAnimationRunnable implements Runnable {
    final DelayedHideRunnable parent;

    ParentAnimationRunnable(DelayedHideRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.launcher.stateAnimation == parent.animator) {
            parent.launcher.stateAnimation.start();
        }
    }
}

/*
 * Starts a delayed reveal: if the launcher's state animation is still this animator, both views
 * get transition-start. A RevealCheckRunnable posted to secondView then checks again before
 * starting the animation, so a replacement in between leaves it unstarted.
 */
package com.pritatec.launcher;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

class RevealWhenIdleRunnable implements Runnable {
  final Launcher launcher;
  final AnimatorSet animator;
  final View view;
  final boolean visible;
  final View secondView;

  RevealWhenIdleRunnable(Launcher launcher, AnimatorSet animator, View view, boolean visible, View secondView) {
    this.launcher = launcher;
    this.animator = animator;
    this.view = view;
    this.visible = visible;
    this.secondView = secondView;
  }

  @Override
  public void run() {
    if (launcher.stateAnimation == animator) {
      launcher.dispatchTransitionStart(view, visible, false);
      launcher.dispatchTransitionStart(secondView, visible, false);
      secondView.post(new RevealCheckRunnable(this));
    }
  }
}

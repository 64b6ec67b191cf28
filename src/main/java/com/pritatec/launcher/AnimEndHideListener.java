/*
 * Ends a hide transition: when the animator ends, the first view becomes GONE, the launcher gets
 * transition-end for view then secondView with a true flag, and an optional follow-up action runs
 * last.
 */
package com.pritatec.launcher;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class AnimEndHideListener extends AnimatorListenerAdapter {
  final Launcher launcher;
  final View view;
  final boolean visible;
  final View secondView;
  final Runnable endAction;

  AnimEndHideListener(Launcher launcher, View view, boolean visible, View secondView, Runnable endAction) {
    this.launcher = launcher;
    this.view = view;
    this.visible = visible;
    this.secondView = secondView;
    this.endAction = endAction;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // Hidden before the end is dispatched, so the launcher already sees it GONE.
    view.setVisibility(View.GONE);
    launcher.dispatchTransitionEnd(view, visible, true);
    launcher.dispatchTransitionEnd(secondView, visible, true);
    if (launcher.overlayLayer != null) {
    }
    if (endAction != null) {
      endAction.run();
    }
  }
}

/*
 * Starts the launcher's state animation only if it is still the animator captured here, so a run
 * queued for a replaced animation does nothing.
 */
package com.pritatec.launcher;

import com.nineoldandroids.animation.Animator;

class IdleAnimCheckRunnable implements Runnable {
  final Launcher launcher;
  final Animator animator;

  IdleAnimCheckRunnable(Launcher launcher, Animator animator) {
    this.launcher = launcher;
    this.animator = animator;
  }

  @Override
  public void run() {
    if (animator == launcher.stateAnimation) {
      launcher.stateAnimation.start();
    }
  }
}

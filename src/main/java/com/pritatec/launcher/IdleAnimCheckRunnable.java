package com.pritatec.launcher;

import com.c.a.a_2;

class IdleAnimCheckRunnable implements Runnable {
  final Launcher launcher;
  final a_2 animator;

  IdleAnimCheckRunnable(Launcher launcher, a_2 animator) {
    this.launcher = launcher;
    this.animator = animator;
  }

  @Override
  public void run() {
    // Acts only if the animator is still the launcher's current one.
    if (animator == launcher.stateAnimator) {
      launcher.stateAnimator.a();
    }
  }
}

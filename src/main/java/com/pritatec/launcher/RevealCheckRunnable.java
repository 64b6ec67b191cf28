/*
 * Starts the launcher's state animation only if it is still the animator held by the given reveal
 * task; otherwise it does nothing.
 */
package com.pritatec.launcher;

class RevealCheckRunnable implements Runnable {
  final RevealWhenIdleRunnable reveal;

  RevealCheckRunnable(RevealWhenIdleRunnable reveal) {
    this.reveal = reveal;
  }

  @Override
  public void run() {
    if (reveal.launcher.stateAnimation == reveal.animator) {
      reveal.launcher.stateAnimation.start();
    }
  }
}

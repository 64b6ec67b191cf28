/*
 * When run, restarts launcher.stateAnimation, but only if no other animator has taken its place
 * since this runnable was built.
 */
package com.pritatec.launcher;

class ResumeRunnableAlt implements Runnable {
    final com.nineoldandroids.animation.Animator animator;
    final Launcher launcher;
    ResumeRunnableAlt(Launcher launcher, com.nineoldandroids.animation.Animator animator) {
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

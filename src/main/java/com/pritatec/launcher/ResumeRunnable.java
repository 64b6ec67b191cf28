package com.pritatec.launcher;

class ResumeRunnable implements Runnable {
    final com.c.a.a_2 animator;
    final Launcher launcher;
    ResumeRunnable(Launcher launcher, com.c.a.a_2 animator) {
        this.launcher = launcher;
        this.animator = animator;
    }

    @Override
    public void run() {
        // Acts only if no newer state animation has replaced the captured one.
        if (animator == launcher.stateAnimation) {
            launcher.stateAnimation.a();
        }
    }
}

package com.pritatec.launcher;

import com.c.a.b;

class PostDelayedAnimatorListener extends b {
    final Launcher launcher;
    PostDelayedAnimatorListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void a(com.c.a.a_2 animation) {
        // Posts delayedRunnable 500 ms later. workspace must be non-null here.
        launcher.workspace.postDelayed(launcher.delayedRunnable, 500L);
    }
}

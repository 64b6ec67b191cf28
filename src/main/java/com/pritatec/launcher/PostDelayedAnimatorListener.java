/*
 * When the animation ends, posts the launcher's delayedRunnable on the workspace to run 500 ms
 * later; workspace must be non-null by then.
 */
package com.pritatec.launcher;

import com.nineoldandroids.animation.AnimatorListenerAdapter;

class PostDelayedAnimatorListener extends AnimatorListenerAdapter {
    final Launcher launcher;
    PostDelayedAnimatorListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        launcher.workspace.postDelayed(launcher.delayedRunnable, 500L);
    }
}

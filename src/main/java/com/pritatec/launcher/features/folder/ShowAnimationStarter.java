package com.pritatec.launcher.features.folder;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Starts the opening animation of the hidden-apps panel once posted.
 */
class ShowAnimationStarter implements Runnable {
    final FolderHideIndicator indicator;
    final ObjectAnimator animator;

    ShowAnimationStarter(FolderHideIndicator indicator, ObjectAnimator animator) {
        this.indicator = indicator;
        this.animator = animator;
    }

    @Override
    public void run() {
        animator.start();
    }
}

package com.pritatec.launcher.features.folder;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Starts the closing animation of the hidden-apps panel once posted.
 */
class HideAnimationStarter implements Runnable {
    final FolderHideIndicator indicator;
    final ObjectAnimator animator;

    HideAnimationStarter(FolderHideIndicator indicator, ObjectAnimator animator) {
        this.indicator = indicator;
        this.animator = animator;
    }

    @Override
    public void run() {
        animator.start();
    }
}

package com.pritatec.launcher.features.folder;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Starts the opening animation of the market folder once posted.
 */
class OpenAnimTask implements Runnable {
    final FolderMarket folder;
    final ObjectAnimator animator;

    OpenAnimTask(FolderMarket folder, ObjectAnimator animator) {
        this.folder = folder;
        this.animator = animator;
    }

    @Override
    public void run() {
        animator.start();
    }
}

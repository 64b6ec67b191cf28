package com.pritatec.launcher.features.folder;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Starts the closing animation of the market folder once posted.
 */
class CloseAnimTask implements Runnable {
    final FolderMarket folder;
    final ObjectAnimator animator;

    CloseAnimTask(FolderMarket folder, ObjectAnimator animator) {
        this.folder = folder;
        this.animator = animator;
    }

    @Override
    public void run() {
        animator.start();
    }
}

package com.pritatec.launcher.screen;

/**
 * Starts the page thumbnails' fade-out once its layer is built.
 */
class StartHideAnimationRunnable implements Runnable {
    final WorkspacePreview preview;
    final com.nineoldandroids.animation.ObjectAnimator animator;

    StartHideAnimationRunnable(WorkspacePreview workspacePreview, com.nineoldandroids.animation.ObjectAnimator anim) {
        preview = workspacePreview;
        animator = anim;
    }

    @Override
    public void run() {
        animator.start();
    }
}

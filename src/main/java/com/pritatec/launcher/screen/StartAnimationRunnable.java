/*
 * WorkspacePreview.animateIn posts one after setting pivots and duration and calling buildLayer(),
 * so the animation begins on a later message rather than inside that call.
 */
package com.pritatec.launcher.screen;

/**
 * Calls start() on the animator from a posted message.
 */
class StartAnimationRunnable implements Runnable {
    final WorkspacePreview preview;
    final com.nineoldandroids.animation.ObjectAnimator animator;

    @Override
    public void run() {
        animator.start();
    }

    StartAnimationRunnable(WorkspacePreview workspacePreview, com.nineoldandroids.animation.ObjectAnimator anim) {
        preview = workspacePreview;
        animator = anim;
    }
}

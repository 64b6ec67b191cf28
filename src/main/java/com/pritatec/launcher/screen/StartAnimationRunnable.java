package com.pritatec.launcher.screen;

/**
 * Calls a() on the animator from a posted message.
 */
class StartAnimationRunnable implements Runnable {
    final WorkspacePreview preview;
    final com.c.a.l animator;

    @Override
    public void run() {
        animator.a();
    }

    StartAnimationRunnable(WorkspacePreview workspacePreview, com.c.a.l anim) {
        preview = workspacePreview;
        animator = anim;
    }
}

/*
 * Ends a workspace transition: it clears inTransition before calling onTransitionFinished, then
 * runs the optional follow-up action, which is skipped when null.
 */
package com.pritatec.launcher;

class PostAnimationRunnable implements Runnable {
    final Runnable onDone;
    final Workspace workspace;

    PostAnimationRunnable(Workspace workspace, Runnable runnable) {
        this.workspace = workspace;
        this.onDone = runnable;
    }

    @Override
    public void run() {
        this.workspace.inTransition = false;
        this.workspace.onTransitionFinished();
        if (this.onDone != null) {
            this.onDone.run();
        }
    }
}

/*
 * Runs the wrapped action at once when the workspace is not animating. Otherwise it parks the
 * action in the workspace's single deferredRunnable slot, replacing any action already there.
 */
package com.pritatec.launcher;

class DeferredRunnable implements Runnable {
    final Runnable action;
    final Workspace workspace;

    DeferredRunnable(Workspace workspace, Runnable runnable) {
        this.workspace = workspace;
        this.action = runnable;
    }

    @Override
    public void run() {
        if (!this.workspace.isAnimating()) {
            this.action.run();
        } else {
            // run later, once the workspace is idle again
            this.workspace.deferredRunnable = this.action;
        }
    }
}

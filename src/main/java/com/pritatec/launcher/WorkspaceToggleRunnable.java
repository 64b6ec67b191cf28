/*
 * Returns to the workspace when run, animated through showWorkspace with action, or at once
 * through showWorkspaceImmediately.
 */
package com.pritatec.launcher;

class WorkspaceToggleRunnable implements Runnable {
    final Runnable action;
    final boolean animated;
    final Launcher launcher;

    WorkspaceToggleRunnable(Launcher launcher, boolean animated, Runnable action) {
        this.launcher = launcher;
        this.animated = animated;
        this.action = action;
    }

    @Override
    public void run() {
        if (animated) {
            launcher.showWorkspace(true, action);
        } else {
            launcher.showWorkspaceImmediately();
        }
    }
}

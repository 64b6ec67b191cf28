/*
 * Returns to the workspace: sets the background view's color to transparent, shows the workspace
 * state and marks the workspace as shown.
 */
package com.pritatec.launcher;

class WorkspaceRevealTask implements Runnable {
	final Launcher launcher;

	WorkspaceRevealTask(Launcher launcher) {
		this.launcher = launcher;
	}

  @Override
	public void run() {
    launcher.backgroundView.setBackgroundColor(0);
    launcher.showState(Launcher.ScreenState.WORKSPACE, true, true, null);
    launcher.setWorkspaceShown(true);

  }
}

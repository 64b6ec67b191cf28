/*
 * Switches the launcher to mode 0 each time it runs.
 */
package com.pritatec.launcher;

class ShowModeZeroTask implements Runnable {
	final Launcher launcher;

	ShowModeZeroTask(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		launcher.showMode(0);
	}
}

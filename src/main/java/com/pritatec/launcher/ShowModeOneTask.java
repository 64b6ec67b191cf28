/*
 * Switches the launcher to mode 1 each time it runs.
 */
package com.pritatec.launcher;

class ShowModeOneTask implements Runnable {
	final Launcher launcher;

	ShowModeOneTask(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		launcher.showMode(1);
	}
}

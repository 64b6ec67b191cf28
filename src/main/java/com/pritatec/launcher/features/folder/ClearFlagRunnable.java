/*
 * Runnable that sets the folder's addingApps flag back to false when run.
 */
package com.pritatec.launcher.features.folder;

class ClearFlagRunnable implements Runnable {
	final Folder folder;

	ClearFlagRunnable(Folder folder) {
		this.folder = folder;
	}

	@Override
	public void run() {
		folder.addingApps = false;
	}
}

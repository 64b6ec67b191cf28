/*
 * DelayedRunnable callback that calls the folder's exitFolderDrag when the delayed runnable fires.
 */
package com.pritatec.launcher.features.folder;

import com.pritatec.launcher.DelayedRunnable;

class LauncherCloseListener implements DelayedRunnable.Callback {
	final Folder folder;

	LauncherCloseListener(Folder folder) {
		this.folder = folder;
	}

	@Override
	public void onFired(DelayedRunnable delayedRunnable) {
		folder.exitFolderDrag();
	}
}

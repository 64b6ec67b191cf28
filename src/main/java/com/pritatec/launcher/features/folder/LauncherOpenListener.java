/*
 * When the delayed runnable fires, shifts the folder's cells using the drag offset and target cell
 * the folder holds at that moment.
 */
package com.pritatec.launcher.features.folder;

import com.pritatec.launcher.DelayedRunnable;

class LauncherOpenListener implements DelayedRunnable.Callback {
	final Folder folder;

	LauncherOpenListener(Folder folder) {
		this.folder = folder;
	}

	@Override
	public void onFired(DelayedRunnable delayedRunnable) {
		folder.shiftCells(folder.dragOffset, folder.targetCell);
	}
}

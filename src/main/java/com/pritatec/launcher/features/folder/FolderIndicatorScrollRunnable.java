/*
 * Runnable that asks the launcher to refresh its dock, passing true, when posted.
 */
package com.pritatec.launcher.features.folder;

class FolderIndicatorScrollRunnable implements Runnable{
	final FolderIndicatorPage indicator;
	FolderIndicatorScrollRunnable(FolderIndicatorPage indicator){
		this.indicator = indicator;
	}
    @Override
    public void run() {
        indicator.launcher.refreshDock(true);
    }
}

/*
 * Runnable that replays the indicator's open animation when posted.
 */
package com.pritatec.launcher.features.folder;

class FolderIndicatorRefresher implements Runnable{
	final FolderIndicatorPage indicator;
	FolderIndicatorRefresher(FolderIndicatorPage indicator){
		this.indicator = indicator;
	}
    @Override
    public void run() {
        indicator.animateOpen();
    }
}

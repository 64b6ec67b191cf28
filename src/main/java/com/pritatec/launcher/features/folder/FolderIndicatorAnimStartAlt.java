package com.pritatec.launcher.features.folder;

import com.c.a.l;

class FolderIndicatorAnimStartAlt implements Runnable {
	final l animator;
	final FolderIndicatorPage indicator;

	FolderIndicatorAnimStartAlt(FolderIndicatorPage indicator,l animator){
		this.indicator = indicator;
		this.animator = animator;
	}
    @Override
    public void run() {
        // Starts only if this is still the indicator's current animator, so one that has since
        // been replaced never runs.
        if (animator == indicator.animator) {
            animator.a();
        }
    }
}

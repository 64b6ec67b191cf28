/*
 * Starts an animator when run, but only if it is still the indicator's current animator, so a
 * delayed start for an animation that has since been replaced does nothing.
 */
package com.pritatec.launcher.features.folder;

import com.nineoldandroids.animation.ObjectAnimator;

class FolderIndicatorAnimStart implements Runnable {
	final ObjectAnimator animator;
	final FolderIndicatorPage indicator;

	FolderIndicatorAnimStart(FolderIndicatorPage indicator,ObjectAnimator animator){
		this.indicator = indicator;
		this.animator = animator;
	}
    @Override
    public void run() {
        if (animator == indicator.animator) {
            animator.start();
        }
    }
}

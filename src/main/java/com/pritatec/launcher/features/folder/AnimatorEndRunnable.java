/*
 * Starts the posted animator only if it is still the folder's folderAnimator, so an animator
 * replaced before this runs never starts.
 */
package com.pritatec.launcher.features.folder;

class AnimatorEndRunnable implements Runnable {
	final com.nineoldandroids.animation.ObjectAnimator animator;
	final Folder folder;

	AnimatorEndRunnable(Folder folder, com.nineoldandroids.animation.ObjectAnimator animator) {
		this.folder = folder;
		this.animator = animator;
	}

	@Override
	public void run() {
		if (this.animator == this.folder.folderAnimator) {
			this.animator.start();
		}
	}
}

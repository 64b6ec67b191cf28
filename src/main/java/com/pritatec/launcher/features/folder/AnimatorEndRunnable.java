package com.pritatec.launcher.features.folder;

class AnimatorEndRunnable implements Runnable {
	final com.c.a.l animator;
	final Folder folder;

	AnimatorEndRunnable(Folder folder, com.c.a.l animator) {
		this.folder = folder;
		this.animator = animator;
	}

	@Override
	public void run() {
		// Acts only if the folder's folderAnimator is still this one, so a stale runnable leaves a
		// newer animation alone.
		if (this.animator == this.folder.folderAnimator) {
			this.animator.a();
		}
	}
}

package com.pritatec.launcher.screen.lockscreen;

/**
 * Puts the lock screen menu back at a translation.
 */
class MenuTranslationRunnable implements Runnable {

	private final LockScreenView1 view;
	private final float translationY;

	MenuTranslationRunnable(LockScreenView1 view, float translationY) {
		this.view = view;
		this.translationY = translationY;
	}

	@Override
	public void run() {
		view.menu.setTranslationY(translationY);
	}
}

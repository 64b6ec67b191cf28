package com.pritatec.launcher.lockscreen_carousel.service.view;

/**
 * Puts the lock screen's button grid back at a translation.
 */
class GridTranslationTask implements Runnable {

	private final LockScreenView view;
	private final float translationY;

	GridTranslationTask(LockScreenView view, float translationY) {
		this.view = view;
		this.translationY = translationY;
	}

	@Override
	public void run() {
		view.bottomContainer.setTranslationY(translationY);
	}
}

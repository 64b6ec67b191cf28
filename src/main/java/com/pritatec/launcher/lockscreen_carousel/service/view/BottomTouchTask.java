package com.pritatec.launcher.lockscreen_carousel.service.view;

/**
 * A press held at the bottom edge lifts the hidden button grid a little, showing that it can be
 * pulled up.
 */
class BottomTouchTask implements Runnable {

	private final LockScreenView view;

	BottomTouchTask(LockScreenView view) {
		this.view = view;
	}

	@Override
	public void run() {
		float hidden = view.bottomContainer.getTranslationY();
		view.bottomContainer.setTranslationY(hidden - 30F * view.density);
		view.bottomContainer.postDelayed(new GridTranslationTask(view, hidden), 300L);
	}
}

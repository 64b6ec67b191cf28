package com.pritatec.launcher.screen.lockscreen;

/**
 * A press held at the bottom edge lifts the hidden menu a little, showing that it can be pulled
 * up.
 */
class LongPressRunnable implements Runnable {

	private final LockScreenView1 view;

	LongPressRunnable(LockScreenView1 view) {
		this.view = view;
	}

	@Override
	public void run() {
		float hidden = view.menu.getTranslationY();
		view.menu.setTranslationY(hidden - 30F * view.density);
		view.menu.postDelayed(new MenuTranslationRunnable(view, hidden), 300L);
	}
}

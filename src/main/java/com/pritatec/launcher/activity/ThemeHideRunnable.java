package com.pritatec.launcher.activity;

/** Hides the theme store's tab bar, while a page shows its own bar in its place (e.g. in edit mode). */
class ThemeHideRunnable implements Runnable {
	private final ThemeActivity activity;

	ThemeHideRunnable(ThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.topBar != null) {
			activity.topBar.setVisible(false);
		}
	}
}

package com.pritatec.launcher.screen.lockscreen;

import android.content.Intent;


/**
 * Menu action, calculator: opens the calculator app; runs once the lock screen is open.
 */
class MenuP7Action implements Runnable {

	private final LockScreenView1 view;

	MenuP7Action(LockScreenView1 view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.service.startActivitySafely(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR));
	}
}

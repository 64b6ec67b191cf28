package com.pritatec.launcher.screen.lockscreen;

import android.content.Intent;
import android.net.Uri;

/**
 * Menu action, travel: opens the maps app; runs once the lock screen is open.
 */
class MenuP4Action implements Runnable {

	private final LockScreenView1 view;

	MenuP4Action(LockScreenView1 view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.service.startActivitySafely(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=")));
	}
}

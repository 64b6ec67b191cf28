package com.pritatec.launcher.screen.lockscreen;

import android.content.Intent;

import com.pritatec.launcher.activity.LockScreenSettingActivity;


/**
 * Menu action, settings: opens the lock screen settings; runs once the lock screen is open.
 */
class MenuP8Action implements Runnable {

	private final LockScreenView1 view;

	MenuP8Action(LockScreenView1 view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.service.startActivitySafely(new Intent(view.getContext(), LockScreenSettingActivity.class));
	}
}

package com.pritatec.launcher.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the lock screen service that the screen went off or on, and that a minute passed.
 */
class ScreenStateReceiver extends BroadcastReceiver {

	private final LockScreenService service;

	ScreenStateReceiver(LockScreenService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			service.showLockScreen();
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			service.onScreenOn();
		} else if (Intent.ACTION_TIME_TICK.equals(action)) {
			service.onTimeTick();
		}
	}
}

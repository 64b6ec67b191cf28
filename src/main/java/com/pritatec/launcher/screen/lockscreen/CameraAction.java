package com.pritatec.launcher.screen.lockscreen;

import android.content.Intent;
import android.provider.MediaStore;

/**
 * Opens the camera from the menu item or the bottom camera icon, once the lock screen is open.
 */
class CameraAction implements Runnable {

	private final LockScreenView1 view;
	private final int id;

	CameraAction(LockScreenView1 view, int id) {
		this.view = view;
		this.id = id;
	}

	@Override
	public void run() {
		view.service.startActivitySafely(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
	}
}

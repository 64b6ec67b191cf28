/*
 * Opens the system settings screen from the launcher through the platform's ACTION_SETTINGS
 * intent, each time it runs.
 */
package com.pritatec.launcher;

import android.content.Intent;
import android.provider.Settings;

class OpenSystemSettingsTask implements Runnable {
	final Launcher launcher;

	OpenSystemSettingsTask(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		launcher.startActivity(intent);
	}
}

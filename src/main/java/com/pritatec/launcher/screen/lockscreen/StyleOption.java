package com.pritatec.launcher.screen.lockscreen;

import com.pritatec.launcher.activity.LockScreenSettingActivity;
import com.pritatec.launcher.screen.lockscreen.data.LockScreenSettings;

/**
 * A lock picture waiting for its unlock code: once the code is set, it becomes the lock screen.
 */
public class StyleOption {
	final String path;
	final int position;

	public StyleOption(String path, int position) {
		this.path = path;
		this.position = position;
	}

	void apply(LockScreenSettingActivity activity) {
		LockScreenSettings settings = activity.getSettings();
		settings.setCurrentPath(path);
		settings.setLockEnabled(true);
		settings.commit();
		activity.setCurrentIndex(position);
	}
}

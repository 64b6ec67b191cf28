package com.pritatec.launcher.activity.setting;

import com.pritatec.launcher.prefs.MessagePreferences;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * Result of the settings page's background update check: records whether a newer version exists
 * and shows or hides the check-version entry's new badge. A failed check changes nothing.
 */
class AutoUpdateListener implements UmengUpdateListener {
	final SettingActivity activity;

	AutoUpdateListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		if (updateStatus != 0 && updateStatus != 1) {
			return;
		}
		activity.updateAvailable = updateStatus == 0;
		MessagePreferences.getPreferences().setHasNewVersion(activity.updateAvailable);
		activity.setupItem(1, activity.checkVersionItem);
	}
}

/*
 * Runs on its own thread and records in the activity's shared preferences that the setting cling
 * was dismissed, committing synchronously so the UI thread never waits on the disk write.
 */
package com.pritatec.launcher.activity;

import android.content.SharedPreferences;

class ClingDismissThread extends Thread {

	final FloatSettingActivity activity;

	ClingDismissThread(FloatSettingActivity activity, String name) {
		super(name);
		this.activity = activity;
	}

	@Override
	public void run() {
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putBoolean("cling.setting.dismissed", true);
		editor.commit();
	}
}

/*
 * Handles the set-as-home action: if another app resolves as the home screen, ResolveActivity is
 * started, and if this app already is the default, a toast says so. The click is logged in both
 * cases.
 */
package com.pritatec.launcher;

import android.content.Intent;

import com.pritatec.launcher.activity.ResolveActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.util.ToastUtil;

class DefaultLauncherTask implements Runnable {
	final Launcher launcher;

	DefaultLauncherTask(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		if (!launcher.application.isDefaultLauncher()) {
			launcher.startActivity(new Intent(launcher, ResolveActivity.class));
		}else{
			ToastUtil.showToastRes(launcher, R.string.toast_default_launcher).show();
		}
		EventTracker.logEventRes(launcher, R.string.V100_Menu_setdesk_click);
	}
}

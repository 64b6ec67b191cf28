/*
 * Starts FeedbackActivity from the launcher each time it runs, using an explicit intent with no
 * extras.
 */
package com.pritatec.launcher;

import android.content.Intent;

import com.pritatec.launcher.activity.setting.FeedbackActivity;

class OpenFeedbackActivityTask implements Runnable {
	final Launcher launcher;

	OpenFeedbackActivityTask(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		launcher.startActivity(new Intent(launcher, FeedbackActivity.class));
	}
}

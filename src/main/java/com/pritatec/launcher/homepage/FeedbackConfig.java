package com.pritatec.launcher.homepage;

/**
 * What a feedback sync started by MessageBroadcastReceiver may do: notify the user of developer
 * replies, and keep syncing.
 */
public class FeedbackConfig {
	private boolean notifyEnabled;
	private boolean syncEnabled;

	public void setNotifyEnabled(boolean notifyEnabled) {
		this.notifyEnabled = notifyEnabled;
	}

	public boolean isNotifyEnabled() {
		return notifyEnabled;
	}

	public void setSyncEnabled(boolean syncEnabled) {
		this.syncEnabled = syncEnabled;
	}
}

/*
 * Reacts to any broadcast by syncing the default feedback conversation through the Umeng
 * FeedbackAgent, with a FeedbackSyncCallback that is given this receiver and a new FeedbackConfig.
 */
package com.pritatec.launcher.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritatec.launcher.util.DeviceUtil;
import com.umeng.fb.FeedbackAgent;

public class MessageBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// No sync is attempted without a network.
		if (!DeviceUtil.isNetworkAvailable(context)) {
			return;
		}
		FeedbackConfig config = new FeedbackConfig();
		FeedbackAgent agent = new FeedbackAgent(context);
		agent.getDefaultConversation().sync(new FeedbackSyncCallback(this, context, config));
	}

	/**
	 * Turns on both notification and sync in the given config.
	 */
	protected void applySyncSettings(final FeedbackConfig config) {
		config.setNotifyEnabled(true);
		config.setSyncEnabled(true);
	}
}

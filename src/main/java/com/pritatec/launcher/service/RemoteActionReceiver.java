/*
 * Passes the two update broadcasts on to the owning service. `ACTION_UPDATE_USE_APP` redraws the
 * bar, and `ACTION_UPDATE_BAR_TITLE` relocalises and saves the titles; any other action is
 * ignored.
 */
package com.pritatec.launcher.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RemoteActionReceiver extends BroadcastReceiver {
	final LauncherRemoteService service;

	RemoteActionReceiver(final LauncherRemoteService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		String action = intent.getAction();
		if (LauncherRemoteService.ACTION_UPDATE_USE_APP.equals(action)) {
			service.updateStatusBar();
		}else if (LauncherRemoteService.ACTION_UPDATE_BAR_TITLE.equals(action)) {
			service.refreshStatusBar();
		}
	}
}

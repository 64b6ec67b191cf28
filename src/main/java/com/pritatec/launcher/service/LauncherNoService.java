package com.pritatec.launcher.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Takes over the blank foreground notification of {@link LauncherRemoteService} (same id) and
 * drops it with itself, so the remote service stays in the foreground without a visible entry.
 */
public class LauncherNoService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		startForeground(20041019, new Notification());
		stopForeground(true);
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

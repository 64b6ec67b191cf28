/*
 * Calls the download service's wakeDownloadThread on each broadcast it gets, but only when the
 * system reports an active network that is connected.
 */
package com.kk.framework.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Wakes the download service's thread when a network comes up.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
	private final DownloadService service;

	ConnectivityReceiver(DownloadService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service or no active network leaves network null, so the
		// scheduler is not woken.
		NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
		if (network != null && network.isConnected()) {
			service.wakeDownloadThread();
		}
	}
}

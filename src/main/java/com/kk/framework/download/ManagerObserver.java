package com.kk.framework.download;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/** Forwards download row changes to its manager on the main thread. */
class ManagerObserver extends ContentObserver {
	private final DownloadManager manager;

	ManagerObserver(DownloadManager manager) {
		super(new Handler(Looper.getMainLooper()));
		this.manager = manager;
	}

	@Override
	public void onChange(boolean selfChange) {
		manager.dispatchChanges();
	}
}

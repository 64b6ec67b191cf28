package com.kk.framework.download;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/**
 * Wakes the download service's thread whenever the download rows change.
 */
final class DownloadContentObserver extends ContentObserver {
	private final DownloadService service;

	DownloadContentObserver(DownloadService service) {
		super(new Handler(Looper.getMainLooper()));
		this.service = service;
	}

	@Override
	public void onChange(boolean selfChange) {
		service.wakeDownloadThread();
	}
}

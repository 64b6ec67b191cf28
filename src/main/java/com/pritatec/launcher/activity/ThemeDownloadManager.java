package com.pritatec.launcher.activity;

import com.kk.framework.download.DownloadListener2;
import com.kk.framework.download.DownloadManager;

/** The theme store's watch on the file downloads (type 1) that its pages start; released with the store. */
class ThemeDownloadManager extends DownloadManager {

	ThemeDownloadManager(ThemeActivity activity, DownloadListener2 listener) {
		super(listener, 1);
	}
}

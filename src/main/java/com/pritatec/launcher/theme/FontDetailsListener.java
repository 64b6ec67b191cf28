package com.pritatec.launcher.theme;

import com.pritatec.launcher.theme.view.DownloadState;

/** The font detail screen as its presenter drives it: download, apply, cancel dialog, busy state. */
public interface FontDetailsListener {
	void startDownload();

	void blockTouch();

	void unblockTouch();

	DownloadState getDownloadState();

	void showCancelDownloadDialog();

	void onApplyFont();
}

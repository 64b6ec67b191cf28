package com.pritatec.launcher.theme.model;

/** Hears the theme detail model: the download's progress and each change of its DownloadState (by ordinal). */
public interface ThemeModelListener {
	void onDownloadProgress(float progress);

	void onStateChanged(int state);
}

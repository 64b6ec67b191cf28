package com.pritatec.launcher.theme.model;

import com.pritatec.launcher.theme.view.DownloadState;

/** Hears the font detail model: the download's progress, the model's load state and the download state. */
public interface FontModelListener {
	void onDownloadProgress(float progress);

	/** 1 while the font's details are there to show. */
	void onStateChanged(int state);

	void onDownloadStateChanged(DownloadState state);
}

package com.kk.framework.download;

/**
 * Hears the changes of the download tasks a DownloadManager watches.
 */
public interface DownloadListener2 {
	/** A task's row changed; info holds its current state. */
	void onDownloadChanged(DownloadInfo info);
}

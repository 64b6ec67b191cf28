package com.kk.framework.download;

import android.net.Uri;

/**
 * The content URIs of the download provider (authority com.pritatec.launcher.download).
 */
public final class DownloadUris {
	public static final Uri DOWNLOAD_URI = Uri.parse("content://com.pritatec.launcher.download/single_download");
	public static final Uri CACHE_URI = Uri.parse("content://com.pritatec.launcher.download/single_cache");

	private DownloadUris() {
	}
}

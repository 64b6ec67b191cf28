package com.pritatec.launcher.ui.webview;

import android.webkit.DownloadListener;

import com.pritatec.launcher.util.DisplayUtil;

/**
 * Hands a file link of an article page to the system download manager.
 */
class ToutiaoDownloadListener implements DownloadListener {
	final InformationToutiaoDetailView owner;

	ToutiaoDownloadListener(InformationToutiaoDetailView owner) {
		this.owner = owner;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		DisplayUtil.startDownload(owner.getContext(), url);
	}
}

package com.pritatec.launcher.ui.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Keeps a market page's load progress and title on its web view.
 */
class WebChromeClientImpl extends WebChromeClient {
	final MarketWebview webview;

	WebChromeClientImpl(MarketWebview webview) {
		this.webview = webview;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		webview.progress = newProgress;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		webview.title = title;
	}
}

package com.pritatec.launcher.ui.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Article navigation: a link opened from the page goes to a new detail page, the loading cover
 * shows while a page loads, the loaded article's address is kept as the view's source, and a
 * failed load shows the error page.
 */
class ToutiaoWebViewClient extends WebViewClient {
	final InformationToutiaoDetailView owner;

	ToutiaoWebViewClient(InformationToutiaoDetailView owner) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		owner.openDetail(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		owner.progressView.setVisibility(View.VISIBLE);
		if (!JSInterface.ERROR_URL.equals(url) && !JSInterface.WARN_URL.equals(url)) {
			owner.sourceUrl = url;
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		owner.progressView.setVisibility(View.GONE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		view.loadUrl(JSInterface.ERROR_URL);
	}
}

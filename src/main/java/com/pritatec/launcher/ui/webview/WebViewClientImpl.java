package com.pritatec.launcher.ui.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritatec.launcher.ui.informationlist.DetailsCallback;

/**
 * Market page navigation: links open in the same web view, the asked address is kept, the host
 * hears when a page is done, and a failed load shows the error page.
 */
class WebViewClientImpl extends WebViewClient {
	final MarketWebview webview;

	WebViewClientImpl(MarketWebview webview) {
		this.webview = webview;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (!JSInterface.ERROR_URL.equals(url) && !JSInterface.WARN_URL.equals(url)) {
			webview.loadUrl = url;
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		DetailsCallback callback = webview.activityRef.get();
		if (callback != null) {
			callback.stopLoading();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		view.loadUrl(JSInterface.ERROR_URL);
	}
}

package com.pritatec.launcher.ui.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Takes the article page's title into the detail view and its title bar, and lifts the loading
 * cover once the page is fully loaded.
 */
class ToutiaoChromeClient extends WebChromeClient {
	final InformationToutiaoDetailView owner;

	ToutiaoChromeClient(InformationToutiaoDetailView owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress >= 100) {
			owner.progressView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		owner.title = title;
		if (owner.titleView != null) {
			owner.titleView.setText(title);
		}
	}
}

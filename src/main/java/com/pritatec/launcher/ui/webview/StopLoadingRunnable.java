package com.pritatec.launcher.ui.webview;

/**
 * Repeats a market web view's stopLoading on the main thread.
 */
class StopLoadingRunnable implements Runnable {
	final MarketWebview webview;

	StopLoadingRunnable(MarketWebview webview) {
		this.webview = webview;
	}

	@Override
	public void run() {
		webview.stopLoading();
	}
}

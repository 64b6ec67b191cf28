package com.pritatec.launcher.ui.webview;

/**
 * A web view that reports the address it was asked to load, besides the host members the page
 * bridge (JSInterface) uses.
 */
interface BaseActivity2 extends JSInterface.WebViewHost {
	String getLoadUrl();
}

package com.pritatec.launcher.ui.webview;

/**
 * Told when a web view scrolls: new and old horizontal and vertical offsets.
 */
public interface WebViewScrollListener {
    void onScrollChanged(int left, int top, int oldLeft, int oldTop);
}

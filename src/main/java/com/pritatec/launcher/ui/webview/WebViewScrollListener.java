package com.pritatec.launcher.ui.webview;

/**
 * Hears a web view's scroll position change, with the arguments of View.onScrollChanged:
 * the new left and top, then the old left and top.
 */
public interface WebViewScrollListener {
    void onScrollChanged(int left, int top, int oldLeft, int oldTop);
}

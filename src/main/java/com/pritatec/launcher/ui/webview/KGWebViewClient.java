package com.pritatec.launcher.ui.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the browser's web view and swaps a failed page for the error page.
 */
class KGWebViewClient extends WebViewClient {
    final KGWebView webView;

    KGWebViewClient(KGWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        webView.failedUrl = failingUrl;
        view.loadUrl(KGWebView.ERROR_PAGE_URL);
    }
}

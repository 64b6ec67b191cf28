package com.pritatec.launcher.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The browser's web view: JavaScript on with the page bridge (JSInterface, as "launcher"), a failed
 * page replaced by the bundled error page (its address kept in failedUrl for a retry), and scrolls
 * reported to a listener.
 */
public class KGWebView extends WebView implements JSInterface.WebViewHost {

    /** The bundled page shown when a page fails to load. */
    public static final String ERROR_PAGE_URL = "file:///android_asset/web/error.html";
    /** The bundled page shown while offline. */
    public static final String NO_NETWORK_URL = "file:///android_asset/web/warn.html";

    /** The address of the last page that failed to load. */
    public String failedUrl;

    private Activity hostActivity;
    private WebViewScrollListener scrollListener;

    public KGWebView(Context context) {
        super(context);
        init();
    }

    public KGWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JSInterface(this), "launcher");
        setWebViewClient(new KGWebViewClient(this));
    }

    public void setHostActivity(Activity activity) {
        hostActivity = activity;
    }

    public void setScrollListener(WebViewScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public WebView getWebView() {
        return this;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}

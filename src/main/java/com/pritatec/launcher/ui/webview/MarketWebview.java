/*
 * WebView for detail pages that reports to the hosting DetailsCallback, hands downloads to
 * DisplayUtil and exposes itself through BaseActivity2. initSettings wires up JavaScript, the
 * chrome and view clients, and a JSInterface named kkfunction at construction. getContent
 * describes the page now shown as a Content. When asked, it also builds a redirect URL whose query
 * carries the page URL, title and image in Base64.
 */
package com.pritatec.launcher.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.network.http.client.Request;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.ui.cardview.Content;
import com.pritatec.launcher.ui.informationlist.DetailsCallback;
import com.pritatec.launcher.util.DisplayUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

public class MarketWebview extends WebView implements DownloadListener, BaseActivity2 {

	WeakReference<DetailsCallback> activityRef;
	Content content;
	private final int defaultLevel = 85;
	protected int progress;
	protected String loadUrl;
	protected String title;
	protected String imageUrl;
	

	public MarketWebview(Context context) {
		super(context);
		initSettings();

	}

	public MarketWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSettings();
	}

	public MarketWebview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSettings();
	}

	/**
	 * Adds each non-empty argument as a Base64 parameter with no line breaks, so "abc" becomes
	 * "YWJj"; null or empty arguments are left out. getBytes uses the platform default charset.
	 */
	private String buildParams(String orignalUrl, String title, String img) {
		Request request = new Request(ApiUrls.redirectUrl);
		try {
			if (!TextUtils.isEmpty(orignalUrl))
				request.addParam(
						"url",
						new String(Base64
								.encode(orignalUrl.getBytes(), Base64.NO_WRAP),
								"UTF-8"));
			if (!TextUtils.isEmpty(title))
				request.addParam("title", new String(Base64.encode(title.getBytes(),
						Base64.NO_WRAP), "UTF-8"));
			if (!TextUtils.isEmpty(img))
				request.addParam("img", new String(Base64.encode(img.getBytes(),
						Base64.NO_WRAP), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}
		// Returns what Request builds from ApiUrls.redirectUrl plus the added parameters.
		return request.getFullUrl();

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initSettings() {
		// The context must implement DetailsCallback or construction fails with
		// ClassCastException. Only a weak reference is kept, so the view does not hold the
		// activity alive.
		DetailsCallback activity = (DetailsCallback) getContext();
		activityRef = new WeakReference<DetailsCallback>(activity);

		WebSettings webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setBuiltInZoomControls(false);// 设置内置缩放
		webSettings.setDisplayZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		CookieManager.getInstance().setAcceptCookie(true);

		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		setVerticalScrollBarEnabled(true);
		setHorizontalScrollBarEnabled(false);

		setWebChromeClient(new WebChromeClientImpl(this));
		setDownloadListener(this);
		setWebViewClient(new WebViewClientImpl(this));
		// Exposes JSInterface to page scripts under the name kkfunction.
		addJavascriptInterface(new JSInterface(this), "kkfunction");

	}
	
	/**
	 * Returns the cached content when no URL is loaded yet, which may be null, and returns null on
	 * the error or warning pages.
	 */
	public Content getContent(boolean withParams) {
		String url = getUrl();
		if (TextUtils.isEmpty(url))
			return content;
		if (JSInterface.ERROR_URL.equals(url)
				|| JSInterface.WARN_URL.equals(url))
			return null;

		// Reuses the cached content when it describes the same URL, refreshing its params if
		// asked.
		if (this.content != null && this.content.url != null
				&& this.content.url.equals(url)) {
			if (withParams) {
				this.content.params = buildParams(this.content.url, this.content.title,
						this.content.imageUrl);
			}
			return this.content;
		}
		// Otherwise builds a fresh Content from the title and image fields; it is not stored in
		// the content field.
		Content content = new Content();
		content.url = url;
		content.title = this.title;
		content.imageUrl = this.imageUrl;
		if (withParams)
			content.params = buildParams(url, this.title, this.imageUrl);
		return content;
	}

	@Override
	public String getLoadUrl() {
		return this.loadUrl;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLenth) {
		DisplayUtil.startDownload(getContext(), url);
	}

	@Override
	public WebView getWebView() {
		return this;
	}

	@Override
	public void stopLoading() {
		// On the main thread the stop request goes to the activity callback instead of the
		// WebView. Other threads post a StopLoadingRunnable so the request runs on the UI thread.
		if (Thread.currentThread() == Looper.getMainLooper()
				.getThread()) {
			DetailsCallback callback = activityRef.get();
			if (callback != null)
				callback.stopLoading();
		} else {
			post(new StopLoadingRunnable(this));
		}
	}
}

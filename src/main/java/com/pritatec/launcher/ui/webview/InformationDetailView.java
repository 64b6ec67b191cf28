/*
 * Hosts one WebView that fills this view and is shifted up by offsetY, with a thin horizontal
 * progress bar placed inside the WebView at a chosen y. setupWebView sets up the page settings and
 * installs the chrome, download and page clients plus a JavaScript bridge. Each of these is given
 * this view so it can call back into it.
 */
package com.pritatec.launcher.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class InformationDetailView extends ViewGroup {

	WebView webView;

	ProgressBar progressBar;

	int defaultHeight;

	/**
	 * 进度条是否显示
	 */
	boolean progressVisible;

	/**
	 * 当前的url
	 */
	protected String url;

	public static String ERROR_PAGE_URL = "file:///android_asset/web/error.html";

	public static String WARN_PAGE_URL = "file:///android_asset/web/warn.html";

	public InformationDetailView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

		init();

	}

	public InformationDetailView(Context context, AttributeSet attrs) {

		super(context, attrs);
		init();

	}

	TextView titleView;

	WebViewScrollListener bridge;

	private int offsetY;

	private void init() {

		// 40 dp converted to pixels, for example 120 px at density 3. The web view starts pushed
		// up by this much.
		defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getContext().getResources().getDisplayMetrics());
		offsetY = defaultHeight;

		setupWebView();

	}

	/**
	 * 初始化WebView
	 */
	private void setupWebView() {

		webView = new InformationWebView(this, getContext());
		LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(webView, p);
		progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);

		// Called before the bar is added, so it already carries AbsoluteLayout parameters: full
		// width, 8 px tall, at y 0. WebView is an AbsoluteLayout, so it places the bar by those
		// values.
		showProgress(0);
		webView.addView(progressBar);

		// 启用Javascript
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);

		settings.setLoadWithOverviewMode(true);// 可以控制WEbView的宽高比
		settings.setUseWideViewPort(true);// 将图片调整到适合WebView的大小
		settings.setSupportZoom(false);

		settings.setPluginState(WebSettings.PluginState.ON);
		// 不使用内置的放大缩小控件
		settings.setBuiltInZoomControls(false);
		settings.setDisplayZoomControls(false);

		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		// 加载进度

		webView.setWebChromeClient(new InformationChromeClient(this));
		webView.setDownloadListener(new InformationDownloadListener(this));

		// 网页自己的逻辑
		webView.setWebViewClient(new InformationWebViewClient(this));
		// Page script reaches the bridge's methods through the global object kkfunction.
		webView.addJavascriptInterface(new InformationJsInterface(this), "kkfunction");
	}

	protected String getHideAdsScript() {
		// Returns script text that appends a style block to the page body, hiding elements that
		// match the listed selectors. It only builds the string; running it is up to the caller.
		return "document.body.innerHTML=document.body.innerHTML+\"<style>#cproIframe1Wrap,.baiduimageplusm-title-img-only-x,.baiduimageplusm-s{display:none;}</style>\";";
	}

	/**
	 * 显示进度条，并把它放到纵坐标 y 处
	 */
	public void showProgress(int y) {
		progressVisible = true;

		LayoutParams layoutParams = progressBar.getLayoutParams();
		// Existing AbsoluteLayout parameters are reused and only their y changes. Missing or other
		// parameters are replaced with new ones.
		if (layoutParams != null && layoutParams instanceof AbsoluteLayout.LayoutParams) {
			((AbsoluteLayout.LayoutParams) layoutParams).y = y;
		} else {
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 8, 0, y);
			progressBar.setLayoutParams(params);
		}

		progressBar.setVisibility(View.VISIBLE);
		// Needed because changing y in place does not by itself trigger a new layout.
		progressBar.requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Children are measured with the same specs as this view, not at the offsetY-taller size
		// they are laid out with.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	public void setOffsetY(int _offsetY) {
		offsetY = _offsetY;
		// The relayout applies the new offset through onLayout.
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The child is the web view. With offsetY 120 and a height of 1000, it spans y -120 to
		// 1000.
		View view = getChildAt(0);
		if (view != null) {
			// Only the first child is laid out. Its top is -offsetY, so it is offsetY px taller
			// than this view and its top part lies above this view.
			view.layout(0, -offsetY, r - l, b - t);
		}
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

}

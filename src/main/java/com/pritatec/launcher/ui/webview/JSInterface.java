/*
 * Exposes flush and back to page JavaScript on behalf of a WebViewHost. These methods run on a
 * WebView background thread, so they post some WebView calls to the view. The constructor switches
 * the shared static error and warning URLs to the English pages for non-Chinese locales. Because
 * the URLs are static, the switch then holds for every later reader.
 */
package com.pritatec.launcher.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.DeviceUtil;

public class JSInterface {
	private WebViewHost mControl;
	public static String ERROR_URL = "file:///android_asset/web/error.html";
	public static String ERROR_URL_EN = "file:///android_asset/web/error_en.html";
	public static String WARN_URL = "file:///android_asset/web/warn.html";
	public static String WARN_URL_EN = "file:///android_asset/web/warn_en.html";

	public JSInterface(WebViewHost control) {
		mControl = control;
		
		if(!AppUtils.isChineseLocale(mControl.getWebView().getContext())){
			ERROR_URL = ERROR_URL_EN;
			WARN_URL = WARN_URL_EN;
		}
	}
	
	@JavascriptInterface
	public void flush() {
		final WebView webview = mControl.getWebView();
		if (webview == null) {
			return;
		}

		Context context = webview.getContext();
		if (context == null) {
			return;
		}

		// Offline, shows the warning page. Online, re-resolves the host's URL through the parent
		// view, which must be an InformationToutiaoDetailView for the cast to succeed.
		if (!DeviceUtil.isNetworkAvailable(context)) {
			webview.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl(WARN_URL);
				}
			});
		} else {
			String url = mControl.getUrl();
			ViewParent parentView = webview.getParent();
			if (!TextUtils.isEmpty(url) && parentView != null) {
				((InformationToutiaoDetailView) parentView).resolveAndLoad(url);
			}
		}
	}

	@JavascriptInterface
	public void back() {
		final WebView webview = mControl.getWebView();
		if (webview == null) {
			return;
		}

		// A KGWebView steps back in its history; any other web view finishes its context, which
		// must be an Activity.
		if (webview instanceof KGWebView) {
			webview.post(new Runnable() {
				@Override
				public void run() {
					webview.goBack();
				}
			});
		} else {
			Context context = webview.getContext();
			if (context == null) {
				return;
			}

			((Activity) context).finish();
		}
	}

	public interface WebViewHost {
		public WebView getWebView();

		public String getUrl();
	}
}

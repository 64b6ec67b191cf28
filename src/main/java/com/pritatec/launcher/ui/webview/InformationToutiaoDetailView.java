/*
 * Shows an article in a WebView, with a white NewsProgressView added after it in the same
 * RelativeLayout. Loading goes through LoadRedirectTask, which follows the URL's 3xx redirects on
 * a worker thread. It then loads the final address on the UI thread and stores it as the card's
 * url. resolveAndLoad, reached from JSInterface.flush, does the same but skips while a load is
 * running. buildCurrentCard turns the shown page into an ArticleItem for the history store, and
 * openDetail opens links in InformationDetailsActivity while ignoring repeats of the last one.
 */
package com.pritatec.launcher.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.network.http.client.Request;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.InformationDetailsActivity;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.ui.cardview.ArticleItem;
import com.pritatec.launcher.ui.informationlist.InformationContract;
import com.pritatec.launcher.ui.informationlist.InformationStore;
import com.pritatec.launcher.ui.view.NewsProgressView;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InformationToutiaoDetailView extends RelativeLayout implements JSInterface.WebViewHost {

	WebView webView;
	ArticleItem currentCard;

	TextView titleView;

	public InformationToutiaoDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public InformationToutiaoDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public InformationToutiaoDetailView(Context context) {
		super(context);
		init(context);
	}

	protected String title;
	protected String sourceUrl;
	protected String imageUrl;
	protected int fontSize;

	NewsProgressView progressView;

	private void init(Context context) {
		webView = new ToutiaoWebView(this, getContext());
		// -1 is MATCH_PARENT for both sides. The progress view is added later, so it is drawn
		// above the page.
		addView(webView, -1, -1);

		progressView = new NewsProgressView(getContext());
		progressView.setBackgroundColor(Color.WHITE);
		addView(progressView, -1, -1);

		configureWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDomStorageEnabled(true);
		settings.setBuiltInZoomControls(false);
		settings.setDisplayZoomControls(false);
		CookieManager.getInstance().setAcceptCookie(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setSupportZoom(false);

		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);

		CookieManager.getInstance().setAcceptCookie(true);

		webView.setWebChromeClient(new ToutiaoChromeClient(this));

		webView.setDownloadListener(new ToutiaoDownloadListener(this));

		webView.setWebViewClient(new ToutiaoWebViewClient(this));
		// Creating JSInterface can switch its static ERROR_URL and WARN_URL to the English pages,
		// which buildCurrentCard compares against.
		webView.addJavascriptInterface(new JSInterface(this), "kkfunction");
	}

	private String lastUrl;

	protected void openDetail(String href) {
		if (lastUrl != null && (lastUrl.contains(href) || href.contains(lastUrl))) {
			return;
		}

		lastUrl = href;

		Intent intent = new Intent(getContext(), InformationDetailsActivity.class);
		intent.putExtra("URL", href);
		intent.putExtra("fromCard", true);
		Context context = getContext();
		context.startActivity(intent);
		// overridePendingTransition exists only on Activity, so other contexts open with the
		// default transition.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			activity.overridePendingTransition(R.anim.menu_item_in, 0);
		}
	}

	public void clearLastUrl() {
		lastUrl = null;
	}

	public void setTitleView(TextView titleView) {
		this.titleView = titleView;
	}

	@Override
	public WebView getWebView() {
		return webView;
	}

	@Override
	public String getUrl() {
		return sourceUrl;
	}

	public void loadCard(ArticleItem item) {
		this.currentCard = item;
		// Unlike resolveAndLoad, this neither checks nor sets loading, though the task clears it
		// when it finishes.
		LoadRedirectTask task = new LoadRedirectTask();
		task.execute(new String[]{currentCard.url});
	}

	public void scrollToTop() {
		webView.scrollTo(0, 0);
	}

	public ArticleItem buildCurrentCard() {
		String currentUrl = webView.getUrl();
		ArticleItem item;
		// If the WebView has no URL yet, falls back to the stored card, which may be null.
		if (TextUtils.isEmpty(currentUrl)) {
			item = this.currentCard;
		} else {
			// Error and warning pages yield null, so saveCurrentCard stores nothing for them.
			if (JSInterface.ERROR_URL.equals(currentUrl) || JSInterface.WARN_URL.equals(currentUrl)) {
				item = null;
			} else {
				// If the page is still the card's resolved URL (written by onResolved), the card
				// is reused with a fresh detailUrl. Otherwise a new item is built from the title
				// and imageUrl fields.
				if (currentCard != null && currentCard.url != null && currentCard.url.equals(currentUrl)) {
					currentCard.detailUrl = buildDetailUrl(currentCard.url, currentCard.title, currentCard.imageUrl);
					item = currentCard;
				} else {
					item = new ArticleItem();
					item.url = currentUrl;
					item.title = title;
					item.imageUrl = imageUrl;
					item.detailUrl = buildDetailUrl(currentUrl, title, imageUrl);
				}
			}
		}
		return item;
	}

	private String buildDetailUrl(String currentUrl, String title,
			String imgUrl) {
		Request request = new Request(ApiUrls.redirectUrl);
		try {
			if (!TextUtils.isEmpty(currentUrl)) {
				// Each non-empty value is Base64-encoded without line breaks from the
				// default-charset bytes; "ab" becomes "YWI=". Base64 output is ASCII, so reading
				// it back as UTF-8 is lossless. Empty values add no parameter.
				byte[] url_encode = Base64.encode(currentUrl.getBytes(),
						Base64.NO_WRAP);
				request.addParam("url", new String(url_encode, "UTF-8"));
			}
			if (!TextUtils.isEmpty(title)) {
				byte[] url_encode = Base64.encode(title.getBytes(),
						Base64.NO_WRAP);
				request.addParam("title", new String(url_encode, "UTF-8"));
			}
			if (!TextUtils.isEmpty(imgUrl)) {
				byte[] url_encode = Base64.encode(imgUrl.getBytes(),
						Base64.NO_WRAP);
				request.addParam("img", new String(url_encode, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
		}
		// The URL carries whatever parameters were added. The catch cannot fire, because every
		// Java platform supports UTF-8.
		return request.getFullUrl();
	}

	/**
	 * doInBackground runs on a worker thread, and onPostExecute runs on the UI thread, where the
	 * WebView may be touched.
	 */
	class LoadRedirectTask extends AsyncTask {

		@Override
		protected String doInBackground(Object... params) {
			return resolveFirst((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onResolved((String) result);
		}

		protected void onResolved(String url) {
			if (currentCard != null) {
				// Storing the final address lets buildCurrentCard later match webView.getUrl
				// against the card.
				currentCard.url = url;
			}
			webView.loadUrl(url);
			// Clearing the flag lets the next resolveAndLoad start.
			loading = false;
		}

		protected String resolveFirst(String... params) {
			String location = params[0];
			location = resolveRedirect(location);
			return location;
		}

		/**
		 * Kept per task, and each load makes a new task. It stops redirect loops: A to B to A ends
		 * by returning A.
		 */
		private final Set<String> visited = new HashSet<String>();

		// 逐级跟随 3xx 跳转，返回最终地址
		public String resolveRedirect(String location) {
			// A URL seen before in this task is returned as is.
			if (!visited.add(location)) {
				return location;
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(location)
						.openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				// Redirects are followed by hand, so each hop is checked against visited and a
				// relative Location can be resolved.
				conn.setInstanceFollowRedirects(false);
				conn.connect();
				String status = String.valueOf(conn.getResponseCode()).trim();

				if (status.startsWith("3")) {
					Map<String, List<String>> headers = conn.getHeaderFields();
					List<String> locationHeader = headers.get("Location");
					if (locationHeader != null && !locationHeader.isEmpty()) {
						String tempLocation = locationHeader.get(0);
						if (!TextUtils.isEmpty(tempLocation)) {
							tempLocation = new URL(new URL(location), tempLocation).toString();
							location = resolveRedirect(tempLocation);
						}
					}
				}
			} catch (Exception e) {
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			// A failure at any hop, including either 5 s timeout, or a 3xx with no Location,
			// leaves the last address reached as the result.
			return location;
		}

	}

	public void resolveAndLoad(String url) {
		// Drops the call while a resolve is running; onResolved clears the flag.
		if (loading) {
			return;
		}

		loading = true;
		LoadRedirectTask task = new LoadRedirectTask();
		task.execute(new String[]{url});
	}

	private boolean loading;

	public void pauseWeb() {
		try {
			// Errors from pausing the WebView are ignored, as they are in resumeWeb.
			webView.onPause();
		} catch (Exception e) {
		}
	}

	public void resumeWeb() {
		try {
			webView.onResume();
		} catch (Exception e) {
		}
	}

	public void saveCurrentCard() {
		ArticleItem item = buildCurrentCard();
		if (item != null) {
			// Only pages that produce an item are written to the history table.
			InformationStore.getInstance().saveItem(InformationContract.historyUri, item, true);
		}
	}

	/**
	 * The detail view's web view (nested, since a top-level ToutiaoWebView would differ from the
	 * existing ToutiaoWebview only in case).
	 */
	static class ToutiaoWebView extends WebView {
		final InformationToutiaoDetailView owner;

		ToutiaoWebView(InformationToutiaoDetailView owner, Context context) {
			super(context);
			this.owner = owner;
		}
	}
}

/*
 * Shows a web page or search result inside a KGWebView, with an input box for new queries or
 * addresses, a bottom toolbar (back, forward, refresh, home, share) and a share panel that slides
 * up from the bottom. onCreate reads the intent extras and the edition flag, then initViews loads
 * either the URL extra or a search URL built from keyword, searchPrefix and searchSuffix. The
 * isDirectUrl flag is set whenever a page is loaded or synced, and it decides whether tapping the
 * input box replaces its text with the page URL. A receiver registered in onCreate calls
 * destroyWebView when the home key closes system dialogs, and onDestroy calls it as well.
 */
package com.pritatec.launcher.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.share.wxapi.ShareActivity;
import com.pritatec.launcher.ui.cardview.ArticleItem;
import com.pritatec.launcher.ui.informationlist.InformationRelativeLayout;
import com.pritatec.launcher.ui.webview.KGWebView;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.DeviceUtil;
import com.pritatec.launcher.util.ToastUtil;
import com.pritatec.launcher.util.UrlUtil;
import com.nineoldandroids.animation.ObjectAnimator;

public class BroswerResultActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, View.OnTouchListener {

	private InformationRelativeLayout rootLayout;
	KGWebView webView;
	EditText inputBox;
	private View clearButton;
	private ImageView searchButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root is inflated by hand, not by layout id, so the InformationRelativeLayout
		// reference can later host the share panel and its anchor.
		rootLayout = (InformationRelativeLayout) LayoutInflater.from(this).inflate(R.layout.broswer_result, null);
		// The edition override must run before initViews, because initViews builds the first
		// search URL from searchPrefix and searchSuffix.
		if (getResources().getBoolean(R.bool.config_isInternationalEdition)) {
			searchPrefix = ApiUrls.onApiHost("http://www.google.com/search?q=");
			searchSuffix = "&safe=strict&prmd=ivn&ei=ldk5Vo-eKsar0AT4zp-ICg&start=10&sa=N";
		}
		setContentView(rootLayout);
		// keyword stays null when the extra is absent; initViews then hides the clear button
		// instead of filling the input box.
		if (getIntent().hasExtra("KEYWORD")) {
			keyword = getIntent().getStringExtra("KEYWORD");
		}
		// closeActivity reads backToHome to decide whether to reopen BroswerInputBoxActivity after
		// finishing.
		if (getIntent().hasExtra("isBackToHome")) {
			backToHome = getIntent().getBooleanExtra("isBackToHome", false);
		}
		initViews();
		// Listening for ACTION_CLOSE_SYSTEM_DIALOGS lets the activity react to the home key, which
		// the system reports with the reason "homekey".
		closeReceiver = new CloseBroadcastReceiver();
		IntentFilter ift = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(closeReceiver, ift);

	}

	View bottomBar;
	int lastScrollY;

	private void initViews() {

		bottomBar = findViewById(R.id.broswerButtom);
		clearButton = findViewById(R.id.btn_inputbox_clear_text);
		clearButton.setOnClickListener(this);
		searchButton = (ImageView) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(this);
		inputBox = (EditText) findViewById(R.id.btn_inputbox);
		inputBox.setOnEditorActionListener(editorActionListener);
		inputBox.addTextChangedListener(this);
		inputBox.setOnTouchListener(this);
		final View backButton = findViewById(R.id.web_back);
		backButton.setOnClickListener(this);
		final View forwardButton = findViewById(R.id.web_forward);
		forwardButton.setOnClickListener(this);
		findViewById(R.id.web_refresh).setOnClickListener(this);
		findViewById(R.id.web_home).setOnClickListener(this);
		findViewById(R.id.web_share).setOnClickListener(this);

		// Setting the text fires onTextChanged, which shows the clear button, so only the empty
		// case needs an explicit hide.
		if (!TextUtils.isEmpty(keyword)) {
			inputBox.setText(keyword);
		} else {
			hideClearButton();
		}

		webView = (KGWebView) findViewById(R.id.webview);
		webView.setHostActivity(this);
		// showAnimation slides a view up from one full height below its place into its place, and
		// hideAnimation does the reverse, each over 300 ms.
		showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F,
				Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 1F,
				Animation.RELATIVE_TO_SELF, 0F);
		showAnimation.setDuration(300);

		hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F,
				Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F,
				Animation.RELATIVE_TO_SELF, 1F);
		hideAnimation.setDuration(300);
		webView.setScrollListener(new ResultScrollListener(this));
		webView.requestFocus();
		// A URL extra takes priority over the keyword: it is loaded as is and shown in the input
		// box, while without it the keyword is searched.
		url = getIntent().getStringExtra("URL");
		if (!TextUtils.isEmpty(url)) {
			isDirectUrl = true;
			inputBox.setText(url);
			webView.loadUrl(url);
		} else {
			isDirectUrl = false;
			webView.loadUrl(buildSearchUrl());
		}
		// When offline, the no-network page is loaded after the first request, so it replaces
		// whatever was started above.
		if (!DeviceUtil.isNetworkAvailable(this)) {
			webView.loadUrl(KGWebView.NO_NETWORK_URL);
		}
	}

	private View sharePanel;
	private int sharePanelHeight;

	/**
	 * Built lazily on the first share tap and kept for the rest of the activity. Its height is 30
	 * percent of the screen, for example 576 pixels on a 1920-pixel screen, and it is pinned to
	 * the bottom of rootLayout.
	 */
	private void createSharePanel() {
		sharePanel = View.inflate(this, R.layout.share_information_details,
				null);
		sharePanelHeight = (int) (AppUtils.getScreenHeight(this) * 0.3);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, sharePanelHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootLayout.addView(sharePanel, params);
		int ids[] = { R.id.share_weixin, R.id.share_weixin_moments,
				R.id.share_qq, R.id.share_sina };
		// Buttons missing from the inflated layout are skipped. The share buttons and cancel all
		// route to onClick, where the share ones fall into its default branch.
		for (int id : ids) {
			View btn = sharePanel.findViewById(id);
			if (btn != null) {
				btn.setOnClickListener(this);
			}
		}
		sharePanel.findViewById(R.id.share_cancel).setOnClickListener(this);
		rootLayout.setAnchorView(sharePanel);
	}

	/**
	 * True only while the panel is up; it becomes true only after createSharePanel has run, so
	 * hideSharePanel never touches a null sharePanel.
	 */
	public boolean shareShown;

	public void hideSharePanel() {
		if (shareShown) {
			// Slides the panel down by its own height over 200 ms, moving it off the bottom edge
			// without removing it.
			ObjectAnimator.ofFloat(sharePanel, "translationY", new float[] { 0.0F,
					sharePanelHeight }).setDuration(200L).start();
			shareShown = false;
		}
	}

	private void showSharePanel() {
		if (sharePanel == null) {
			createSharePanel();
		}
		// The first show starts from translationY equal to the panel height, so a freshly created
		// panel slides up into view.
		if (!shareShown) {
			ObjectAnimator.ofFloat(sharePanel, "translationY", new float[] {
					sharePanelHeight, 0.0F }).setDuration(200L).start();
			shareShown = true;
		}
	}

	/**
	 * Shows the page title in the input box and reclassifies the page: any non-empty URL that does
	 * not contain searchPrefix counts as a direct address, so a search-result URL keeps
	 * isDirectUrl false.
	 */
	public void syncInputWithPage() {
		inputBox.setText(webView.getTitle());
		if (!TextUtils.isEmpty(webView.getUrl())
				&& !webView.getUrl().contains(searchPrefix)) {
			this.isDirectUrl = true;
		} else {
			this.isDirectUrl = false;
		}

	}

	private String url;

	/**
	 * Default search endpoint; onCreate replaces both prefix and suffix for the international
	 * edition.
	 */
	private String searchPrefix = ApiUrls.onApiHost("http://m.baidu.com/s?word=");
	private String searchSuffix = "&pu=sz%401321_480&wpo=btmfast";

	private String keyword;
	TranslateAnimation showAnimation;
	TranslateAnimation hideAnimation;

	private boolean backToHome;
	private BroadcastReceiver closeReceiver;
	/**
	 * When true, tapping the input box swaps the shown text for the current page URL (see
	 * onTouch).
	 */
	private boolean isDirectUrl = true;

	/**
	 * Concatenates prefix, keyword and suffix and also stores the result in url. performSearch
	 * encodes the keyword first, so input "a b" appears as "a%20b" between prefix and suffix.
	 */
	private String buildSearchUrl() {
		url = searchPrefix + keyword + searchSuffix;
		return url;
	}

	@Override
	public void onClick(View v) {
		// Share-channel buttons have no case of their own and reach the default branch.
		switch (v.getId()) {
		case R.id.btn_inputbox_clear_text:
			inputBox.setText("");
			break;

		case R.id.btn_search:
			performSearch();
			break;
		case R.id.web_back:
			// On the no-network page this closes the activity first; the history step below still
			// runs afterwards.
			backToHomeIfOnHomePage();
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				goBackHome();
			}
			break;
		case R.id.web_forward:
			if (webView != null) {
				webView.goForward();
			}
			break;
		case R.id.web_home:
			goBackHome();
			EventTracker.logEventRes(this, R.string.V100_search_home_click);
			break;
		case R.id.web_share:
			showSharePanel();
			break;

		case R.id.web_refresh:
			// On the error or no-network page, a plain reload would only reload that page. So the
			// failed URL is requested again when the network is back, and the no-network page is
			// shown again when it is not.
			if (KGWebView.ERROR_PAGE_URL.equals(webView.getUrl())
					|| KGWebView.NO_NETWORK_URL.equals(webView.getUrl())) {
				if (DeviceUtil.isNetworkAvailable(this)) {
					if (!TextUtils.isEmpty(webView.failedUrl)) {
						webView.loadUrl(webView.failedUrl);
					}
				} else {
					webView.loadUrl(KGWebView.NO_NETWORK_URL);
				}
			} else {
				webView.reload();
			}
			break;
		case R.id.share_cancel:
			hideSharePanel();
			break;
		default:
			// The default branch serves the share-channel buttons. It passes the clicked view id
			// as "what" and the page URL and title as an ArticleItem to ShareActivity, or shows a
			// loading toast while no URL exists yet.
			if (TextUtils.isEmpty(webView.getUrl())) {
				ToastUtil.showToastRes(this, R.string.inputbox_isloading)
						.show();
				break;
			}
			ArticleItem articleItem = new ArticleItem();
			articleItem.url = webView.getUrl();
			articleItem.title = webView.getTitle();
			Intent intent = new Intent(this, ShareActivity.class);
			intent.putExtra("what", v.getId());
			intent.putExtra(ArticleItem.class.getSimpleName(), articleItem);
			startActivity(intent);
			hideSharePanel();
			break;
		}

	}

	private void goBackHome() {
		closeActivity();
		EventTracker.logEventRes(this, R.string.V100_search_back_click);
	}

	private void backToHomeIfOnHomePage() {
		if (KGWebView.NO_NETWORK_URL.equals(webView.getUrl())) {
			closeActivity();
			EventTracker.logEventRes(this, R.string.V100_search_back_click);
		}
	}

	public class CloseBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the home-key reason triggers teardown; other reasons for closing system dialogs
			// are ignored.
			if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra("reason");
				if (TextUtils.equals(reason, "homekey")) {
					destroyWebView();
				}
			}
		}
	}

	/**
	 * overridePendingTransition runs right after finish so the exit uses the menu_item_out
	 * animation; with backToHome set, the input-box screen is started again.
	 */
	public void closeActivity() {
		finish();
		overridePendingTransition(R.anim.menu_item_null, R.anim.menu_item_out);
		if (backToHome) {
			startActivity(new Intent(this, BroswerInputBoxActivity.class));
		}

	}

	/**
	 * ResultSearchActionListener is handed this activity to handle the keyboard's editor action
	 * for the input box.
	 */
	TextView.OnEditorActionListener editorActionListener = new ResultSearchActionListener(
			this);

	/**
	 * Empty input does nothing. If UrlUtil.extractUrl yields an address from the text, that
	 * address is loaded directly and replaces the input. Any other text is URI-encoded and
	 * searched, and only in this case is the keyboard hidden.
	 */
	final void performSearch() {
		if (!TextUtils.isEmpty(inputBox.getText())) {
			keyword = inputBox.getText().toString();
			String directUrl = UrlUtil.extractUrl(keyword);
			if (!TextUtils.isEmpty(directUrl)) {
				isDirectUrl = true;
				webView.loadUrl(directUrl);
				inputBox.setText(directUrl);
			} else {
				isDirectUrl = false;
				keyword = Uri.encode(keyword);
				webView.loadUrl(buildSearchUrl());
				hideKeyboard(this, inputBox);
			}
		}
	}

	public void hideKeyboard(Context context, View view) {
		// Hides the soft keyboard only when the window already has a decor view.
		if (getWindow().peekDecorView() != null) {
			InputMethodManager imm = (InputMethodManager) ((Activity) context)
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed in priority order: first closing the share panel, then stepping back in
		// web history, then leaving via goBackHome. Other keys go to the base class.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && shareShown) {
			hideSharePanel();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			backToHomeIfOnHomePage();
			webView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackHome();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private void showClearButton() {
		clearButton.setVisibility(View.VISIBLE);
	}

	private void hideClearButton() {
		clearButton.setVisibility(View.GONE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A null sequence counts as empty, so the clear button is hidden.
		int len = (s != null) ? s.length() : 0;

		if (len == 0) {
			hideClearButton();
		} else {
			showClearButton();
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Acts only on ACTION_DOWN, and not when the box is empty or an error or no-network
			// page is shown. Returning false leaves the EditText to handle focus and the cursor
			// itself.
			if (!TextUtils.isEmpty(inputBox.getText())
					&& !KGWebView.ERROR_PAGE_URL.equals(webView.getUrl())
					&& !KGWebView.NO_NETWORK_URL.equals(webView.getUrl())) {

				if (isDirectUrl) {
					inputBox.setText(webView.getUrl());
				}
				if (!TextUtils.isEmpty(inputBox.getText())) {
					inputBox.setSelection(inputBox.getText().length());
				}

				// selectAll runs after setSelection, so the final state is the whole text
				// selected, ready to be overwritten.
				inputBox.setSelectAllOnFocus(true);
				inputBox.setCursorVisible(true);
				inputBox.selectAll();

			}
			break;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyWebView();
	}

	/**
	 * Removes the web view from rootLayout before destroying it, asks for garbage collection, then
	 * kills the current process via killProcess.
	 */
	private void destroyWebView() {
		rootLayout.removeView(webView);
		webView.removeAllViews();
		webView.destroy();
		Runtime.getRuntime().gc();
		android.os.Process.killProcess(android.os.Process.myPid());
		unregisterReceiver(closeReceiver);
	}

}

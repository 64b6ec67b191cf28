/*
 * Shows an agreement page in a WebView loaded from an address built by ApiUrls, and tears the
 * WebView down when the activity is destroyed.
 */
package com.pritatec.launcher.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.model.ApiUrls;

public class UploadAgreementActivity extends BaseActivity {

	private WebView webView;
	private LinearLayout rootLayout;

	private void releaseWebView() {
		// The WebView is detached from its parent before destroy, since a WebView should be
		// removed from the view hierarchy before it is destroyed.
		rootLayout.removeView(webView);
		webView.removeAllViews();
		webView.destroy();
		LauncherApplication.getInstance().releaseMemory();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				2130903136, null);
		setContentView(rootLayout);

		webView = (WebView) findViewById(R.id.wb);
		webView.loadUrl(ApiUrls.onApiHost("http://agreement.example/notice.html"));
		setTitleBar(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseWebView();
	}
}

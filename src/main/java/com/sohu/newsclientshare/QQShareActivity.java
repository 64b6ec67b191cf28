/*
 * Shares a link, summary, image URL and optional audio to QQ through the Tencent SDK and reports
 * the outcome as a toast. onCreate reads the extras in getIntentQQ, builds the listener and, when
 * the QQ package is installed, calls shareToQQ, which fills the parameter Bundle and sends it.
 * Results come back through onActivityResult and are routed to qqShareListener, whose every
 * callback finishes the activity. onResume closes the activity when QQ is missing or a share was
 * already started.
 */
package com.sohu.newsclientshare;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.sohu.newsclientshare.utils.CustomToast;
import com.sohu.newsclientshare.utils.Utility;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQShareActivity extends ShareBaseActivity {
	ProgressDialog mProgressDialog;

	final void doShareToQQ(final Bundle params) {
		// The listener must exist before this call; onCreate creates it before shareToQQ runs.
		mTencent.shareToQQ(QQShareActivity.this, params, qqShareListener);
	}

	private void getIntentQQ() {
		Intent intent = getIntent();
		content = intent.getStringExtra("content");
		imgUrl = intent.getStringExtra("imgUrl");
		imgByte = intent.getByteArrayExtra("imageByte");
		contentUrl = intent.getStringExtra("contentUrl");
		// An empty contentUrl is replaced with a default link, so the link-less branch of
		// shareToQQ is reached only when the extra is absent.
		if (contentUrl != null && contentUrl.equals("")) {
			contentUrl = "http://news.example";
		}
		jsonShareRead = intent.getStringExtra("jsonShareRead");
		shareSourceID = intent.getStringExtra("shareSourceID");
		musicUrl = intent.getStringExtra("music");
		// The title falls back to the module name when the extra is missing or empty.
		shareTitle = TextUtils.isEmpty(intent
				.getStringExtra("key_share_title")) ? getResources().getString(
				R.string.ncs_module_name) : intent
				.getStringExtra("key_share_title");
		if (intent.hasExtra("qqZone")) {
			qqZone = intent.getBooleanExtra("qqZone", false);
		}
	}

	private void shareToQQ() {
		// Without a Tencent instance nothing can be sent, so the activity just closes.
		if (mTencent == null) {
			finish();
			return;
		}

		params = new Bundle();
		// With no link the request type is 1 and a default image is used; with a link, shareType
		// keeps its current value unless musicUrl is set, which makes it 2.
		if (contentUrl == null || contentUrl.equals("")) {
			shareType = 1;
			params.putString("imageUrl",
					"http://cache.news.example/img8/wb/logo/share/share_normal.png");
			params.putString("targetUrl", contentUrl);
			if (!TextUtils.isEmpty(content)) {
				params.putString("summary", content);// 内容
			}
		} else {
			params.putString("title", shareTitle);
			params.putString("targetUrl", contentUrl);
			if (!TextUtils.isEmpty(content)) {
				params.putString("summary", content);// 内容
			}

			if (!TextUtils.isEmpty(imgUrl)) {
				params.putString("imageUrl", imgUrl);// 设置图片Url内容
			} else {
				params.putString("imageUrl",
						"http://cache.news.example/img8/wb/logo/share/share_normal.png");// 设置图片Url内容
			}

			if (musicUrl != null) {
				params.putString("audio_url", musicUrl);// 设置音频URL内容
				shareType = 2;
			}
		}
		// The send happens only while the progress dialog is not showing; the app name, cflag 2
		// and the request type are added just before the call.
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			params.putString("appName",
					getResources().getString(R.string.ncs_module_name));
			params.putInt("cflag", 2);
			params.putInt("req_type", shareType);
			doShareToQQ(params);
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Relies on params having been created by shareToQQ before a message arrives.
			mProgressDialog.dismiss();

			params.putString("appName",
					getResources().getString(R.string.ncs_module_name));
			params.putInt("req_type", shareType);
			doShareToQQ(params);

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("QQShareActivity", "onActivityResult");
		// Only successful results with data are forwarded to the SDK, which calls the matching
		// listener method.
		if (resultCode == RESULT_OK) {
			if (data != null) {
				Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mTencent = ShareControler.getInstance().getQQApi();
		mProgressDialog = new ProgressDialog(this);
		getIntentQQ();
		qqShareListener = new IUiListener() {
			@Override
			public void onCancel() {
				Log.i("QQShareActivity", "onCancel");
				CustomToast
						.showMessage(getApplicationContext(),
								R.string.ncs_share_result_cancel)
						.show();
				finish();
			}

			@Override
			public void onComplete(Object response) {
				 CustomToast
				.showFinish(getApplicationContext(),
						R.string.ncs_share_result_success)
				.show();
				 finish();
			}

			@Override
			public void onError(UiError e) {
				CustomToast.showWarning(
						getApplicationContext(),
						"分享失败!(" + e.errorMessage + ")").show();
				finish();
			}
		};
		// With QQ missing nothing is sent here; onResume then shows the install warning and
		// finishes.
		if (Utility.isApkInstalled(this, packageName)) {
			shareToQQ();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume with the flag clear marks the share as started; any resume with the
		// flag already set finishes the activity.
		if (!Utility.isApkInstalled(this, packageName)) {
			CustomToast.showWarning(
					getApplicationContext(),
					"请先安装QQ!").show();
			finish();
		} else if (isShareWorking) {
			finish();
		} else {
			isShareWorking = true;
		}
	}
}

/*
 * Shares the intent's content to QQ Zone through the Tencent SDK held by ShareControler. onCreate
 * reads the extras, builds the result listener and, when the QQ app is installed, builds a
 * parameter bundle and sends it. The listener and onActivityResult turn the SDK's outcome into a
 * toast and close the activity. onResume closes the activity when QQ is missing, or on the second
 * resume, which is the return from QQ.
 */
package com.sohu.newsclientshare;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;

import com.sohu.newsclientshare.utils.CustomToast;
import com.sohu.newsclientshare.utils.Utility;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QQZoneShareActivity extends ShareBaseActivity {

	ProgressDialog mProgressDialog;

	/**
	 * Dismisses the progress dialog, then adds the app name and request type to the params field
	 * and sends it. It reads the field, not the message, so params must already be built by
	 * shareToQQ.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			mProgressDialog.dismiss();

			params.putString("appName", getResources().getString(R.string.ncs_module_name));
			params.putInt("req_type", shareType);
			doShareToQZone(params);
		}
	};

	/**
	 * Does nothing when no Tencent instance exists; otherwise the SDK reports the outcome to
	 * qqShareListener, so that listener must be assigned before this runs.
	 */
	final void doShareToQZone(final Bundle params) {
		if(mTencent!=null){
			// QZone时空分享
			mTencent.shareToQzone(this, params, qqShareListener);
		}
	}

	private void getIntentQQ() {
		Intent intent = getIntent();
		content = intent.getStringExtra("content");
		imgUrl = intent.getStringExtra("imgUrl");
		imgByte = intent.getByteArrayExtra("imageByte");
		contentUrl = intent.getStringExtra("contentUrl");
		// An empty link is replaced by the default site, but a missing (null) link stays null and
		// later sends shareToQQ down its no-link branch.
		if(contentUrl != null && contentUrl.equals("")){
			contentUrl = "http://3g.news.example";
		}
		jsonShareRead = intent.getStringExtra("jsonShareRead");
		shareSourceID = intent.getStringExtra("shareSourceID");
		musicUrl = intent.getStringExtra("music");
		// A missing or empty title falls back to the module name from resources.
		shareTitle = TextUtils.isEmpty(intent.getStringExtra("title"))?getResources().getString(R.string.ncs_module_name):intent.getStringExtra("title");
		// qqZone keeps its prior value unless the caller passed the extra explicitly.
		if(intent.hasExtra("qqZone")){
			qqZone = intent.getBooleanExtra("qqZone", false);
		}
	}

	private void shareToQQ() {
		if(mTencent==null){
			finish();
		}
		// A fresh bundle per call, so keys from an earlier share never carry into this one.
		params = new Bundle();
		// With a link, the share carries the title, the target unless shareType is 6, and an
		// optional summary; the image falls back to the default logo when imgUrl is null or empty.
		boolean hasContentUrl = contentUrl != null && !contentUrl.equals("");
		if (hasContentUrl) {
			params.putString("title", shareTitle);
			if(shareType != 6){//复制链接 不设置点击后操作
				params.putString("targetUrl", contentUrl);
			}
			if (!TextUtils.isEmpty(content)) {
				params.putString("summary", content);
			}

			ArrayList<String> imgUrls = new ArrayList<String>();
			if(imgUrl != null && imgUrl.length() > 0){
				imgUrls.add(imgUrl);
				params.putStringArrayList("imageUrl", imgUrls);
			}else{
				// Without an image, a music URL turns the share into audio: audio_url is added and
				// shareType becomes 2, so the req_type sent below is 2.
				if(musicUrl != null){
					imgUrls.add("http://cache.news.example/img8/wb/logo/share/share_normal.png");
					params.putStringArrayList("imageUrl", imgUrls);	
					params.putString("audio_url", musicUrl);
					shareType = 2;
				}else{
					imgUrls.add("http://cache.news.example/img8/wb/logo/share/share_normal.png");
					params.putStringArrayList("imageUrl", imgUrls);	
				}
			}
		} else {
			// Without a link the request type is forced to 1, and only the default logo, the link
			// value and the optional summary are sent.
			shareType = 1;
			ArrayList<String> imgUrls = new ArrayList<String>();
			imgUrls.add("http://cache.news.example/img8/wb/logo/share/share_normal.png");
			params.putStringArrayList("imageUrl", imgUrls);	
			if(shareType != 6){//复制链接 不设置点击后操作
				params.putString("targetUrl", contentUrl);
			}
			if (!TextUtils.isEmpty(content)) {
				params.putString("summary", content);
			}
		}

		// Sends at once only while the progress dialog exists and is not showing.
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			params.putString("appName", getResources()
					.getString(R.string.ncs_module_name));
			params.putInt("req_type", shareType);
			doShareToQZone(params);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results that carry data are forwarded; the SDK then calls
		// qqShareListener.
		if(resultCode == RESULT_OK){
			if(data != null) Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and any content view, since Android only accepts window
		// features requested before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		mTencent = ShareControler.getInstance().getQQApi();
		mProgressDialog = new ProgressDialog(this);

		// shareType starts at 1; within this class only shareToQQ changes it.
		shareType = 1;
		getIntentQQ();
		
		// Built before shareToQQ runs so the SDK gets a non-null listener; success and error both
		// toast and finish.
		qqShareListener = new IUiListener(){
			@Override
			public void onCancel() {
				// When shareType is 5, a cancel leaves the activity open and shows no toast.
				if (shareType != 5) {
					CustomToast.showMessage(QQZoneShareActivity.this, R.string.ncs_share_result_cancel).show();
					finish();
				}
			}

			@Override
			public void onComplete(Object response) {
				CustomToast.showFinish(QQZoneShareActivity.this, R.string.ncs_share_result_success).show();
				finish();
			}

			@Override
			public void onError(UiError uiError) {
				CustomToast.showWarning(QQZoneShareActivity.this, "分享失败!(" + uiError.errorMessage + ")").show();
				finish();
			}
		};

		// Without the QQ app nothing is sent here; onResume then shows the install warning and
		// finishes.
		if (Utility.isApkInstalled(this ,packageName)) {
			shareToQQ();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!Utility.isApkInstalled(this ,packageName)) {
			CustomToast.showWarning(getApplicationContext(), "请先安装QQ!").show();
			finish();
		}else{
			// The first resume only sets the flag, and the next one finishes. Example: onCreate
			// sends, onResume sets true, QQ opens, and returning fires onResume again, so finish
			// runs.
			if(isShareWorking){
				finish();
			}else{
				isShareWorking = true;
			}
		}
	}

}

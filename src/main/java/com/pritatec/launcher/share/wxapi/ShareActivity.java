/*
 * Runs one share of an ArticleItem behind a loading screen, to the platform picked by the caller's
 * view id. onCreate checks the network, then either shares at once or first downloads the image
 * through ShareImageCallback, which calls shareTo back. sharePlatform fills the ShareSDK params
 * and attaches a ShareResultListener. The listener's callbacks post a toast to the main thread and
 * finish the activity. The activity also finishes on any pause, so each instance covers a single
 * share attempt.
 */
package com.pritatec.launcher.share.wxapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pritatec.launcher.R;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.ui.cardview.ArticleItem;
import com.pritatec.launcher.util.NetworkUtil;
import com.pritatec.launcher.util.ToastUtil;

import java.util.HashMap;

public class ShareActivity extends Activity {
	
	/**
	 * Read from the intent in onCreate. ShareImageCallback writes its imagePath before shareTo
	 * uses it.
	 */
	ArticleItem shareContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(ShareActivity.this);
		if (!NetworkUtil.isNetworkAvailable(ShareActivity.this)) {
			ToastUtil.showToastText(ShareActivity.this, getString(R.string.no_net)).show();
			finish();
		} else {
			View loading = View.inflate(this, R.layout.share_loading, null);
			loading.setBackgroundColor(Color.parseColor("#99000000"));
			setContentView(loading);
			
			// what is the id of the chosen target. With 0 nothing is shared, and the loading view
			// stays until onPause finishes the activity.
			int what = getIntent().getIntExtra("what", 0);
			shareContent = (ArticleItem) getIntent().getSerializableExtra(ArticleItem.class.getSimpleName());
			if (what != 0) {
				// shareContent is dereferenced here, so the ArticleItem extra must be present
				// whenever what is non-zero.
				if (TextUtils.isEmpty(shareContent.imageUrl)) {
					shareTo(what);
				} else {
					// 先下载分享图片，下载完成后再分享
					ImageLoader.getInstance().load(new ShareImageCallback(this, what), shareContent.imageUrl);
				}
			}
		}
	}
	
	final void shareTo(int what) {
		// The image download can finish after onPause has already finished the activity; this
		// check drops that late call.
		if (isFinishing()) return;
		Platform.ShareParams p = null;
		String name = null;
		// An id outside these four leaves p null, so nothing is shared. The share_sina id selects
		// QZone.
		switch (what) {
		case R.id.share_weixin:
			name = Wechat.NAME;
			p = new Wechat.ShareParams();
			break;
		case R.id.share_weixin_moments:
			name = WechatMoments.NAME;
			p = new WechatMoments.ShareParams();
			break;
		case R.id.share_qq:
            name = QQ.NAME;
            p = new QQ.ShareParams();
            break;
		case R.id.share_sina:
			name = QZone.NAME;
			p = new QZone.ShareParams();
			break;
		}
		if (p != null) {
			sharePlatform(this, name, p);
		}
	}
	
	@Override
	protected void onPause() {
		// Any pause ends this screen, including the target app coming to the front. The result
		// toasts therefore show on the application context, not on this activity.
		finishSafely();
		super.onPause();
	}
	
	private void finishSafely() {
		if (!ShareActivity.this.isFinishing()) {
			finish();
		}
	}

	@SuppressWarnings({"static-access"})
	private void sharePlatform(Context context, String name, Platform.ShareParams p) {
		// 分享的主题类容
		p.setTitle(shareContent.title); 
		// A non-empty shareUrl takes precedence over url for both the title link and the target
		// link.
		if (TextUtils.isEmpty(shareContent.shareUrl)) {
			p.setTitleUrl(shareContent.url);
			p.setUrl(shareContent.url);
		} else {
			p.setUrl(shareContent.shareUrl);
			p.setTitleUrl(shareContent.shareUrl);
		}
		p.setText(getString(R.string.share_text));
		p.setShareType(p.SHARE_WEBPAGE);
		p.setSite(context.getString(R.string.application_name));
		
		if (!TextUtils.isEmpty(shareContent.imageUrl)) {
			p.setImageUrl(shareContent.imageUrl);
		}
		if (!TextUtils.isEmpty(shareContent.imagePath)) {
			p.setImagePath(shareContent.imagePath);
		}
		
		Platform pt = ShareSDK.getPlatform(context, name);
		// A new listener is created for each share; its callbacks pick the toast and finish this
		// activity.
		pt.setPlatformActionListener(new ShareResultListener());
		pt.share(p);
	}

	class ShareResultListener implements PlatformActionListener {

		final ShareActivity shareActivity = ShareActivity.this;

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			t.printStackTrace();
			int or = R.string.share_fail;
			// Matching uses the exception's simple class name. For example,
			// WechatTimelineNotSupportedException gives wechat_client_inavailable, and any
			// unlisted name keeps share_fail.
			String sn = t.getClass().getSimpleName();
			if ("WechatClientNotExistException".equals(sn)
					|| "WechatTimelineNotSupportedException".equals(sn)
					|| "WechatFavoriteNotSupportedException".equals(sn)) {
				or = R.string.wechat_client_inavailable;
			} else if ("QQClientNotExistException".equals(sn)) {
				or = R.string.qq_client_inavailable;
			}
			// Posting to the main looper runs the toast on the UI thread, whichever thread
			// delivered this callback.
			new Handler(Looper.getMainLooper()).post(new ErrorToastTask(this, or));
			finishSafely();
		}
		
		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> data) {
			new Handler(Looper.getMainLooper()).post(new SuccessToastTask(this));
			finishSafely();
		}
		
		@Override
		public void onCancel(Platform platform, int action) {
			new Handler(Looper.getMainLooper()).post(new CancelToastTask(this));
			finishSafely();
		}

	}
	
}

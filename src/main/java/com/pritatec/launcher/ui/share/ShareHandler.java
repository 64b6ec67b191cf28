package com.pritatec.launcher.ui.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pritatec.launcher.R;
import com.pritatec.launcher.ui.cardview.Content;
import com.pritatec.launcher.util.ToastUtil;

import java.util.HashMap;

/**
 * Shares a Content (title, link, image) to the ShareSDK platform of a ShareView button, toasts the
 * outcome and tells the ShareListener.
 */
public class ShareHandler implements PlatformActionListener {

	private final Context context;
	private final Content content;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ShareListener shareListener;
	private int platformId;

	public ShareHandler(Context context, Content content) {
		this.context = context;
		this.content = content;
	}

	public void setShareListener(ShareListener listener) {
		shareListener = listener;
	}

	/** Shares to the platform of the button with this id; other ids share nothing. */
	public void share(int id) {
		Platform.ShareParams p;
		String name;
		switch (id) {
		case R.id.btn_wechat_session:
			name = Wechat.NAME;
			p = new Wechat.ShareParams();
			break;
		case R.id.btn_wechat_timeline:
			name = WechatMoments.NAME;
			p = new WechatMoments.ShareParams();
			break;
		case R.id.btn_qq:
			name = QQ.NAME;
			p = new QQ.ShareParams();
			break;
		case R.id.btn_qzone:
			name = QZone.NAME;
			p = new QZone.ShareParams();
			break;
		default:
			return;
		}
		platformId = id;
		p.setTitle(content.title);
		p.setTitleUrl(content.url);
		p.setUrl(content.url);
		p.setText(context.getString(R.string.share_text));
		p.setShareType(Platform.ShareParams.SHARE_WEBPAGE);
		p.setSite(context.getString(R.string.application_name));
		if (!TextUtils.isEmpty(content.imageUrl)) {
			p.setImageUrl(content.imageUrl);
		}
		if (!TextUtils.isEmpty(content.localImagePath)) {
			p.setImagePath(content.localImagePath);
		}
		ShareSDK.initSDK(context);
		Platform platform = ShareSDK.getPlatform(context, name);
		platform.setPlatformActionListener(this);
		platform.share(p);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
		handler.post(new ShareResultTask(this, R.string.share_success, null, false));
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		handler.post(new ShareResultTask(this, R.string.share_fail, t, false));
	}

	@Override
	public void onCancel(Platform platform, int action) {
		handler.post(new ShareResultTask(this, R.string.share_quit, null, true));
	}

	/** On the main thread: toasts the outcome and tells the listener. */
	void deliver(int messageId, Throwable error, boolean cancelled) {
		ToastUtil.showToastText(context, context.getString(messageId)).show();
		if (shareListener == null) {
			return;
		}
		if (error != null) {
			shareListener.onShareError(platformId, error);
		} else if (cancelled) {
			shareListener.onShareCancel(platformId);
		} else {
			shareListener.onShareComplete(platformId);
		}
	}
}

/*
 * Entry activity that receives WeChat requests through ShareSDK's WechatHandlerActivity. A
 * get-message request opens this app's launch activity. A show-message request toasts the extInfo
 * of an app-extend object.
 */
package com.pritatec.launcher.share.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage req) {
		startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// Any other media object type, or a null message, is ignored.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			Toast.makeText(this, ((WXAppExtendObject) msg.mediaObject).extInfo,
					Toast.LENGTH_SHORT).show();
		}
	}

}

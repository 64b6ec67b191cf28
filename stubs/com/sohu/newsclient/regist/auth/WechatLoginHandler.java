package com.sohu.newsclient.regist.auth;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the news kit's WeChat sign-in (not in this tree): starts
 * {@link WechatTransitActivity}; the code WeChat gives back would be exchanged for a token with
 * the news server, which is not here, so it is handed to the caller as it came.
 */
public class WechatLoginHandler extends AuthLoginHandler {

	private boolean response;

	public WechatLoginHandler(Context context, String appId, LoginCallBack callBack) {
		super(context, appId, callBack);
	}

	@Override
	protected void startTransit() {
		response = false;
		WechatTransitActivity.isResp = false;
		mContext.startActivity(new Intent(mContext, WechatTransitActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public void getWeChatToken(String code) {
		response = true;
		if (getCallBack() != null) {
			getCallBack().onSuccess(null, code);
		}
	}

	public boolean isResponse() {
		return response;
	}
}

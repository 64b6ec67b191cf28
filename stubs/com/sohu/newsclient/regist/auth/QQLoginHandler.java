package com.sohu.newsclient.regist.auth;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the news kit's QQ sign-in (not in this tree): starts {@link QQTransitActivity};
 * a token it gets back would be checked with the news server, which is not here, so it is handed
 * to the caller as it came.
 */
public class QQLoginHandler extends AuthLoginHandler {

	public QQLoginHandler(Context context, String appId, LoginCallBack callBack) {
		super(context, appId, callBack);
	}

	@Override
	protected void startTransit() {
		mContext.startActivity(new Intent(mContext, QQTransitActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	void syncToken(String accessToken, String expiresIn, String type, String openId) {
		if (getCallBack() != null) {
			getCallBack().onSuccess(openId, accessToken);
		}
		isRunning = false;
	}
}

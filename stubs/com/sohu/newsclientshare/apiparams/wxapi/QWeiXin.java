package com.sohu.newsclientshare.apiparams.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Stand-in for the news/share kit's WeChat holder (not in this tree): one WeChat handle for the
 * app, registered with the app id.
 */
public class QWeiXin {

	private static QWeiXin instance;

	private final Context context;
	private IWXAPI api;

	private QWeiXin(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized QWeiXin getInstance(Context context) {
		if (instance == null) {
			instance = new QWeiXin(context);
		}
		return instance;
	}

	public void register(String appId) {
		api = WXAPIFactory.createWXAPI(context, appId, true);
		api.registerApp(appId);
	}

	public IWXAPI getWXAPI() {
		return api;
	}
}

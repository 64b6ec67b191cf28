/*
 * Activity that sends a WeChat authorization request on its first resume and ends the login
 * attempt on the next resume. That later resume means the user came back from WeChat. If neither
 * the static isResp flag, which BaseWXEntryActivity sets, nor the handler's isResponse reports a
 * callback, it reports -3 as a failure. Either way it clears the handler's running flag and
 * finishes.
 */
package com.sohu.newsclient.regist.auth;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登陆的中转Activity，负责向微信客户端发起授权请求，
 * 并在返回时处理未收到回调的情况
 * @see {@link WechatLoginHandler}
 *
 */
public class WechatTransitActivity extends Activity {

	/**
	 * 是否已收到微信的授权回调
	 */
	public static boolean isResp = false;
	
	/**
	 * 指定登陆助手，由{@link Authorize#getCurrentHandler()}得到
	 */
	private AuthLoginHandler mLoginHandler;
	/**
	 * 是否已经请求过
	 */
	private boolean mRequested = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 获得服务对应的登陆助手类 */
		if (Authorize.getInstance() != null && 
				Authorize.getInstance().getCurrentHandler() instanceof WechatLoginHandler) {
			mLoginHandler = Authorize.getInstance().getCurrentHandler();
		} else {
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (!mRequested) {
			IWXAPI iwxapi = WXAPIFactory.createWXAPI(mLoginHandler.mContext, 
					mLoginHandler.getKey().app_id, true);
			// Without the WeChat client the attempt fails at once with -5 and no request is sent.
			if (!iwxapi.isWXAppInstalled()) {
				if (mLoginHandler.getCallBack() != null) {
					mLoginHandler.getCallBack().onFailure(-5);
				}
				mLoginHandler.isRunning = false;
				/** 判断activity状态 */
				if (!isFinishing()) {
					finish();
				}
				return;
			}
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			/** 用于保持请求和回调的状态，授权请求后原样带回给第三方。 */
			req.state = "com.sohu.newsclient.test";
			iwxapi.sendReq(req);
			// Setting the flag after sendReq makes the next onResume take the completion branch
			// instead of sending again.
			mRequested = true;
		} else {
			boolean isCallback = ((WechatLoginHandler) mLoginHandler).isResponse();
			if (!isResp && !isCallback) {
				if (mLoginHandler.getCallBack() != null) {
					mLoginHandler.getCallBack().onFailure(-3);
				}
			}
			mLoginHandler.isRunning = false;
			if (!isFinishing()) {
				finish();
			}
		}
	}
}

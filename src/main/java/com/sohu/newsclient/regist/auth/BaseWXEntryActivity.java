/*
 * Base activity that receives WeChat SDK callbacks and turns an authorization response into a
 * result for the WeChat login handler that the Authorize singleton currently holds. onCreate
 * captures that handler, optionally builds the IWXAPI and hands it the launching intent, and
 * onNewIntent repeats that hand-off for later intents. The SDK then calls onReq or onResp here,
 * and onResp either passes the auth code on for a token or reports a failure code. It then sets
 * the shared WechatTransitActivity.isResp flag and clears the handler's running flag. Subclasses
 * supply the app id and may turn off API creation or auto-finish.
 */
package com.sohu.newsclient.regist.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public abstract class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * 微信SDK核心接口
	 */
	protected IWXAPI mIWXAPI;
	
	/**
	 * 对应的登陆助手类
	 */
	private WechatLoginHandler mLoginHandler;
	
	/**
	 * 获取微信Id
	 * @return 微信AppId
	 */
	protected abstract String getAppId();
	
	/**
	 * 是否自动在这类中创建{@code IWXAPI}对象，假如开发者不需要IWXAPI，
	 * 则可重写该返回false
	 * @return 是否自动创建
	 */
	protected boolean isAutoCreateWXAPI() {
		return true;
	}
	
	/**
	 * 是否自动在{@link #onReq(BaseReq)}后执行{@link #finish()}
	 * <br>
	 * <b>NOTE：</b>假如重写了{@link #onReq(BaseReq)}请留意该方法
	 * @return 是否自动结束
	 */
	protected boolean isAutoFinishAfterOnReq() {
		return true;
	}
	
	/**
	 * 是否自动在{@link #onResp(BaseResp)}后执行{@link #finish()}
	 * <br>
	 * <b>NOTE：</b>假如重写了{@link #onResp(BaseResp)}请留意该方法
	 * @return 是否自动结束
	 */
	protected boolean isAutoFinishAfterOnResp() {
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The handler is captured only when the current one is a WechatLoginHandler; otherwise
		// mLoginHandler stays null and onResp forwards nothing to it.
		if (Authorize.getInstance() != null && 
				Authorize.getInstance().getCurrentHandler() instanceof WechatLoginHandler) {
			mLoginHandler = (WechatLoginHandler) Authorize.getInstance().getCurrentHandler();
		}
		if (isAutoCreateWXAPI()) {
			mIWXAPI = WXAPIFactory.createWXAPI(this, getAppId(), true);
			// registerApp runs only when the WeChat client is installed, but handleIntent runs
			// either way.
			if (mIWXAPI.isWXAppInstalled()) {
				mIWXAPI.registerApp(getAppId());
			}
			mIWXAPI.handleIntent(getIntent(), this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		/** 释放{@code IWXAPI} */
		if (mIWXAPI != null) {
			mIWXAPI.detach();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() pointing at the newest intent for any later reads.
		setIntent(intent);
		if (mIWXAPI != null) {
			mIWXAPI.handleIntent(intent, this);
		}
	}
	
	@Override
	@CallSuper
	public void onReq(BaseReq baseReq) {
		if (isAutoFinishAfterOnReq()) {
			finish();
		}
	}
	
	@Override
	@CallSuper
	public void onResp(BaseResp baseResp) {
		// The switch maps codes: ERR_USER_CANCEL reports -3, ERR_AUTH_DENIED reports -4, any other
		// non-OK code reports -2, and ERR_OK passes the auth code to getWeChatToken. Responses
		// that are not SendAuth.Resp skip this block and only reach the finish step.
		if (mLoginHandler != null && baseResp instanceof SendAuth.Resp) {
			switch (baseResp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				if (mLoginHandler.getCallBack() != null) {
					mLoginHandler.getCallBack().onFailure(-4);
				}
				break;
			case BaseResp.ErrCode.ERR_OK:
				mLoginHandler.getWeChatToken(((SendAuth.Resp) baseResp).code);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				if (mLoginHandler.getCallBack() != null) {
					mLoginHandler.getCallBack().onFailure(-3);
				}
				break;
			default:
				if (mLoginHandler.getCallBack() != null) {
					mLoginHandler.getCallBack().onFailure(-2);
				}
				break;
			}
			/** 标记已收到回调 */
			WechatTransitActivity.isResp = true;
			/** 通知结束，请求token过程默认完成*/
			mLoginHandler.isRunning = false;
		}
		// Finishing comes after the flags are set, and it happens whether or not the response was
		// handled above.
		if (isAutoFinishAfterOnResp()) {
			finish();
		}
	}
}

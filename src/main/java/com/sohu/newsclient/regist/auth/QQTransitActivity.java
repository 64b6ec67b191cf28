/*
 * Activity that starts a QQ login through the Tencent SDK for the QQLoginHandler currently held by
 * Authorize and routes the result back. onCreate creates the Tencent instance, logs out an invalid
 * session, and calls login with a QQLoginListener wired to this activity's QQLoginMessageHandler.
 * Results delivered through onActivityResult go back to the SDK with that same listener. The
 * message handler writes the token fields into this activity's package-private fields.
 */
package com.sohu.newsclient.regist.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.Tencent;

/**
 * QQ登陆的中转Activity，通过{@link Tencent#login(Activity, String, com.tencent.tauth.IUiListener)}
 * 发起登录，并由{@link QQLoginListener}承接登陆的回调
 * @see {@link QQLoginHandler}
 *
 */
public class QQTransitActivity extends Activity {

	/**
	 * 完成后回调的消息处理器实现
	 */
	private QQLoginListener mLoginListener;
	
	/**
	 * 消息处理器
	 */
	private QQLoginMessageHandler mMessageHandler = new QQLoginMessageHandler(this);
	
	/**
	 * 对应的登陆助手类
	 */
	QQLoginHandler mQQLoginHandler;
	/**
	 * Token过期时间
	 */
	String mExpiresIn;
	/**
	 * {@link Tencent}唯一id
	 */
	String mOpenId;
	/**
	 * 访问的token
	 */
	String mAccessToken;

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only these two request codes are handed to the SDK; other results are ignored here.
		if (requestCode == 11101 
				|| requestCode == 10102) {
			Tencent.onActivityResultData(requestCode, resultCode, data, 
					mLoginListener);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 获得服务对应的登陆助手类 */
		if (Authorize.getInstance() != null && 
				Authorize.getInstance().getCurrentHandler() instanceof QQLoginHandler) {
			mQQLoginHandler = (QQLoginHandler) Authorize.getInstance().getCurrentHandler();
			Tencent tencent = Tencent.createInstance(mQQLoginHandler.getKey().app_id, 
					mQQLoginHandler.mContext);
			if (!tencent.isSessionValid()) {
				tencent.logout(this);
			}
			/** 注册监听器 */
			mLoginListener = new QQLoginListener(mMessageHandler);
			/** 登陆过程 */
			tencent.login(this, "all", mLoginListener);
		} else {
			// With no QQ login handler there is nothing to log in for, so the activity closes at
			// once.
			finish();
		}
	}
	
}

/*
 * Adapts the Tencent SDK login listener into Handler messages: each of the three outcomes is
 * posted as a what code, with the success response as obj, and handled on the handler's thread by
 * QQLoginMessageHandler.
 */
package com.sohu.newsclient.regist.auth;

import android.os.Handler;
import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 登陆回调实现
 */
class QQLoginListener implements IUiListener {

	/**
	 * 消息订阅实现
	 */
	private Handler mHandler;
	
	/**
	 * @param handler 消息订阅者
	 */
	public QQLoginListener(Handler handler) {
		mHandler = handler;
	}
	
	@Override
	public void onCancel() {
		Message.obtain(mHandler, QQLoginMessageHandler.WHAT_ERROR_USERCANCEL)
		.sendToTarget();
	}

	@Override
	public void onComplete(Object response) {
		Message.obtain(mHandler, QQLoginMessageHandler.WHAT_LOGIN_SUCCESSED, response)
		.sendToTarget();
	}
	
	@Override
	public void onError(UiError error) {
		// The UiError detail is not forwarded; only the what code is sent.
		Message.obtain(mHandler, QQLoginMessageHandler.WHAT_LOGIN_ERROR)
		.sendToTarget();
	}

}

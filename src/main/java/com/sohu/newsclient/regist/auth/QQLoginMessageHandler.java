/*
 * Handles the messages posted by QQLoginListener for a QQTransitActivity held through a weak
 * reference. A success message stores the expiry, openid and access token on the activity and asks
 * its QQLoginHandler to sync the token. A null payload, an error or a cancel instead reports a
 * failure code through the handler's callback and clears its running flag. Each handled case then
 * finishes the activity.
 */
package com.sohu.newsclient.regist.auth;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 登陆回调消息的处理实现
 */
class QQLoginMessageHandler extends Handler {

	/**
	 * @see #handleMessage(Message)
	 */
	public static final int WHAT_LOGIN_SUCCESSED = 0X00;
	/**
	 * @see #handleMessage(Message)
	 */
	public static final int WHAT_LOGIN_ERROR = 0X01;
	/**
	 * @see #handleMessage(Message)
	 */
	public static final int WHAT_ERROR_USERCANCEL = 0X02;
	
	/**
	 * 消息处理内部会使用到{@link QQTransitActivity}，该类持有activity引用很容易导致内存问题，
	 * 这里使用弱引用进行了处理
	 * @see {@link #handleMessage(Message)}
	 */
	private WeakReference mActivityRef;
	
	/**
	 * @param activity 接收登陆结果的activity
	 */
	public QQLoginMessageHandler(QQTransitActivity activity) {
		mActivityRef = new WeakReference(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		/** 接收时判断ref是否已失效 */
		QQTransitActivity activity = 
				(QQTransitActivity) mActivityRef.get();
		// Messages that arrive after the activity has been collected are dropped, so no callback
		// fires for them.
		if (activity == null) {
			return;
		}
		
		switch (msg.what) {
		case WHAT_LOGIN_SUCCESSED:
		{
			if (msg.obj != null) {
				// The cast expects the success payload to be a JSONObject; optString yields an
				// empty string for a missing key.
				JSONObject object = (JSONObject) msg.obj;
				activity.mExpiresIn = object.optString(
						"expires_in");
				activity.mOpenId = object.optString(
						"openid");
				activity.mAccessToken = object.optString(
						"access_token");
				/** 同步验证token */
				activity.mQQLoginHandler.syncToken(activity.mAccessToken, activity.mExpiresIn, 
						"6", activity.mOpenId);
			} else {
				if (activity.mQQLoginHandler.getCallBack() != null) {
					activity.mQQLoginHandler.getCallBack().onFailure(-2);
				}
				// Only the failure paths clear isRunning here; the token-sync path leaves it
				// unchanged.
				activity.mQQLoginHandler.isRunning = false;
			}
			
			activity.finish();
			break;
		}
		case WHAT_LOGIN_ERROR:
		{
			if (activity.mQQLoginHandler.getCallBack() != null) {
				activity.mQQLoginHandler.getCallBack().onFailure(-2);
			}
			activity.mQQLoginHandler.isRunning = false;
			
			activity.finish();
			break;
		}
		case WHAT_ERROR_USERCANCEL:
		{
			if (activity.mQQLoginHandler.getCallBack() != null) {
				activity.mQQLoginHandler.getCallBack().onFailure(-3);
			}
			activity.mQQLoginHandler.isRunning = false;
			
			activity.finish();
			break;
		}
		default:
			break;
		}
	}
}

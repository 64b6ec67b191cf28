package com.sohu.newsclient.regist.auth;

import android.content.Context;

/**
 * Stand-in for the news kit's base of a sign-in with one service (not in this tree): the app key,
 * the caller's callback and whether the sign-in is running. {@link #login()} makes it the current
 * sign-in and starts the service's transit screen.
 */
public abstract class AuthLoginHandler {

	/** The caller's answer: a failure code (-2 error, -3 cancelled, -4 denied, -5 app missing). */
	public interface LoginCallBack {
		void onSuccess(String openId, String accessToken);

		void onFailure(int code);
	}

	/** The service's app key. */
	public static class AuthKey {
		public String app_id;

		public AuthKey(String appId) {
			app_id = appId;
		}
	}

	public Context mContext;
	public boolean isRunning;
	private final AuthKey key;
	private final LoginCallBack callBack;

	protected AuthLoginHandler(Context context, String appId, LoginCallBack callBack) {
		mContext = context.getApplicationContext();
		key = new AuthKey(appId);
		this.callBack = callBack;
	}

	public AuthKey getKey() {
		return key;
	}

	public LoginCallBack getCallBack() {
		return callBack;
	}

	public void login() {
		isRunning = true;
		Authorize.getInstance().setCurrentHandler(this);
		startTransit();
	}

	/** Starts the screen that talks to the service. */
	protected abstract void startTransit();
}

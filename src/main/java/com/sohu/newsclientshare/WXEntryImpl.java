/*
 * Handles WeChat callbacks for a host activity, for both login and share. Login requests close the
 * activity. Login responses go to a WechatLoginHandler, either passed in or the one Authorize
 * currently holds, which receives the auth code or a failure code. Share responses first bring the
 * app's web view task to the front, then toast the result and close the activity on success or
 * cancel.
 */
package com.sohu.newsclientshare;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.sohu.newsclient.regist.auth.Authorize;
import com.sohu.newsclient.regist.auth.WechatLoginHandler;
import com.sohu.newsclient.regist.auth.WechatTransitActivity;
import com.sohu.newsclientshare.utils.CustomToast;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;

import java.util.List;

public class WXEntryImpl  {
	private Activity mActivity;

	public WXEntryImpl(Activity activity) {
		this.mActivity = activity;
	}

	public void onLoginReq(BaseReq req) {
		// 不允许微信登录请求
		mActivity.finish();
	}

	public void onLoginResp(BaseResp resp) {
		onLoginResp(resp, null);
	}
	
	/**
	 * Failure codes passed on: denied -4, cancelled -3, any other error -2; on success the code
	 * from SendAuth.Resp goes to getWeChatToken.
	 */
	protected void onLoginResp(BaseResp resp, WechatLoginHandler handler) {

		if (handler == null
				&& Authorize.getInstance().getCurrentHandler() instanceof WechatLoginHandler) {
			handler = (WechatLoginHandler) Authorize.getInstance()
					.getCurrentHandler();
		}
		// Without a handler or a SendAuth.Resp, this returns before the flags below are touched.
		if (handler == null) {
			return;
		}
		if (!(resp instanceof SendAuth.Resp)) {
			return;
		}

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			// 用户拒绝授权
			if (handler.getCallBack() != null) {
				handler.getCallBack().onFailure(-4);
			}

			break;

		case BaseResp.ErrCode.ERR_USER_CANCEL:
			// 取消,用户取消操作
			if (handler.getCallBack() != null) {
				handler.getCallBack().onFailure(-3);
			}
			break;

		case BaseResp.ErrCode.ERR_OK:
			SendAuth.Resp newResp = (SendAuth.Resp) resp;
			String code = newResp.code;
			handler.getWeChatToken(code);
			break;

		default:
			if (handler.getCallBack() != null) {
				handler.getCallBack().onFailure(-2);
			}
			break;
		}
		// Reached for every auth response that was handled, so the transit activity sees a reply
		// and the handler is free for another login.
		WechatTransitActivity.isResp = true;
		handler.isRunning = false;
	}

	// 微信发送请求到第三方应用时，会 回调到该方法
	public void onShareReq(BaseReq req) {
		Log.e("hwp", "request wx ");
		switch (req.getType()) {
		// Type 4 is handled as a show-message request, as the cast shows; other types are ignored
		// and leave the activity open.
		case 4:// 微信要求展示消息
			goToShowMsg((ShowMessageFromWX.Req) req);
			break;
		default:
			break;
		}
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	public void onShareResp(BaseResp resp) {
		try {
			// Runs before the toast; a failure here is only printed, so the result is still
			// reported.
			runApp(mActivity, mActivity.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:// 分享成功
			CustomToast.showFinish(mActivity, R.string.ncs_share_result_success).show();
			if (!mActivity.isFinishing()) {
				finishView();
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:// 用户取消
			CustomToast.showMessage(mActivity, R.string.ncs_share_result_cancel).show();
			if (!mActivity.isFinishing()) {
				finishView();
			}
			break;
		// Denied and unknown results toast but do not finish the activity.
		case BaseResp.ErrCode.ERR_AUTH_DENIED:// 分享被拒绝
			CustomToast.showWarning(mActivity, R.string.ncs_share_result_deny).show();
			break;
		default:
			CustomToast.showWarning(mActivity, R.string.ncs_share_result_unknown).show();
			break;
		}
	}

	/**
	 * 微信要求展示消息时，不做展示，直接关闭页面
	 */
	private void goToShowMsg(ShowMessageFromWX.Req showReq) {
		mActivity.finish();
	}

	private void finishView() {
		if (!mActivity.isFinishing()) {
			mActivity.finish();
		}
	}

	protected void runApp(Context context, String pkgName) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans at most 20 running tasks and brings forward the first whose top activity is this
		// app's NewWebViewActivity; if none matches, nothing moves.
		List<ActivityManager.RunningTaskInfo> l = am.getRunningTasks(20);

		for (ActivityManager.RunningTaskInfo info : l) {
			if (info.topActivity.getPackageName().equals(
					context.getPackageName())
					&& ("com.sohu.newsclient.app.news.NewWebViewActivity")
							.equals(info.topActivity.getClassName())) {
				am.moveTaskToFront(info.id, 0);
				break;
			}
		}
	}

}

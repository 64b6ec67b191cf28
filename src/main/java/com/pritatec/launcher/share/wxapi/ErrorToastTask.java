/*
 * Runnable that shows a share-error toast. The string resource id is chosen by
 * ShareResultListener.onError from the failing exception.
 */
package com.pritatec.launcher.share.wxapi;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.util.ToastUtil;

class ErrorToastTask implements Runnable {
	
	final ShareActivity.ShareResultListener listener;
	final int messageId;

	ErrorToastTask(ShareActivity.ShareResultListener listener, int messageId) {
		this.listener = listener;
		this.messageId = messageId;
	}
	
	@Override
	public void run() {
		// The application context lets the toast appear even though onError finishes the activity
		// right after posting this task.
		ToastUtil.showToastText(LauncherApplication.getContext(), listener.shareActivity.getString(messageId)).show();
	}

}

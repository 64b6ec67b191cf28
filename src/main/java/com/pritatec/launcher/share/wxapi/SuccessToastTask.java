/*
 * Runnable that shows the share-succeeded toast. ShareResultListener.onComplete posts it to the
 * main looper.
 */
package com.pritatec.launcher.share.wxapi;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.util.ToastUtil;

class SuccessToastTask implements Runnable {
	
	final ShareActivity.ShareResultListener listener;

	SuccessToastTask(ShareActivity.ShareResultListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		// Uses the application context, because the activity is finished right after this task is
		// posted.
		ToastUtil.showToastText(LauncherApplication.getContext(), listener.shareActivity.getString(R.string.share_success)).show();
	}

}

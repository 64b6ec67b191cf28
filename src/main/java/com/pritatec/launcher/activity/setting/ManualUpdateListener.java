package com.pritatec.launcher.activity.setting;

import com.pritatec.launcher.R;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.ToastUtil;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * Result of the update check the user starts from the settings page: closes the loading dialog,
 * then opens the update prompt, or says the version is the newest, or that the check failed.
 */
class ManualUpdateListener implements UmengUpdateListener {
	final SettingActivity activity;

	ManualUpdateListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		activity.dismissLoading();
		switch (updateStatus) {
		case 0:
			AppUtils.startUpdateActivity(activity, updateInfo);
			break;
		case 1:
			ToastUtil.showToastRes(activity, R.string.setting_is_new_version).show();
			break;
		default:
			ToastUtil.showToastRes(activity, R.string.socket_fail).show();
			break;
		}
	}
}

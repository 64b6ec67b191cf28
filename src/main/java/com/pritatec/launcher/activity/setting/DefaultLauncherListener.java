package com.pritatec.launcher.activity.setting;

import android.view.View;

import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;

/**
 * OK of the settings page's "cancel default launcher" dialog: clears this launcher as the default
 * home, unchecks its box and closes the dialog.
 */
class DefaultLauncherListener implements View.OnClickListener {
	final SettingActivity activity;

	DefaultLauncherListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.getPackageManager().clearPackagePreferredActivities(activity.getPackageName());
		activity.defaultDesktopCheck.setChecked(false);
		activity.confirmDialog.dismiss();
		EventTracker.logEventRes(activity, R.string.V100_deskset_Setdefaultdesktop_close_click);
	}
}

package com.pritatec.launcher.features.uninstall;

import android.view.View;

import com.pritatec.launcher.R;

/**
 * Buttons of the uninstall screen: "give advice" opens the feedback form, "just uninstall" asks the
 * system to uninstall the launcher.
 */
class ActivityClickListener implements View.OnClickListener {
	final UninstallActivity activity;

	ActivityClickListener(UninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sub_as_btn:
			activity.showFeedbackFragment();
			break;
		case R.id.just_uninstall_btn:
			UninstallRequest.start(activity);
			break;
		}
	}
}

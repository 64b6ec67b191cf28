package com.pritatec.launcher.features.uninstall;

import android.view.View;

/**
 * Feedback link of the uninstall screen: opens the feedback form.
 */
class FeedbackClickListener implements View.OnClickListener {
	final UninstallActivity activity;

	FeedbackClickListener(UninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showFeedbackFragment();
	}
}

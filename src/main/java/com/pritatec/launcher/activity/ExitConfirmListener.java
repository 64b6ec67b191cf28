package com.pritatec.launcher.activity;

import android.view.View;

/**
 * Leaves the DIY editor without saving once the user confirms.
 */
class ExitConfirmListener implements View.OnClickListener {

	private final DIYLockScreenActivity activity;

	ExitConfirmListener(DIYLockScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

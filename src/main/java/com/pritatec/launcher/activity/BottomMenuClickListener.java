package com.pritatec.launcher.activity;

import android.view.View;

/**
 * Opens the DIY editor tab (wallpaper or text) whose button was pressed.
 */
class BottomMenuClickListener implements View.OnClickListener {

	private final DIYLockScreenActivity activity;

	BottomMenuClickListener(DIYLockScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectTab(v.getId());
	}
}

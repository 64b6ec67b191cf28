package com.pritatec.launcher.activity;

import android.view.MotionEvent;
import android.view.View;

/** Keeps touches on the detail screen's open panel from reaching the views below it. */
class PanelTouchListener implements View.OnTouchListener {
	private final ThemeDetailsActivity activity;

	PanelTouchListener(ThemeDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return v.isEnabled();
	}
}

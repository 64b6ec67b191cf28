package com.pritatec.launcher.activity;

import android.view.View;

/**
 * Closes the guide window when its button is pressed.
 */
class GuideButtonClickListener implements View.OnClickListener {

	private final GuideWindowActivity activity;

	GuideButtonClickListener(GuideWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

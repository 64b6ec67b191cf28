package com.pritatec.launcher.activity;

import android.view.View;

/**
 * A tap on the empty DIY panel drops the selection and closes the edit bar.
 */
class PanelClickListener implements View.OnClickListener {

	private final DIYLockScreenActivity activity;

	PanelClickListener(DIYLockScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.panelView.removeSelected();
		activity.applyEffect(null);
		activity.hideEditPanel();
	}
}

/*
 * Tapping the view this listener is attached to makes the status bar activity save its state and
 * exit.
 */
package com.pritatec.launcher.activity;

import android.view.View;

class ActivityBackClickListener implements View.OnClickListener {

	final StatusBarActivity activity;

	ActivityBackClickListener(final StatusBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveAndExit();
	}
}

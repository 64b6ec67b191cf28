/*
 * Closes the given activity when the view it is set on is clicked.
 */
package com.pritatec.launcher.activity;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {

	final BaseActivity activity;

	FinishOnClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

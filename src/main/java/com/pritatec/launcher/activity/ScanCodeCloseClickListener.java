/*
 * Closes the scan code activity when the view it is attached to is clicked.
 */
package com.pritatec.launcher.activity;

import android.view.View;

class ScanCodeCloseClickListener implements View.OnClickListener {

	final ScanCodeActivity activity;

	ScanCodeCloseClickListener(ScanCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

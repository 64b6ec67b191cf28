/*
 * Finishes the feedback activity whenever the dialog this listener is attached to is dismissed, by
 * any path, reaching the activity through the callback.
 */
package com.pritatec.launcher.activity.setting;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class FinishOnDismissListener implements OnDismissListener {
	final OptimizationSubmitCallback callback;

	FinishOnDismissListener(OptimizationSubmitCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		callback.activity.finish();
	}
}

package com.pritatec.launcher.activity.setting;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows or hides the keyboard for the plan screen's input field.
 */
class SoftInputRunnable implements Runnable {
	final OptimizationPlanActivity activity;
	final boolean show;
	
	SoftInputRunnable(OptimizationPlanActivity activity, boolean show) {
		this.activity = activity;
		this.show = show;
	}
	
	@Override
	public void run() {
		InputMethodManager inputManager = (InputMethodManager) activity.inputEdit.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (show) {
			// No show flags. This only shows, so the keyboard stays up if it is already up.
			inputManager.showSoftInput(activity.inputEdit, 0);
		} else {
			inputManager.hideSoftInputFromWindow(activity.inputEdit.getWindowToken(), 0);
		}
	}
}

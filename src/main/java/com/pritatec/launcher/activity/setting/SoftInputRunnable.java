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
			// No show flags, and hide flag 2 is HIDE_NOT_ALWAYS. This toggles, so it hides the
			// keyboard if it is already up.
			inputManager.toggleSoftInput(0, 2);
		} else {
			inputManager.hideSoftInputFromWindow(activity.inputEdit.getWindowToken(), 0);
		}
	}
}

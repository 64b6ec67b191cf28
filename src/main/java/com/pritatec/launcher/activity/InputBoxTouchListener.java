/*
 * Hides the soft keyboard whenever the view is touched; returning false leaves the touch to the
 * view's own handling.
 */
package com.pritatec.launcher.activity;

import android.view.MotionEvent;
import android.view.View;

class InputBoxTouchListener implements View.OnTouchListener {

	final BroswerInputBoxActivity activity;

	InputBoxTouchListener(BroswerInputBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent even) {
		activity.hideKeyboard(activity, v);
		return false;
	}
}

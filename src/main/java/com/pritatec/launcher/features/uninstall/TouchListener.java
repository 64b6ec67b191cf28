package com.pritatec.launcher.features.uninstall;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Opens the keyboard when an input field of the uninstall feedback form is tapped.
 */
class TouchListener implements View.OnTouchListener {
	final UninstallFbFragment fragment;

	TouchListener(UninstallFbFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && !fragment.keyboardShown) {
			fragment.showKeyboard((EditText) view);
		}
		return false;
	}
}

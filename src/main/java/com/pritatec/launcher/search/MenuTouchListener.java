/*
 * Closes the item popup when a touch lands outside it and consumes that touch. Other touches
 * return false so the popup handles them normally.
 */
package com.pritatec.launcher.search;

import android.view.MotionEvent;
import android.view.View;

class MenuTouchListener implements View.OnTouchListener {

	final SearchViewLayout layout;

	MenuTouchListener(SearchViewLayout layout) {

		this.layout = layout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			layout.menuPopup.dismiss();
			return true;
		}
		return false;
	}
}

package com.pritatec.launcher.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ResultSearchActionListener implements TextView.OnEditorActionListener {

	final BroswerResultActivity activity;

	ResultSearchActionListener(BroswerResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Send or an Enter key press runs the search once; other actions fall through to default
		// handling.
		if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
			if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
				activity.performSearch();
			}
			handled = true;
		}
		return handled;
	}
}

/*
 * Starts a search from the browser input box on the keyboard's send action or on an Enter key
 * event. It skips the search while the activity is returning from a result or when the box is
 * empty. Such actions are still reported as handled, so the editor's default action never runs for
 * them.
 */
package com.pritatec.launcher.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class InputSearchActionListener implements TextView.OnEditorActionListener {

	final BroswerInputBoxActivity activity;

	InputSearchActionListener(BroswerInputBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEND
				|| (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {

			if (!activity.returningFromResult && !TextUtils.isEmpty(activity.inputBox.getText())) {
				activity.startSearch(activity, activity.inputBox.getText());
			}
			handled = true;
		}
		return handled;
	}
}

/*
 * Key listener for the sort popup's menu layout: a menu key press closes the popup, and every key
 * event is reported as handled.
 */
package com.pritatec.launcher.ui.sort;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener implements View.OnKeyListener {
	final AppSortPopup popup;

	MenuKeyListener(AppSortPopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// 82 is the menu key: pressing it closes the popup.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_MENU)) {
			this.popup.dismiss();
		}
		return true;
	}
}

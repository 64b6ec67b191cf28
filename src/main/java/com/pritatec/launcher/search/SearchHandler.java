/*
 * Runs search and popup-dismiss requests on the layout's thread. The codes match the layout's
 * messageSearch (1) and messageDismiss (11) constants.
 */
package com.pritatec.launcher.search;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {
	final SearchViewLayout layout;

	SearchHandler(SearchViewLayout layout) {

		this.layout = layout;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The argument is the query text at posting time.
			layout.filterApps((String) msg.obj);
			break;
		case 11:
			if (layout.menuPopup != null && layout.menuPopup.isShowing()) {
				layout.menuPopup.dismiss();
			}
		}
	}
}

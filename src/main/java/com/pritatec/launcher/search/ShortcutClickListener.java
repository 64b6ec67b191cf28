/*
 * Handles the popup's add-to-workspace button. It posts the work to the view's queue and logs the
 * tap as an analytics event.
 */
package com.pritatec.launcher.search;

import android.view.View;

import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.apps.AppInfo;

class ShortcutClickListener implements View.OnClickListener {
	final SearchViewLayout layout;
	final AppInfo app;

	ShortcutClickListener(SearchViewLayout layout, AppInfo app) {

		this.layout = layout;
		this.app = app;
	}
	@Override
	public void onClick(View view) {
		view.post(new ShortcutRunnable(this));
		EventTracker.logEventRes(layout.launcher, R.string.V100_T9_addapp);
	}
}

/*
 * Handles the popup's uninstall button. It posts the uninstall request to the view's queue and
 * logs the tap as an analytics event.
 */
package com.pritatec.launcher.search;

import android.view.View;

import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.apps.AppInfo;

class UninstallClickListener implements View.OnClickListener {
	final SearchViewLayout layout;
	final AppInfo app;

	UninstallClickListener(SearchViewLayout layout, AppInfo app) {

		this.layout = layout;
		this.app = app;
	}

	@Override
	public void onClick(View view) {
		view.post(new UninstallRunnable(this));
		EventTracker.logEventRes(layout.launcher, R.string.V100_T9_Uninstallapp);
	}
}

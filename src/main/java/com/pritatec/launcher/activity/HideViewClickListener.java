/*
 * On any click, sets the activity's toutiaoBanner view to GONE, so it disappears and frees its
 * layout space too.
 */
package com.pritatec.launcher.activity;

import android.view.View;

class HideViewClickListener implements View.OnClickListener{

	final InformationDetailsActivity activity;

	HideViewClickListener(InformationDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toutiaoBanner.setVisibility(View.GONE);
	}
}

/*
 * Click handler for the information details screen that sends the user to one fixed link through
 * AppUtils.openUrl, with the activity as the context.
 */
package com.pritatec.launcher.activity;

import android.view.View;

import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.util.AppUtils;

class OpenInfoClickListener implements View.OnClickListener{

	final InformationDetailsActivity activity;

	OpenInfoClickListener(InformationDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the fixed ApiUrls.shortUrl whatever view was clicked.
		AppUtils.openUrl(activity, ApiUrls.shortUrl);
	}
}

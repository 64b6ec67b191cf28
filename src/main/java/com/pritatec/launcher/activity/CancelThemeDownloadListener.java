package com.pritatec.launcher.activity;

import android.view.View;

/** The confirm button of the detail screen's cancel dialog: stops following the theme's download. */
class CancelThemeDownloadListener implements View.OnClickListener {
	private final ThemeDetailsActivity activity;

	CancelThemeDownloadListener(ThemeDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.model.cancelDownload();
	}
}

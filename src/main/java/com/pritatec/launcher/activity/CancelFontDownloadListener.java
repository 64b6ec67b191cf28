package com.pritatec.launcher.activity;

import android.view.View;

/** The confirm button of the font detail screen's cancel dialog: stops following the font's download. */
class CancelFontDownloadListener implements View.OnClickListener {
	private final TypeFaceDetailsActivity activity;

	CancelFontDownloadListener(TypeFaceDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.model.cancelDownload();
	}
}

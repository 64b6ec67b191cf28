/*
 * Handles the OK and cancel buttons of the update screen. OK installs the downloaded update if its
 * file still exists on disk. Otherwise OK starts a download from the stored updateResponse. Either
 * button then calls setupSystemUi, and other view ids are ignored.
 */
package com.pritatec.launcher.activity;

import android.view.View;

import com.pritatec.launcher.R;
import com.pritatec.launcher.util.FileUtils;
import com.umeng.update.UmengUpdateAgent;

class UpdateActionClickListener implements View.OnClickListener {

	final UpdateActivity activity;

	UpdateActionClickListener(UpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.update_button_ok:
				if (activity.downloadedFile == null) {
					UmengUpdateAgent.startDownload(activity, activity.updateResponse);
				} else {
					if (FileUtils.fileExists(activity.downloadedFile.getPath())) {
						UmengUpdateAgent.startInstall(activity, activity.downloadedFile);
					} else {
						UmengUpdateAgent.startDownload(activity, activity.updateResponse);
					}
				}

				activity.setupSystemUi();
				break;
			case R.id.update_button_cancel:
				activity.setupSystemUi();
				break;
		}
	}
}

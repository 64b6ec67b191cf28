/*
 * Handles the OK and cancel buttons of the local update dialog. OK installs the already downloaded
 * update file if it still exists on disk. If there is no file, or the file is gone, OK starts a
 * fresh download from the stored update response. Both buttons then dismiss the dialog content,
 * and clicks on other views do nothing.
 */
package com.pritatec.launcher.activity;

import android.view.View;

import com.pritatec.launcher.R;
import com.pritatec.launcher.util.FileUtils;
import com.umeng.update.UmengUpdateAgent;

class LocalUpdateActionClickListener implements View.OnClickListener {

	final LocalUpdateActivity activity;

	LocalUpdateActionClickListener(LocalUpdateActivity activity) {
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
				
				activity.dismissContent();
				break;
			case R.id.update_button_cancel:
				activity.dismissContent();
				break;
		}
	}

}

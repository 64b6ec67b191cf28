package com.pritatec.launcher.theme.model;

import com.pritatec.launcher.theme.view.DownloadState;

/** On the main thread: tells the model's listener a download's progress, or its end state. */
class ThemeProgressRunnable implements Runnable {
	private final ThemeDetailsModel model;
	private final float progress;
	private final DownloadState end;

	ThemeProgressRunnable(ThemeDetailsModel model, float progress, DownloadState end) {
		this.model = model;
		this.progress = progress;
		this.end = end;
	}

	@Override
	public void run() {
		// a cancelled download is no longer followed
		if (model.state != DownloadState.P_Loading) {
			return;
		}
		if (end == null) {
			model.listener.onDownloadProgress(progress);
		} else {
			model.setState(end);
		}
	}
}

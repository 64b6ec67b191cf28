package com.pritatec.launcher.activity;

import android.content.Intent;

import java.io.File;

/**
 * Reads a saved DIY design into the editor's panel off the main thread, then closes the progress
 * dialog. The intent's "diy_data_selected" extra names the text to select (-1 for none).
 */
class LoadDiyDataThread extends Thread {

	private final DIYLockScreenActivity activity;
	private final File diyFile;
	private final Intent intent;

	LoadDiyDataThread(DIYLockScreenActivity activity, File diyFile, Intent intent) {
		this.activity = activity;
		this.diyFile = diyFile;
		this.intent = intent;
	}

	@Override
	public void run() {
		activity.panelView.load(diyFile.getAbsolutePath(), intent.getIntExtra("diy_data_selected", -1));
		activity.runOnUiThread(new DiyProgressDoneRunnable(activity, false));
	}
}

package com.pritatec.launcher.activity;

/**
 * Writes the DIY design (picture and data file) off the main thread, then closes the progress
 * dialog and the editor.
 */
class SaveDiyDataThread extends Thread {

	private final DIYLockScreenActivity activity;

	SaveDiyDataThread(DIYLockScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.panelView.saveDiy(activity.dataPath);
		activity.runOnUiThread(new DiyProgressDoneRunnable(activity, true));
	}
}

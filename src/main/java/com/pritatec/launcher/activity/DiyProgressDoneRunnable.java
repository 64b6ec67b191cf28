package com.pritatec.launcher.activity;

/**
 * Closes the DIY editor's progress dialog on the main thread, and the editor too after a save.
 */
class DiyProgressDoneRunnable implements Runnable {

	private final DIYLockScreenActivity activity;
	private final boolean finish;

	DiyProgressDoneRunnable(DIYLockScreenActivity activity, boolean finish) {
		this.activity = activity;
		this.finish = finish;
	}

	@Override
	public void run() {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (finish) {
			activity.finish();
		}
	}
}

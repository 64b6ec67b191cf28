package com.pritatec.launcher.activity;

/**
 * Gives touches back to a BaseFragmentActivity once a page animation has run.
 */
class UnlockTouchRunnable implements Runnable {
	private final BaseFragmentActivity activity;

	UnlockTouchRunnable(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.touchLocked = false;
	}
}

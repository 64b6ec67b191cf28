/*
 * Runnable that WindowToast posts to remove the displayed view on its handler's thread.
 */
package com.pritatec.launcher.ui.dialog;

class HideRunnable implements Runnable {
	final WindowToast toast;

	HideRunnable(WindowToast windowToast) {
		toast = windowToast;
	}

	@Override
	public void run() {
		toast.hideNow();
	}
}

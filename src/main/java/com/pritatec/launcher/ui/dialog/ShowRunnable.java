/*
 * Runnable that WindowToast posts to attach the pending view on its handler's thread.
 */
package com.pritatec.launcher.ui.dialog;

class ShowRunnable implements Runnable {
	final WindowToast toast;

	ShowRunnable(WindowToast wt){
		toast=wt;
	}

	@Override public void run() {
		toast.showNow();
	}
}

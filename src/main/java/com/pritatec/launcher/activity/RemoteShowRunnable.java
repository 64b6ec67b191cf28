package com.pritatec.launcher.activity;

class RemoteShowRunnable implements Runnable {

	final RemoteActivity activity;

	RemoteShowRunnable(RemoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Shows the activity's toast, which must already exist when this runs.
		activity.toast.show();
	}
}

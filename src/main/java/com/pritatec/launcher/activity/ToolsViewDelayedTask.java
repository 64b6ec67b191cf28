package com.pritatec.launcher.activity;

/**
 * Runnable that calls the tools activity's setupSystemUi when run, so that call can be posted for
 * later.
 */
class ToolsViewDelayedTask implements Runnable {

	final ToolsViewActivity activity;

	ToolsViewDelayedTask(ToolsViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setupSystemUi();
	}
}

/*
 * Runs a clean started from ProcessesCleanController.onClick: it kills background processes on a
 * worker thread, then, on the main thread, sets the controller's gauge to the new used-memory
 * percentage and shows the result toast, passing the estimated free memory as expectedFreed.
 */
package com.pritatec.launcher.ui.onekeyclean;

import android.os.AsyncTask;

class CleanResultTask extends AsyncTask<Void, Void, Void> {
	
	final ProcessesCleanController controller;
	final long expectedFreed;
	
	CleanResultTask(ProcessesCleanController controller, long expectedFreed) {
		this.controller = controller;
		this.expectedFreed = expectedFreed;
	}

	@Override
	protected Void doInBackground(Void... params) {
		controller.killBackgroundApps(controller.context);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		
		super.onPostExecute(result);
		long availableMemory = ProcessesCleanController.getAvailableMemory(controller.context);
		// Used percentage of RAM, for example total 2048 MB and 512 MB available gives 1536 × 100
		// / 2048 = 75.
		int progress = (int) ((controller.totalMemory - availableMemory) * 100L / controller.totalMemory);

		controller.setProgress(progress);
    	controller.progressWidget.setPercentAnimated(progress, controller);
    	controller.showCleanToast(controller.context, availableMemory, expectedFreed);
	}
}

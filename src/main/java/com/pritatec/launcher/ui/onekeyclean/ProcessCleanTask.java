/*
 * Kills other apps' background processes on an AsyncTask worker thread and does nothing when it
 * finishes, so no gauge update and no toast follow.
 */
package com.pritatec.launcher.ui.onekeyclean;

import android.os.AsyncTask;

class ProcessCleanTask extends AsyncTask<Void, Void, Void> {
    final ProcessesCleanController controller;
    
    ProcessCleanTask(ProcessesCleanController controller) {
    	this.controller = controller;
    	
    }

    @Override
    protected Void doInBackground(Void... params) {
    	controller.killBackgroundApps(controller.context);
    	return null;
    }
    
}

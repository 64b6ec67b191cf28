/*
 * Shows the controller's current toast when run, doing nothing if none has been created yet.
 */
package com.pritatec.launcher.ui.onekeyclean;

class ToastShowRunnable implements Runnable {
    final ProcessesCleanController controller;
    
    ToastShowRunnable(ProcessesCleanController controller) {
    	this.controller = controller;
	    
    }
    public void run() {
        if(controller.toast != null) {
            controller.toast.show();
        }
    }
}

/*
 * Returned by createToastRunnable; when run it shows the controller's toast, if one exists.
 */
package com.pritatec.launcher.ui.onekeyclean;

class ToastShower implements Runnable {
    final ProcessesCleanController controller;
    
    ToastShower(ProcessesCleanController controller) {
    	this.controller = controller;
    	
    }
    public void run() {
        if(controller.toast != null) {
            controller.toast.show();
        }
    }
    
}

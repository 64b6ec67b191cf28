/*
 * Runnable that calls stopLoading on the given model when it is posted.
 */
package com.pritatec.launcher.model;

class ModelStopTask implements Runnable {
    final LauncherModel model;
    
    ModelStopTask(LauncherModel model) {
        this.model = model;
    }
    
    @Override
    public void run() {
        model.stopLoading();
    }
}

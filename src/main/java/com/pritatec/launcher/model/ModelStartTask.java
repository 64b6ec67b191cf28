/*
 * Runnable that calls startLoading on the given model when it is posted.
 */
package com.pritatec.launcher.model;

class ModelStartTask implements Runnable {
    final LauncherModel model;
    
    ModelStartTask(LauncherModel model) {
        this.model = model;
    }
    
    @Override
    public void run() {
        model.startLoading();
    }
}

/*
 * Sets the loader's loading flag back to false when run.
 */
package com.pritatec.launcher.model;

class ResetLoaderFlagTask implements Runnable {
    final LauncherModel.LoaderThread loader;
    final long time;
    
    ResetLoaderFlagTask(LauncherModel.LoaderThread loader, long timeBefore) {
        this.loader = loader;
        this.time = timeBefore;
    }
    
    @Override
    public void run() {
        loader.loading = false;
    }
}

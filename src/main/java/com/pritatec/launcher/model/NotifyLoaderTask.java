package com.pritatec.launcher.model;

class NotifyLoaderTask implements Runnable {
    final LauncherModel.LoaderThread loader;
    
    NotifyLoaderTask(LauncherModel.LoaderThread loader) {
        this.loader = loader;
    }
    
    @Override
    public void run() {
        // finished is set under the loader's monitor, so a thread waiting on it sees the flag when
        // notify wakes it.
        synchronized (this.loader) {
            // to unlock the loader to run the next task
            loader.finished = true;
            loader.notify();
        }
    }
}

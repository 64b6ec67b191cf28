/*
 * Hands a finished batch of load results to the task that should bind them, as chosen by the
 * loader.
 */
package com.pritatec.launcher.model;

import android.os.SystemClock;

import java.util.ArrayList;

class ApplyLoadTask implements Runnable {
    final LauncherModel.LoaderThread loader;
    final LauncherModel.LoadTask task;
    final ArrayList results;
    
    ApplyLoadTask(LauncherModel.LoaderThread loader, LauncherModel.LoadTask task, ArrayList results) {
        this.loader = loader;
        this.task = task;
        this.results = results;
    }
    
    @Override
    public void run() {
        long uptimeAfter = SystemClock.uptimeMillis();
        // findTask picks the bind target from the task passed in. When it returns null, the
        // results are dropped without being bound.
        LauncherModel.LoadTask nextTask = loader.findTask(task);
        if (nextTask != null) {
            nextTask.bindResults(results);
        }
    }
}

/*
 * Runs one launcher background task on its own named thread through the static
 * Launcher.runBackgroundTask, passing the launcher along.
 */
package com.pritatec.launcher;

class LoaderThread extends Thread {
    final Launcher.BackgroundTask task;
    final Launcher launcher;
    LoaderThread(Launcher launcher, String name, Launcher.BackgroundTask task) {
        super(name);
        this.launcher = launcher;
        this.task = task;
    }

    @Override
    public void run() {
        Launcher.runBackgroundTask(launcher, task);

    }
}

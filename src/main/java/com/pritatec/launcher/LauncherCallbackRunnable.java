/*
 * Calls onDelayedCallback on the launcher when run, so that callback can be posted or delayed.
 */
package com.pritatec.launcher;

class LauncherCallbackRunnable implements Runnable {
    final Launcher launcher;

    LauncherCallbackRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.onDelayedCallback();
    }
}

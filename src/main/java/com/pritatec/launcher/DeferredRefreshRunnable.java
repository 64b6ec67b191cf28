/*
 * Calls refresh(false) on the launcher when run, so a refresh can be posted or delayed.
 */
package com.pritatec.launcher;

class DeferredRefreshRunnable implements Runnable {
    final Launcher launcher;

    DeferredRefreshRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.refresh(false);
    }
}

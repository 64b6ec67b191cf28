package com.pritatec.launcher.activity;

/**
 * Shows the memory-clean toast that RemoteActivity prepared.
 */
class RemoteShowRunnable implements Runnable {

    private final RemoteActivity activity;

    RemoteShowRunnable(RemoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toast.show();
    }
}

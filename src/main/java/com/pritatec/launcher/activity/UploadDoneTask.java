package com.pritatec.launcher.activity;

/**
 * Main-thread end of an accepted application: shows the done view.
 */
class UploadDoneTask implements Runnable {
    final UserApplyActivity activity;

    UploadDoneTask(UserApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onUploadSuccess();
    }
}

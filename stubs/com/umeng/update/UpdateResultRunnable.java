// Part of the Umeng update stand-in (see UmengUpdateAgent).
package com.umeng.update;

/** On the main thread: hands a check result to the listener set at that time. */
class UpdateResultRunnable implements Runnable {
    final int status;
    final UpdateResponse response;

    UpdateResultRunnable(int status, UpdateResponse response) {
        this.status = status;
        this.response = response;
    }

    @Override
    public void run() {
        UmengUpdateListener listener = UmengUpdateAgent.listener();
        if (listener != null) {
            listener.onUpdateReturned(status, response);
        }
    }
}

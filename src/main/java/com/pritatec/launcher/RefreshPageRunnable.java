package com.pritatec.launcher;

class RefreshPageRunnable implements Runnable {
    final AppsCustomizePagedView view;

    RefreshPageRunnable(AppsCustomizePagedView appsCustomizePagedView) {
        this.view = appsCustomizePagedView;
    }

    @Override
    public void run() {
        // Holds the view until run and calls refreshPages on it.
        this.view.refreshPages();
    }
}

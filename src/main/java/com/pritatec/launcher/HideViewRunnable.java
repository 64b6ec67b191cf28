package com.pritatec.launcher;

class HideViewRunnable implements Runnable {
    final AppsCustomizePagedView view;

    HideViewRunnable(AppsCustomizePagedView appsCustomizePagedView) {
        this.view = appsCustomizePagedView;
    }

    @Override
    public void run() {
        // INVISIBLE keeps its layout space; a null layout is skipped.
        if (this.view.appsToWorkspaceLayout != null) {
            this.view.appsToWorkspaceLayout.setVisibility(4);
        }
    }
}

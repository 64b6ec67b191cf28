package com.pritatec.launcher.screen;

import android.view.View;

/**
 * Shows the tab content, fills the current tab's page, and only then registers the host as a drop
 * target.
 */
class ShowContentRunnable implements Runnable {
    final CustomizeTabHost host;

    @Override
    public void run() {
        host.tabContent.setVisibility(View.VISIBLE);
        host.tabContent.requestLayout();
        host.tabContent.invalidate();
        // Reselecting the shown tab does nothing, so its page, emptied when the panel last hid, is
        // filled here.
        host.showTabPage(host.currentTab);
        host.launcher.getDragController().addDropTarget(host);
    }

    ShowContentRunnable(CustomizeTabHost customizeTabHost) {
        host = customizeTabHost;
    }
}

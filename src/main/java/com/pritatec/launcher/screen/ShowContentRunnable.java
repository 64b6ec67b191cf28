package com.pritatec.launcher.screen;

import android.view.View;

/**
 * Shows the tab content, reselects the current tab, and only then registers the host as a drop
 * target.
 */
class ShowContentRunnable implements Runnable {
    final CustomizeTabHost host;

    @Override
    public void run() {
        host.tabContent.setVisibility(View.VISIBLE);
        host.tabContent.requestLayout();
        host.tabContent.invalidate();
        host.selectTab(host.currentTab);
        host.launcher.getDragController().addDropTarget(host);
    }

    ShowContentRunnable(CustomizeTabHost customizeTabHost) {
        host = customizeTabHost;
    }
}

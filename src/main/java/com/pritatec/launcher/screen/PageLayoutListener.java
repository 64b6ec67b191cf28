package com.pritatec.launcher.screen;

import android.view.View;

/**
 * Waits for a tab page that had no items yet to be laid out with them, then lets its items grow
 * in once and stops listening.
 */
class PageLayoutListener implements View.OnLayoutChangeListener {
    final CustomizeTabHost host;
    final CustomizePageView pageView;

    PageLayoutListener(CustomizeTabHost customizeTabHost, CustomizePageView pageView) {
        host = customizeTabHost;
        this.pageView = pageView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (pageView.getChildCount() > 0) {
            pageView.removeOnLayoutChangeListener(this);
            host.animatePageIn(pageView);
        }
    }
}

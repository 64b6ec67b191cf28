package com.pritatec.launcher.ui.components;

/**
 * Shows the news page's content; posted shortly after the news page came into view.
 */
class ShowNewsTask implements Runnable {
    final LauncherPageView pageView;

    ShowNewsTask(LauncherPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void run() {
        pageView.showNewsScreen();
    }
}

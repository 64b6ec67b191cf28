package com.pritatec.launcher.ui.components;

/**
 * Follows the scroll of the launcher's pages while the news page is attached: once the news page
 * (page 0) is fully in view, its content is shown.
 */
class PageScrollListener implements PageSwitchListener {
    final LauncherPageView pageView;

    PageScrollListener(LauncherPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
        if (page == 0 && positionOffsetPixels == 0) {
            pageView.scheduleNewsAttach();
        }
    }
}

package com.pritatec.launcher.theme;

import android.support.v4.view.ViewPager;

import com.pritatec.launcher.screen.wallpaper.view.BaseWallpaperPage;

import java.util.List;

/**
 * Once a pager of wallpaper tabs has made its pages, tells the page shown first that it is shown,
 * so it loads its first list as a page swiped to does.
 */
class FirstPageLoadTask implements Runnable {
    final ViewPager viewPager;
    final List<BaseWallpaperPage> pages;

    FirstPageLoadTask(ViewPager viewPager, List<BaseWallpaperPage> pages) {
        this.viewPager = viewPager;
        this.pages = pages;
    }

    @Override
    public void run() {
        int current = viewPager.getCurrentItem();
        if (current < pages.size() && pages.get(current) != null) {
            pages.get(current).showEmptyState();
        }
    }
}

package com.pritatec.launcher.ui.components;

/**
 * Told while a paged view scrolls between its pages.
 */
public interface PageSwitchListener {

    void onPageScrolled(int page, float positionOffset, int positionOffsetPixels);
}

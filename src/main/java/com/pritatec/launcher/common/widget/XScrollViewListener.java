package com.pritatec.launcher.common.widget;

/**
 * Asked by the pull-up grids for the next page when the footer is pulled or the end is reached.
 */
public interface XScrollViewListener {
    void onLoadMore();
}

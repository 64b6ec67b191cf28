package com.pritatec.launcher.common.widget;

/**
 * Receives XListView's pull-down refresh and pull-up load-more requests.
 */
public interface XListViewListener {
    void onRefresh();

    void onLoadMore();

    /** Called as the header comes into view, so the listener can set the last refresh time. */
    default void onUpdateHeaderTime() {
    }
}

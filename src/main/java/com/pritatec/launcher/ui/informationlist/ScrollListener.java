/*
 * Marks the center's adapter paused only during a fling, so slow touch scrolling unpauses it. Once
 * scrolling goes idle, it calls notifyDataSetChanged; per-frame scroll events are ignored.
 */
package com.pritatec.launcher.ui.informationlist;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {

    final InformationUserCenter center;

    ScrollListener(InformationUserCenter center) {
        this.center = center;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        center.adapter.setPaused(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            center.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}

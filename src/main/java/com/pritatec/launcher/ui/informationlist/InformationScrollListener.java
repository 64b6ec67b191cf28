/*
 * Passes the list's scroll state to the InformationListView adapter. The scrolling flag is true
 * only during a fling, and returning to idle rebinds the visible rows so their images load with
 * the flag cleared.
 */
package com.pritatec.launcher.ui.informationlist;

import android.widget.AbsListView;

/** 资讯页面的OnScrollListener */
class InformationScrollListener implements AbsListView.OnScrollListener {
	final InformationListView owner;

	InformationScrollListener(InformationListView informationListView) {
		this.owner = informationListView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int pScrollState) {
		owner.adapter.setScrolling(pScrollState == SCROLL_STATE_FLING);
		if (pScrollState == SCROLL_STATE_IDLE) {
			owner.adapter.notifyDataSetChanged();
		}
	}
}

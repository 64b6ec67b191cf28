package com.pritatec.launcher.homepage;

import android.support.v7.widget.RecyclerView;

import com.pritatec.launcher.ui.recyclerview.LoadingState;
import com.pritatec.launcher.ui.recyclerview.LoadingStateHelper;
import com.pritatec.launcher.ui.recyclerview.ScrollListener;

/**
 * Asks for the next trace page when the list reaches its end, while there is one and none is
 * loading.
 */
class LoadMoreScrollListener extends ScrollListener {
    final MyTraceActivity activity;

    LoadMoreScrollListener(MyTraceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadNextPage(RecyclerView recyclerView) {
        if (activity.hasMore && LoadingStateHelper.getState(recyclerView) != LoadingState.Loading) {
            LoadingStateHelper.setState(recyclerView, LoadingState.Loading);
            activity.presenter.loadPage(activity.pageIndex, activity.pageSize);
        }
    }
}

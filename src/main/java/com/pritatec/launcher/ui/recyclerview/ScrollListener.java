package com.pritatec.launcher.ui.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when a list scrolled down shows its last row and its footer is not
 * already loading.
 */
public abstract class ScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (dy <= 0 || !(manager instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        if (last >= manager.getItemCount() - 1
                && LoadingStateHelper.getState(recyclerView) != LoadingState.Loading) {
            onLoadNextPage(recyclerView);
        }
    }

    public abstract void onLoadNextPage(RecyclerView recyclerView);
}

/*
 * Forwards the change notices of a wrapped adapter to its WrapperAdapter, so the wrapper's
 * RecyclerView sees inner changes. Positions pass through unchanged because the footer always
 * comes after the inner items.
 */
package com.pritatec.launcher.ui.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * Passes a wrapped adapter's changes on to its WrapperAdapter.
 */
class WrappedDataObserver extends RecyclerView.AdapterDataObserver {
    private final WrapperAdapter wrapper;

    WrappedDataObserver(WrapperAdapter wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onChanged() {
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        wrapper.notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        wrapper.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        wrapper.notifyItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        // A move is reported as a full data change rather than as a ranged move.
        wrapper.notifyDataSetChanged();
    }
}

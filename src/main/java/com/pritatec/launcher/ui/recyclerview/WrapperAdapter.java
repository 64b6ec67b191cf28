/*
 * Shows an inner adapter's items followed by at most one footer row. Wrapper position n maps
 * directly to inner position n. Positions at or past the inner count are the footer, typed
 * TYPE_FOOTER and given a FooterHolder around the stored view. The constructor registers a
 * WrappedDataObserver so inner changes reach the wrapper's observers, and setFooterView triggers a
 * full refresh.
 */
package com.pritatec.launcher.ui.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a RecyclerView adapter and appends one footer view (such as a LoadingFooter) after its
 * items; changes of the wrapped adapter are passed on.
 */
public class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** View type of the footer row, out of the range wrapped adapters use. */
    static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> innerAdapter;
    private View footerView;

    @SuppressWarnings("unchecked")
    public WrapperAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> innerAdapter) {
        // Unchecked cast: holders made by the inner adapter are handed back to it unchanged, so
        // its binding always gets its own holder type.
        this.innerAdapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) innerAdapter;
        this.innerAdapter.registerAdapterDataObserver(new WrappedDataObserver(this));
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * 0 with no footer view, otherwise 1; for example, 5 inner items plus a footer give a count of
     * 6, with the footer at position 5.
     */
    private int footerCount() {
        return footerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= innerAdapter.getItemCount()) {
            return TYPE_FOOTER;
        }
        return innerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The same footerView instance is used for every footer holder created.
            return new FooterHolder(footerView);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer row is never bound; its view is shown as it was set.
        if (position < innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, position);
        }
    }
}

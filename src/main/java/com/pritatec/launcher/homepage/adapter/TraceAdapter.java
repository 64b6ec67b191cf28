/*
 * Holds the trace entries in memory and binds each one to a row; each TraceHolder sends taps back
 * through the shared listener. addData appends pages in the order they arrive. remove drops an
 * entry only from this list and then tells the listener, leaving any server call to it.
 */
package com.pritatec.launcher.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.homepage.bean.TraceItem;
import com.pritatec.launcher.homepage.presenter.TraceListener;
import com.pritatec.launcher.imageload.CommonAsyncImageView;
import com.pritatec.launcher.imageload.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the user's trace: thumbnail, title and time; a row opens its wallpaper, its delete
 * button takes it off the list.
 */
public class TraceAdapter extends RecyclerView.Adapter<TraceHolder> {
    final Context context;
    final TraceListener listener;
    final List<TraceItem> items = new ArrayList<TraceItem>();

    public TraceAdapter(Context context, TraceListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void addData(List<TraceItem> data) {
        items.addAll(data);
        // Redraws every row, not just the new ones; duplicate entries from a repeated page are
        // kept.
        notifyDataSetChanged();
    }

    public boolean hasData() {
        return !items.isEmpty();
    }

    @Override
    public TraceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TraceHolder(this, LayoutInflater.from(context).inflate(R.layout.trace_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TraceHolder holder, int position) {
        TraceItem item = items.get(position);
        // The holder keeps its entry so its clicks act on the item it currently shows after the
        // row is reused.
        holder.item = item;
        ImageLoader.getInstance().load((CommonAsyncImageView) holder.itemView.findViewById(R.id.trace_thumb), item.thumb_url);
        ((TextView) holder.itemView.findViewById(R.id.trace_title)).setText(item.title);
        ((TextView) holder.itemView.findViewById(R.id.trace_time)).setText(
                DateUtils.getRelativeTimeSpanString(item.time * 1000L));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Takes an entry off the list and tells the screen. */
    void remove(TraceItem item) {
        // TraceItem has no equals, so this matches by identity and removes only the bound object
        // itself.
        items.remove(item);
        notifyDataSetChanged();
        listener.reloadAfterChange(item);
    }
}

/*
 * One listener serves both the row and its delete button, and it tells them apart by the clicked
 * view's id.
 */
package com.pritatec.launcher.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pritatec.launcher.R;
import com.pritatec.launcher.homepage.bean.TraceItem;

/**
 * One trace row: a tap opens its wallpaper, the delete button removes it.
 */
class TraceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final TraceAdapter adapter;
    TraceItem item;

    TraceHolder(TraceAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        itemView.setOnClickListener(this);
        itemView.findViewById(R.id.trace_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A holder tapped before its first bind has no entry, so the tap is ignored.
        if (item == null) {
            return;
        }
        if (v.getId() == R.id.trace_delete) {
            adapter.remove(item);
        } else {
            // Any click that is not on the delete button comes from the row itself.
            adapter.listener.openWallpaperDetail(item);
        }
    }
}

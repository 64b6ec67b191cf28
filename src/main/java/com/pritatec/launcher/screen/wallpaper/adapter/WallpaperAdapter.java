/*
 * Base for the wallpaper grid adapters. It holds the shared item list, a center-crop image option
 * set and the tile size that subclasses compute, and it builds each cell in getView through the
 * abstract newItemView. As the scroll listener, it records whether the list is flinging and
 * refreshes all cells when scrolling stops, so subclasses rebind them with the non-fling load
 * flags.
 */
package com.pritatec.launcher.screen.wallpaper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pritatec.launcher.imageload.ImageDisplayOptions;

import java.util.List;

public abstract class WallpaperAdapter extends BaseAdapter implements OnScrollListener {

    /**
     * Stored as the passed list itself, with no copy. Subclasses index it directly by position.
     */
    protected final List<WallpaperItem> items;
    protected ImageDisplayOptions imageOptions;
    protected int itemWidth;
    protected int itemHeight;
    protected boolean isFling;

    public WallpaperAdapter(List<WallpaperItem> wallpaperItems) {
        items = wallpaperItems;

        imageOptions = new ImageDisplayOptions();
        imageOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
    }

    @Override
    public int getCount() {
        // rounded up to an even count so the two-column grid stays filled
        int itemCount = items.size();
        // For example, 5 items give 5 + 1 = 6 cells, and 4 items give 4.
        return itemCount + itemCount % 2;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state other than fling clears the flag, so touch scrolling counts as not flinging.
        isFling = (scrollState == OnScrollListener.SCROLL_STATE_FLING);
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // Rebinding on idle lets visible tiles load again with the non-fling flags.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        Context context = parent.getContext();
        // With no context, convertView is returned unchanged.
        if (context != null) {
            itemView = newItemView(position, itemView, context);
            if (hasItem(position)) {
                // The padding cell past the last item is hidden, since no item exists at its
                // position.
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
            }
        }

        return itemView;
    }

    public boolean hasItem(int position) {
        return position < items.size() ? true : false;
    }

    public abstract View newItemView(int position, View convertView, Context context);
}

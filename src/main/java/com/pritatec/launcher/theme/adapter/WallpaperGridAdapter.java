/*
 * Each getView reuses or inflates a cell, sizes it to half the parent's width, loads the thumbnail
 * through ImageLoader and writes the text. It then either attaches a GridItemClickListener or
 * leaves the cell unclickable, depending on enableItemClick. Cell taps reach open, which reads the
 * weak host reference and dispatches on the host's type. Subclasses call this getView and
 * overwrite the text.
 */
package com.pritatec.launcher.theme.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.screen.wallpaper.WallpaperImageView;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.theme.CategoryLoader;
import com.pritatec.launcher.theme.DiscoverFindDetailHost;
import com.pritatec.launcher.theme.DiscoverHotWallpaperHost;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Two-column grid of community wallpapers: thumbnail, name and praise count. A tap on a cell opens
 * the wallpaper through the grid's host (a CategoryLoader, DiscoverHotWallpaperHost or
 * DiscoverFindDetailHost), unless the grid takes item clicks itself (enableItemClick).
 */
public class WallpaperGridAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    final List<WallpaperInfo> items;
    /**
     * Weak, so the adapter does not keep the host alive; open does nothing when the reference is
     * null or cleared, or when the host is of another type.
     */
    final WeakReference<?> listenerRef;
    private final int cellColor;
    private boolean itemClickEnabled;

    public WallpaperGridAdapter(List<WallpaperInfo> items, WeakReference<?> listenerRef) {
        // 0xFFFFFFFF is opaque white, the default cell background.
        this(items, 0xFFFFFFFF, listenerRef);
    }

    /** Cells on the given background colour. */
    public WallpaperGridAdapter(List<WallpaperInfo> items, int cellColor, WeakReference<?> listenerRef) {
        this.items = items;
        this.cellColor = cellColor;
        this.listenerRef = listenerRef;
    }

    /** The grid's own item click listener handles taps instead of the cells. */
    public void enableItemClick() {
        // Call it before cells are bound: getView reads the flag as it sets each cell's listener,
        // so cells bound earlier keep theirs until they are bound again.
        itemClickEnabled = true;
    }

    public boolean isItemClickable(int position) {
        // True only when item clicks are enabled and the position lies in 0 to size - 1.
        return itemClickEnabled && position >= 0 && position < items.size();
    }

    /** Opens a wallpaper through the host, when it is still there. */
    final void open(WallpaperInfo info) {
        Object host = listenerRef == null ? null : listenerRef.get();
        if (host instanceof CategoryLoader) {
            ((CategoryLoader) host).openWallpaper(info);
        } else if (host instanceof DiscoverHotWallpaperHost) {
            ((DiscoverHotWallpaperHost) host).onWallpaperClicked(info);
        } else if (host instanceof DiscoverFindDetailHost) {
            ((DiscoverFindDetailHost) host).onWallpaperClick(info);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the wallpaper's own id, so ids stay stable as the list changes.
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null) {
            itemView = View.inflate(parent.getContext(), R.layout.wallpaper_hot_item, null);
            // Half the parent's width gives two columns; a 1080 px parent gives 540 px cells.
            // Before layout the width is 0, so the cell falls back to MATCH_PARENT.
            int width = parent.getWidth() > 0 ? parent.getWidth() / 2 : ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(new AbsListView.LayoutParams(width,
                    parent.getResources().getDimensionPixelSize(R.dimen.discover_grid_item_height)));
            // Size and background are set only on inflate; recycled cells keep what they were
            // given then.
            itemView.setBackgroundColor(cellColor);
        }
        WallpaperInfo info = items.get(position);
        WallpaperImageView image = (WallpaperImageView) itemView.findViewById(R.id.wallpaper_image);
        ImageLoader.getInstance().load(image, info.thumb_url);
        ((TextView) itemView.findViewById(R.id.wallpaper_hot_num)).setText(info.name + "  " + info.total_praise);
        // Reset on every bind so a reused cell never keeps the listener of its former wallpaper.
        // Without a listener and non-clickable, the cell leaves the tap to the grid's item click
        // listener.
        itemView.setOnClickListener(itemClickEnabled ? null : new GridItemClickListener(this, info));
        itemView.setClickable(!itemClickEnabled);
        return itemView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

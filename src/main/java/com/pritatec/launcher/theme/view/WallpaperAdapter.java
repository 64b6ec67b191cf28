/*
 * Binds a list of WallpaperInfo to reusable row views. Each row gets the item's thumbnail, a
 * formatted line with its name and download count, and a background picked from the page's editing
 * flag and the item's isSelected flag. The adapter is also each row's click listener: a tap is
 * routed back to the LocalResourcePage together with the row position that getView stored as the
 * view's tag.
 */
package com.pritatec.launcher.theme.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.screen.wallpaper.WallpaperImageView;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;

import java.util.List;

/**
 * The signed-in user's uploads, one a row: thumbnail, name and downloads, marked while selected
 * in edit mode. A tap goes to the page, which selects the row or opens the wallpaper.
 */
class WallpaperAdapter extends BaseAdapter implements AbsListView.OnScrollListener, View.OnClickListener {
    final LocalResourcePage page;
    private final List<WallpaperInfo> wallpapers;

    WallpaperAdapter(LocalResourcePage page, List<WallpaperInfo> wallpapers) {
        this.page = page;
        this.wallpapers = wallpapers;
    }

    /**
     * True only for positions 0 to size-1; with 3 wallpapers, 3 and -1 are both rejected.
     */
    boolean isValidPosition(int position) {
        return position >= 0 && position < wallpapers.size();
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }

    @Override
    public Object getItem(int position) {
        return wallpapers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not follow its wallpaper when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null) {
            itemView = View.inflate(parent.getContext(), R.layout.user_wallpaper_item, null);
            // The listener is set only when a row is inflated, because a recycled row keeps the
            // one it already has.
            itemView.setOnClickListener(this);
        }
        WallpaperInfo info = wallpapers.get(position);
        itemView.setTag(R.id.data_holder, info);
        // onClick reads this tag, so it has to be refreshed on every bind; a recycled row would
        // otherwise report its old position.
        itemView.setTag(position);
        WallpaperImageView image = (WallpaperImageView) itemView.findViewById(R.id.wallpaper_image);
        // The image view's tag holds the WallpaperInfo it last loaded. A recycled row already
        // showing the same object skips the reload. Any other row clears its bitmap first, so the
        // previous item's thumbnail does not show while the new one loads.
        if (image.getTag() != info) {
            image.setImageBitmap(null);
            image.setTag(info);
            ImageLoader.getInstance().load(image, info.thumb_url);
        }
        ((TextView) itemView.findViewById(R.id.user_wallpaper_name)).setText(
                parent.getContext().getString(R.string.user_wallpaper_row, info.name, info.total_download));
        // The background is set on every bind because a recycled row may still carry the previous
        // item's selected colour.
        updateItemView(info, itemView);
        return itemView;
    }

    /** Marks the row while its wallpaper is selected in edit mode. */
    void updateItemView(WallpaperInfo info, View itemView) {
        itemView.setBackgroundColor(page.editing && info.isSelected ? 0xFFBBDEFB : 0xFFFFFFFF);
    }

    @Override
    public void onClick(View v) {
        page.onItemClick(null, v, (Integer) v.getTag(), 0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

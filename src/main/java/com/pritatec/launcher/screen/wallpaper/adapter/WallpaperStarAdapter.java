/*
 * Shows a grid of WallpaperInfo entries; each cell holds the entry's thumbnail, loaded through
 * ImageLoader, and its download count. Cells are recycled: a cell is sized only when it is first
 * inflated. The image view's tag records which entry the cell shows, so a reused cell reloads its
 * thumbnail only when its entry changes.
 */
package com.pritatec.launcher.screen.wallpaper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.screen.wallpaper.WallpaperImageView;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.util.AppUtils;

import java.util.List;

/** The two-column grid of a singer's wallpapers: thumbnail and download count per cell. */
public class WallpaperStarAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    private final List<WallpaperInfo> wallpapers;

    /**
     * The list is kept by reference, so getCount and getView read whatever it holds at the time of
     * the call.
     */
    public WallpaperStarAdapter(List<WallpaperInfo> wallpapers) {
        this.wallpapers = wallpapers;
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
        // The position serves as the id, so an id follows the slot, not the wallpaper, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        Context context = parent.getContext();
        if (itemView == null) {
            itemView = View.inflate(context, R.layout.wallpaper_hot_item, null);
            int spacing = context.getResources().getDimensionPixelSize(R.dimen.wallpaper_content_viewpager_spacing);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.wallpaper_content_viewpager_padding);
            // Two cells and one gap share the width left after padding on both sides. For example,
            // a 1080 px display with 20 px spacing and 30 px padding gives (1080 - 20 - 60) * 0.5
            // = 500 px wide and 20 + 590 = 610 px tall.
            int width = (int) ((AppUtils.getDisplayWidth(context) - spacing - padding * 2) * 0.5f);
            itemView.setLayoutParams(new AbsListView.LayoutParams(width, spacing + (int) (width * 1.18f)));
        }
        WallpaperInfo info = wallpapers.get(position);
        WallpaperImageView image = (WallpaperImageView) itemView.findViewById(R.id.wallpaper_image);
        // This is an identity check on the entry object, so a recycled cell that already shows
        // this same entry skips the load.
        if (image.getTag() != info) {
            // Clears the previous entry's image so it does not stay visible while the new
            // thumbnail loads.
            image.setImageBitmap(null);
            image.setTag(info);
            ImageLoader.getInstance().load(image, info.thumb_url);
        }
        ((TextView) itemView.findViewById(R.id.wallpaper_hot_num)).setText(String.valueOf(info.total_download));
        return itemView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

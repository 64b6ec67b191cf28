/*
 * A ListView adapter that reads rows straight from the list it is given. getView stores each row's
 * WallpaperInfo under data_holder, so the one shared click handler can find the item behind a
 * tapped row. Thumbnails load through ImageLoader only when a row shows a different item than
 * before. The scroll callbacks do nothing.
 */
package com.pritatec.launcher.screen.wallpaper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.homepage.host.HomepageHostB;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.screen.wallpaper.WallpaperImageView;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.util.LoginActivityLauncher;

import java.util.List;

/**
 * A user's wallpapers on the profile page, one a row: thumbnail, name and download count; a tap
 * opens the wallpaper's detail. On the own page the upload placeholder ("wallpaper_upload") opens
 * the upload screen.
 */
public class UserWallpaperAdapter extends BaseAdapter implements AbsListView.OnScrollListener, View.OnClickListener {
    private final Context context;
    /**
     * Kept by reference; getCount and getView read it on every call.
     */
    private final List<WallpaperInfo> wallpapers;

    public UserWallpaperAdapter(Context context, List<WallpaperInfo> wallpapers) {
        this.context = context;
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
        // The id is just the position, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null) {
            itemView = View.inflate(context, R.layout.user_wallpaper_item, null);
            // The listener is attached once, when the row is inflated; recycled rows keep it, and
            // the tag set below tells onClick which item the row now holds.
            itemView.setOnClickListener(this);
        }
        WallpaperInfo info = wallpapers.get(position);
        itemView.setTag(R.id.data_holder, info);
        WallpaperImageView image = (WallpaperImageView) itemView.findViewById(R.id.wallpaper_image);
        TextView name = (TextView) itemView.findViewById(R.id.user_wallpaper_name);
        // The upload placeholder is recognised only by localWallpaper being "wallpaper_upload"; it
        // gets a fixed image and label, and nothing is loaded.
        if ("wallpaper_upload".equals(info.localWallpaper)) {
            image.setTag(info);
            image.setImageResource(R.drawable.ic_user_default_avatar);
            name.setText(R.string.user_wallpaper_upload);
        } else {
            // The image's tag records the item it shows. A recycled row that still holds the same
            // item is not loaded again; otherwise the old bitmap is cleared first, so the previous
            // thumbnail does not show while the new one loads.
            if (image.getTag() != info) {
                image.setImageBitmap(null);
                image.setTag(info);
                ImageLoader.getInstance().load(image, info.thumb_url);
            }
            // The row text is formatted from the wallpaper name and its total download count.
            name.setText(context.getString(R.string.user_wallpaper_row, info.name, info.total_download));
        }
        return itemView;
    }

    @Override
    public void onClick(View v) {
        WallpaperInfo info = (WallpaperInfo) v.getTag(R.id.data_holder);
        // Rows other than the placeholder require the context to be a HomepageHostB, because it is
        // cast to open the detail.
        if ("wallpaper_upload".equals(info.localWallpaper)) {
            LoginActivityLauncher.openUpload(context);
        } else {
            ((HomepageHostB) context).openWallpaperDetail(info);
        }
    }

    /**
     * Scroll events are accepted but ignored.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

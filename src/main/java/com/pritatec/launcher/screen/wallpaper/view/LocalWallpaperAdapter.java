package com.pritatec.launcher.screen.wallpaper.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.pritatec.launcher.R;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.screen.wallpaper.WallpaperImageView;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;

import java.util.List;

/**
 * Grid of the wallpapers on the device for the local wallpaper page: each cell the wallpaper (a
 * built-in one by its drawable name, else its file) and, while the page edits, its selection mark.
 */
class LocalWallpaperAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    final LocalWallpaperPage page;
    final List<WallpaperInfo> items;

    LocalWallpaperAdapter(LocalWallpaperPage page, List<WallpaperInfo> items) {
        this.page = page;
        this.items = items;
    }

    /** Whether the cell at position shows a wallpaper (not the first, fixed cell). */
    boolean isWallpaperItem(int position) {
        return position > 0 && position < items.size() && items.get(position).localWallpaper != null;
    }

    /** Shows the cell's selection mark as the wallpaper's selected flag is now. */
    void updateSelectionView(WallpaperInfo info, View view) {
        View mark = view.findViewById(R.id.wallpaper_select_btn);
        mark.setVisibility(page.editing ? View.VISIBLE : View.GONE);
        mark.setSelected(info.isSelected);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.wallpaper_local_item, null);
        }
        WallpaperInfo info = items.get(position);
        WallpaperImageView image = (WallpaperImageView) view.findViewById(R.id.wallpaper_image);
        String wallpaper = info.localWallpaper;
        if (wallpaper != null && wallpaper.startsWith("default_wallpaper")) {
            int resId = view.getResources().getIdentifier(wallpaper, "drawable", view.getContext().getPackageName());
            ImageLoader.getInstance().loadWithScheme(image, String.valueOf(resId), ImageLoader.ImageSource.RES);
        } else if (wallpaper != null) {
            ImageLoader.getInstance().loadWithScheme(image, wallpaper, ImageLoader.ImageSource.FILE);
        }
        updateSelectionView(info, view);
        return view;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

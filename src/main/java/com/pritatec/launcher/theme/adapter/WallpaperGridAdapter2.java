package com.pritatec.launcher.theme.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Two-column grid of the community's categories: each cell shows the category's name, and the
 * grid's own item click listener opens the category.
 */
public class WallpaperGridAdapter2 extends WallpaperGridAdapter {

    public WallpaperGridAdapter2(List<WallpaperInfo> items, WeakReference<?> listenerRef) {
        super(items, listenerRef);
        enableItemClick();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = super.getView(position, convertView, parent);
        ((TextView) itemView.findViewById(R.id.wallpaper_hot_num)).setText(items.get(position).name);
        return itemView;
    }
}

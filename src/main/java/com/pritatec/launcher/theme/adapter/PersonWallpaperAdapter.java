package com.pritatec.launcher.theme.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.theme.DiscoverHotWallpaperHost;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * List of hot community wallpapers by their creators: each row the wallpaper's thumbnail under its
 * creator's name and praise count; a tap opens the wallpaper.
 */
public class PersonWallpaperAdapter extends WallpaperGridAdapter {

    public PersonWallpaperAdapter(List<WallpaperInfo> items, WeakReference<DiscoverHotWallpaperHost> listenerRef) {
        super(items, listenerRef);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = super.getView(position, convertView, parent);
        WallpaperInfo info = items.get(position);
        ((TextView) itemView.findViewById(R.id.wallpaper_hot_num)).setText(info.user_nickname + " · " + info.name
                + "  " + info.total_praise);
        return itemView;
    }
}

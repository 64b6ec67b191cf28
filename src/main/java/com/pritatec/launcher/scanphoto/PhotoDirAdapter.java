package com.pritatec.launcher.scanphoto;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatec.launcher.screen.wallpaper.WallpaperImageView;

import java.util.List;

/** Rows of the picture folders: the newest picture, the folder name and its count. */
class PhotoDirAdapter extends BaseAdapter {
    final List<PhotoDir> dirs;

    PhotoDirAdapter(List<PhotoDir> dirs) {
        this.dirs = dirs;
    }

    @Override
    public int getCount() {
        return dirs.size();
    }

    @Override
    public Object getItem(int position) {
        return dirs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = convertView == null ? PhotoViews.row(parent.getContext()) : (LinearLayout) convertView;
        PhotoDir dir = dirs.get(position);
        ((TextView) row.getChildAt(1)).setText(dir.name + " (" + dir.photos.size() + ")");
        if (!dir.photos.isEmpty()) {
            PhotoViews.thumb((WallpaperImageView) row.getChildAt(0), dir.photos.get(0));
        }
        return row;
    }
}

package com.pritatec.launcher.scanphoto;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatec.launcher.screen.wallpaper.WallpaperImageView;

import java.io.File;

/** Rows of a folder's pictures: thumbnail and file name, ticked pictures masked. */
class PhotoListAdapter extends BaseAdapter {
    final PhotoListPage page;

    PhotoListAdapter(PhotoListPage page) {
        this.page = page;
    }

    @Override
    public int getCount() {
        return page.photos.size();
    }

    @Override
    public Object getItem(int position) {
        return page.photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = convertView == null ? PhotoViews.row(parent.getContext()) : (LinearLayout) convertView;
        String path = page.photos.get(position);
        ((TextView) row.getChildAt(1)).setText(new File(path).getName());
        WallpaperImageView image = (WallpaperImageView) row.getChildAt(0);
        image.setMasked(page.selected.contains(path));
        PhotoViews.thumb(image, path);
        return row;
    }
}

package com.pritatec.launcher.scanphoto;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.pritatec.launcher.screen.wallpaper.WallpaperImageView;

/** The grid's square thumbnails. */
class PhotoGridAdapter extends BaseAdapter {
    final PhotoGridPage page;

    PhotoGridAdapter(PhotoGridPage page) {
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
        WallpaperImageView image = (WallpaperImageView) convertView;
        if (image == null) {
            image = new WallpaperImageView(parent.getContext());
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    PhotoViews.dp(parent.getContext(), 110)));
        }
        PhotoViews.thumb(image, page.photos.get(position));
        return image;
    }
}

package com.pritatec.launcher.apps.components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.imageload.ImageTarget;

import java.util.List;

/**
 * Base of the picture grids: the items and the cell size; subclasses build each cell and load its
 * picture through loadImage.
 */
public abstract class ImageListAdapter<T> extends BaseAdapter {
    protected final List<T> dataList;
    protected int itemWidth;
    protected int itemHeight;
    /** Whether the cell being built reuses an old view. */
    protected boolean recycled;

    public ImageListAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return isValidPosition(position) ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isValidPosition(int position) {
        return position >= 0 && position < dataList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        recycled = convertView != null;
        return getView(position, convertView, parent.getContext());
    }

    public abstract View getView(int position, View convertView, Context context);

    /** Loads the picture at path (of the given source) into the cell's image view. */
    protected void loadImage(ImageTarget imageView, String path, ImageLoader.ImageSource source) {
        ImageLoader.getInstance().loadWithScheme(imageView, path, source);
    }
}

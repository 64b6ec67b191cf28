package com.pritatec.launcher.apps.components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritatec.launcher.imageload.CommonAsyncImageView;
import com.pritatec.launcher.imageload.ImageDisplayOptions;
import com.pritatec.launcher.imageload.ImageLoader;

import java.util.List;

/**
 * Base of the image grids: the items, the cell size and the image options; subclasses build each
 * cell and load its image through loadImage.
 */
public abstract class BaseImageAdapter<T> extends BaseAdapter {
    protected final List<T> dataList;
    protected int itemWidth;
    protected int itemHeight;
    protected ImageDisplayOptions displayOptions;
    /** Whether the cell being built reuses an old view. */
    protected boolean viewRecycled;

    public BaseImageAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return isItemEnabled(position);
    }

    public boolean isItemEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewRecycled = convertView != null;
        return getItemView(position, convertView, parent.getContext());
    }

    public abstract View getItemView(int position, View convertView, Context context);

    /** Loads the image at path (of the given source) into the cell's image view, with the grid's options. */
    protected void loadImage(CommonAsyncImageView imageView, String path, ImageLoader.ImageSource source) {
        if (displayOptions != null) {
            ImageDisplayOptions.setOptions(imageView, displayOptions);
        }
        ImageLoader.getInstance().loadWithScheme(imageView, path, source);
    }
}

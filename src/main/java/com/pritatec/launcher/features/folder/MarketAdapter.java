/*
 * Feeds the market folder's grid from the folder's appList. It reads that list on each call rather
 * than keeping a copy, so the folder must call notifyDataSetChanged after it changes the list.
 * Clicks and long clicks on each icon go to the folder.
 */
package com.pritatec.launcher.features.folder;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritatec.launcher.R;
import com.pritatec.launcher.apps.AppEntry;
import com.pritatec.launcher.apps.components.BubbleTextView;

/**
 * The app icons of the market folder's grid: each app's icon and name, tagged with its entry; a
 * tap goes to the folder and a long press drags the app.
 */
class MarketAdapter extends BaseAdapter {
    final FolderMarket folder;

    MarketAdapter(FolderMarket folder) {
        this.folder = folder;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid can show before any list has loaded.
        return folder.appList == null ? 0 : folder.appList.size();
    }

    @Override
    public Object getItem(int position) {
        return folder.appList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused; every field is set again below, so no old app's text, icon or
        // tag carries over.
        BubbleTextView icon = (BubbleTextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.application, parent, false));
        AppEntry entry = folder.appList.get(position);
        icon.setText(entry.title);
        // With no bitmap yet, the top drawable is cleared.
        icon.setCompoundDrawablesWithIntrinsicBounds(null,
                entry.iconBitmap == null ? null : new BitmapDrawable(parent.getResources(), entry.iconBitmap), null, null);
        icon.setTag(entry);
        icon.setOnClickListener(folder);
        icon.setOnLongClickListener(folder);
        return icon;
    }
}

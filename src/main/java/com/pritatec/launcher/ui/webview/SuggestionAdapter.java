/*
 * Backs a list with strings, one simple_list_item_1 row per entry. setItems swaps in the list and
 * refreshes, updateData does the same, and each item's id is its position.
 */
package com.pritatec.launcher.ui.webview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text per item: the browser input box's search history and its search suggestions.
 */
public class SuggestionAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty and is never null, so getCount works before setItems is called.
     */
    private List<String> items = new ArrayList<String>();

    public SuggestionAdapter(Context context) {
        this.context = context;
    }

    /** Shows these items; null shows none. */
    public void setItems(List<String> items) {
        // The given list is held as is, so later changes to it show after the next refresh.
        this.items = items != null ? items : new ArrayList<String>();
        notifyDataSetChanged();
    }

    /** Shows freshly fetched items. */
    public void updateData(List<String> items) {
        setItems(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused and only their text is reset.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position));
        return convertView;
    }
}

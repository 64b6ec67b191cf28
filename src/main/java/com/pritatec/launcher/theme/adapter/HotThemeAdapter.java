/*
 * Adapts a list of ThemeInfo for an AbsListView, inflating theme_grid_item only when no convert
 * view is offered. Its scroll callbacks are empty here, so subclasses such as ThemeGridAdapter can
 * override onScroll.
 */
package com.pritatec.launcher.theme.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.theme.model.ThemeInfo;

import java.util.List;

/** Rows of the hot theme list: one card per theme, showing its name. */
public class HotThemeAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

	/**
	 * Kept by reference, so callers that change the list must call notifyDataSetChanged
	 * afterwards.
	 */
	final List<ThemeInfo> themes;

	public HotThemeAdapter(List<ThemeInfo> themes) {
		this.themes = themes;
	}

	/**
	 * Lets callers check a position before getItem, which throws outside 0 to size - 1; with 3
	 * themes, 0 to 2 pass and 3 fails.
	 */
	public boolean isValidPosition(int position) {
		return position >= 0 && position < themes.size();
	}

	@Override
	public int getCount() {
		return themes.size();
	}

	@Override
	public ThemeInfo getItem(int position) {
		return themes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_grid_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.theme_name)).setText(themes.get(position).name);
		return convertView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}

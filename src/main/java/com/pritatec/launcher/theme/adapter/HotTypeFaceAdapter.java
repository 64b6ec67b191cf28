/*
 * Adapts a list of TypeFaceInfo for an AbsListView, reusing the theme card layout theme_grid_item
 * for each font. Its scroll callbacks are left empty for subclasses to override.
 */
package com.pritatec.launcher.theme.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.theme.model.TypeFaceInfo;

import java.util.List;

/** Cells of the online font grids: one card per font, showing its name. */
public class HotTypeFaceAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

	/**
	 * Kept by reference; after changing it, callers must call notifyDataSetChanged.
	 */
	final List<TypeFaceInfo> fonts;

	public HotTypeFaceAdapter(List<TypeFaceInfo> fonts) {
		this.fonts = fonts;
	}

	/**
	 * Guards getItem, which throws outside 0 to size - 1; with 5 fonts, 4 passes and 5 fails.
	 */
	public boolean isValidPosition(int position) {
		return position >= 0 && position < fonts.size();
	}

	@Override
	public int getCount() {
		return fonts.size();
	}

	@Override
	public TypeFaceInfo getItem(int position) {
		return fonts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, not anything from the font, so it changes when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_grid_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.theme_name)).setText(fonts.get(position).name);
		return convertView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}

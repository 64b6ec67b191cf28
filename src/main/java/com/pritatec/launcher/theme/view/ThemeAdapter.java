package com.pritatec.launcher.theme.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.theme.adapter.HotThemeAdapter;
import com.pritatec.launcher.theme.model.ThemeInfo;

import java.util.List;

/** Cells of the local theme grid: the theme's name, marked when it is in use or selected in edit mode. */
class ThemeAdapter extends HotThemeAdapter {
	private final LocalThemePage page;

	ThemeAdapter(LocalThemePage page, List<ThemeInfo> themes) {
		super(themes);
		this.page = page;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		updateItemView(getItem(position), view);
		return view;
	}

	/** Shows the cell's mark: "in use", or in edit mode whether the theme is selected. */
	void updateItemView(ThemeInfo item, View view) {
		TextView state = (TextView) view.findViewById(R.id.theme_state);
		if (item.isInUse) {
			state.setVisibility(View.VISIBLE);
			state.setText(R.string.theme_in_use);
		} else if (page.editing && item.isSelected) {
			state.setVisibility(View.VISIBLE);
			state.setText(R.string.theme_selected);
		} else {
			state.setVisibility(View.GONE);
		}
	}
}

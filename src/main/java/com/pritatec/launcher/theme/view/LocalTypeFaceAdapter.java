package com.pritatec.launcher.theme.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.theme.FontManager;
import com.pritatec.launcher.theme.adapter.HotTypeFaceAdapter;
import com.pritatec.launcher.theme.model.TypeFaceInfo;

import java.util.List;

/** Cells of the local font grid: the font's name, marked when it is in use or selected in edit mode. */
class LocalTypeFaceAdapter extends HotTypeFaceAdapter {
	private final LocalTypeFacePage page;

	LocalTypeFaceAdapter(LocalTypeFacePage page, List<TypeFaceInfo> fonts) {
		super(fonts);
		this.page = page;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		updateItemView(getItem(position), view);
		return view;
	}

	/** Shows the cell's mark: "in use", or in edit mode whether the font is selected. */
	void updateItemView(TypeFaceInfo item, View view) {
		TextView state = (TextView) view.findViewById(R.id.theme_state);
		String current = FontManager.getInstance().getCurrentFont();
		if ("-1".equals(item.id) ? current == null : item.id.equals(current)) {
			state.setVisibility(View.VISIBLE);
			state.setText(R.string.theme_in_use);
		} else if (page.editMode && item.isSelected) {
			state.setVisibility(View.VISIBLE);
			state.setText(R.string.theme_selected);
		} else {
			state.setVisibility(View.GONE);
		}
	}
}

package com.pritatec.launcher.theme.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.pritatec.launcher.theme.model.ThemeInfo;
import com.pritatec.launcher.theme.view.PinnedHeaderAdapter;
import com.pritatec.launcher.theme.view.PinnedHeaderGridView;

import java.util.List;

/**
 * Cells of the new theme grid, in sections: sections maps the position where a section starts to
 * its title, and the grid's pinned header shows the title of the section at the top.
 */
public class ThemeGridAdapter extends HotThemeAdapter implements PinnedHeaderAdapter {

	private final SparseArray<String> sections;

	public ThemeGridAdapter(List<ThemeInfo> themes, SparseArray<String> sections) {
		super(themes);
		this.sections = sections;
	}

	/** The title of the section that holds the position, or null before the first section. */
	private String sectionOf(int position) {
		String title = null;
		for (int i = 0; i < sections.size() && sections.keyAt(i) <= position; i++) {
			title = sections.valueAt(i);
		}
		return title;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// 1 while the next section starts in the row below the top one
		return sections.get(position) != null && position > 0 ? 1 : 0;
	}

	@Override
	public void configurePinnedHeader(View header, int position) {
		String title = sectionOf(position);
		header.setVisibility(title == null ? View.GONE : View.VISIBLE);
		((TextView) header).setText(title);
	}

	@Override
	public void resetPinnedHeader(View header) {
		configurePinnedHeader(header, 0);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (getCount() > 0) {
			((PinnedHeaderGridView) view).updatePinnedHeader(firstVisibleItem);
		}
	}
}

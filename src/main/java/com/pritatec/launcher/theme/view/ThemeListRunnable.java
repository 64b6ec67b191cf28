package com.pritatec.launcher.theme.view;

import com.pritatec.launcher.theme.model.ThemeInfo;

import java.util.List;

/** On the UI thread: puts a new list of local themes into the page and ends its loading footer. */
class ThemeListRunnable implements Runnable {
	private final LocalThemePage page;
	private final List<ThemeInfo> themes;

	ThemeListRunnable(LocalThemePage page, List<ThemeInfo> themes) {
		this.page = page;
		this.themes = themes;
	}

	@Override
	public void run() {
		page.themes.clear();
		page.themes.addAll(themes);
		page.gridView.stopLoadMore();
		page.gridView.setPullLoadEnable(false);
		if (page.themeAdapter != null) {
			page.themeAdapter.notifyDataSetChanged();
		}
	}
}

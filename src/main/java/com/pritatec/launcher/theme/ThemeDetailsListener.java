package com.pritatec.launcher.theme;

import com.pritatec.launcher.theme.view.DownloadState;

/** The theme detail screen as its presenter and views drive it: panel, drag, wish list, download dialog. */
public interface ThemeDetailsListener {
	void onDragStart();

	void onDragEnd(int page);

	void onFindNewSample();

	void onFindNewTheme();

	void showPanel();

	void hidePanel();

	DownloadState getDownloadState();

	void toggleWishList();

	boolean isInWishList();

	void showCancelDownloadDialog();
}

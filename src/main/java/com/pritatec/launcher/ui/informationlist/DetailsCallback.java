package com.pritatec.launcher.ui.informationlist;

import android.view.View;

import com.pritatec.launcher.ui.cardview.Content;

/**
 * The screen hosting a details web page, as its web view and presenter reach it.
 */
public interface DetailsCallback {
	void showUserPopup(View anchor);

	void showContent(Content content);

	void refresh();

	/** The page stopped loading. */
	void stopLoading();

	void showSharePanel();

	void hideSharePanel();

	void loadUrl(String url);
}

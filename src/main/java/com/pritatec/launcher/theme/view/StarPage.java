package com.pritatec.launcher.theme.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.R;
import com.pritatec.launcher.model.FragmentPage;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;

/** The theme store's tab of the wallpaper community. */
public class StarPage implements FragmentPage {

	View root;
	/** The wallpaper category the page was last asked to show, or null. */
	WallpaperInfo category;

	@Override
	public int getFragmentID() {
		return 268435459;
	}

	@Override
	public void attach(ViewGroup container) {
		root = LayoutInflater.from(container.getContext()).inflate(R.layout.theme_star_page, container, false);
		container.addView(root);
	}

	/** Opened as the star tab by the store's "isGoToStar" intent: the page shows from its first tab. */
	public void onGoToStar() {
		category = null;
		onShow();
	}

	/** Shows the wallpapers of a community category (from the wallpaper notification). */
	public void showCategory(WallpaperInfo info, boolean animate) {
		category = info;
		onShow();
	}

	@Override
	public void onShow() {
		root.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHide() {
		root.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public boolean handleBackPressed() {
		return false;
	}

	@Override
	public void onDestroy() {
	}
}

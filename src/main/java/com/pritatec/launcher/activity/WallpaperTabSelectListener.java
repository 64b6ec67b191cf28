package com.pritatec.launcher.activity;

import com.pritatec.launcher.screen.wallpaper.WallpaperScollerTitle;

/**
 * Switches the wallpaper ViewPager to the tab the user tapped in the scrolling title strip,
 * matched by index.
 */
class WallpaperTabSelectListener implements WallpaperScollerTitle.OnPageSelectedListener {

	final WallpaperActivity activity;

	WallpaperTabSelectListener(WallpaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int index) {
		activity.viewPager.setCurrentItem(index);
	}
}

/*
 * Makes a tap on a tab of the scrolling title strip switch the activity's ViewPager to the page
 * with the same index.
 */
package com.pritatec.launcher.activity;

import com.pritatec.launcher.screen.wallpaper.WallpaperScollerTitle;

class InformationTabSelectListener implements WallpaperScollerTitle.OnPageSelectedListener{

	final InformationListActivity activity;

	InformationTabSelectListener(InformationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int index) {
		activity.viewPager.setCurrentItem(index);
	}
}

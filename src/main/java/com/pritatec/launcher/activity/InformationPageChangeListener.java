/*
 * Relays ViewPager events of InformationListActivity. Each selected page logs the analytics event
 * stored at that page's index in umengCategoryKeys, so the array needs one key per page. Scroll
 * progress is passed to the scrolling title strip so its indicator follows the swipe.
 */
package com.pritatec.launcher.activity;

import android.support.v4.view.ViewPager;

import com.pritatec.launcher.analytics.EventTracker;

class InformationPageChangeListener implements ViewPager.OnPageChangeListener{

	final InformationListActivity activity;

	InformationPageChangeListener(InformationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		EventTracker.logEvent(activity, activity.umengCategoryKeys[position]);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		activity.scrollerTitle.onPageScrolled(position, positionOffset);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}

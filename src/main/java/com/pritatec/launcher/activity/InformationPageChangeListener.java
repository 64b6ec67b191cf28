package com.pritatec.launcher.activity;

import android.support.v4.view.ViewPager;

import com.pritatec.launcher.analytics.EventTracker;

class InformationPageChangeListener implements ViewPager.OnPageChangeListener{

	final InformationListActivity activity;

	InformationPageChangeListener(InformationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int arg0) {
		// The page index selects the event key, so umengCategoryKeys needs an entry for every
		// page.
		EventTracker.logEvent(activity, activity.umengCategoryKeys[arg0]);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		activity.scrollerTitle.onPageScrolled(arg0, arg1);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
}

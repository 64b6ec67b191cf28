package com.pritatec.launcher.theme.view;

import android.support.v4.view.ViewPager;

import com.pritatec.launcher.R;

/** Lists the home tab's own themes and fonts and loads its current page once its pager has made the pages. */
class HomeRefreshRunnable implements Runnable {
	private final ThemeHomePage page;

	HomeRefreshRunnable(ThemeHomePage page) {
		this.page = page;
	}

	@Override
	public void run() {
		ViewPager pager = (ViewPager) page.findView(R.id.theme_view_pager);
		if (pager.getChildCount() < pager.getAdapter().getCount()) {
			page.root.post(this);
			return;
		}
		page.reloadLocal();
		page.operator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
	}
}

package com.pritatec.launcher.theme.view;

import android.support.v4.view.ViewPager;

import com.pritatec.launcher.R;

/** Loads the theme shop's current page once its pager has made it. */
class ShopRefreshRunnable implements Runnable {
	private final ThemeShopPage page;

	ShopRefreshRunnable(ThemeShopPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		if (((ViewPager) page.findView(R.id.theme_view_pager)).getChildCount() == 0) {
			page.root.post(this);
			return;
		}
		page.operator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
	}
}

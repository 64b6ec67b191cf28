/*
 * Serves the owner's pre-built pages array to the ViewPager. Each position is always the same view
 * object, added to the container on instantiate and removed on destroy.
 */
package com.pritatec.launcher.theme.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** The font tab's pages, hot then new. */
class FontPagerAdapter extends PagerAdapter {
	private final ThemeDesktopPage owner;

	FontPagerAdapter(ThemeDesktopPage owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return owner.pages.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(owner.pages[position]);
		return owner.pages[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

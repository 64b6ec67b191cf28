package com.pritatec.launcher.activity;

import android.support.v4.view.ViewPager;

import com.pritatec.launcher.features.anim.AlphaAnimator;

/**
 * Keeps the wallpaper screen in step with its ViewPager and passes scroll progress to the title
 * strip. Page positions map to WallpaperSource values by ordinal, so the pager's page order must
 * match the enum's.
 */
class WallpaperPageChangeListener implements ViewPager.OnPageChangeListener {

	final WallpaperActivity activity;

	WallpaperPageChangeListener(WallpaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		WallpaperActivity.WallpaperSource e = WallpaperActivity.WallpaperSource.values()[position];

		// The title view's enabled state doubles as its shown flag, so selecting the same kind of
		// page again does not replay the 100 ms slide. Leaving the local page also ends its edit
		// mode without confirming it.
		if (e == WallpaperActivity.WallpaperSource.LOCAL) {
			if (!activity.titleTextView.isEnabled()) {
				activity.titleTextView.setEnabled(true);
				AlphaAnimator.ofTranslationX(activity.titleTextView, 0.0f).setDuration(100).start();
			}
		} else {
			if (activity.localPage != null) {
				activity.localPage.exitEditMode(false);
			}
			if (activity.titleTextView.isEnabled()) {
				AlphaAnimator.ofTranslationX(activity.titleTextView, activity.titleTextView.getWidth()).setDuration(100).start();
				activity.titleTextView.setEnabled(false);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		activity.scrollerTitle.onPageScrolled(position, positionOffset);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

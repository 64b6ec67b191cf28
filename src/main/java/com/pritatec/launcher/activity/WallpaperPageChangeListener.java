package com.pritatec.launcher.activity;

import android.support.v4.view.ViewPager;

import com.pritatec.launcher.features.anim.AlphaAnimator;

class WallpaperPageChangeListener implements ViewPager.OnPageChangeListener {

	final WallpaperActivity activity;

	WallpaperPageChangeListener(WallpaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int arg0) {
		// Page index maps to WallpaperSource by declaration order, so the enum order must match
		// the pager's page order.
		WallpaperActivity.WallpaperSource e = WallpaperActivity.WallpaperSource.values()[arg0];

		// The enabled flag tracks whether the title is slid in, so each slide runs once per
		// change. Leaving LOCAL also deactivates the local page when it exists.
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
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		activity.scrollerTitle.onPageScrolled(arg0, arg1);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}

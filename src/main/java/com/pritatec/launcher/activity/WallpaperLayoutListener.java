/*
 * Once the wallpaper screen's title view has a real width, stops listening and parks the view off
 * to the right by its own width, disabled and tagged false. WallpaperPageChangeListener slides it
 * back in on the local page.
 */
package com.pritatec.launcher.activity;

import android.view.ViewTreeObserver;

class WallpaperLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final WallpaperActivity activity;

	WallpaperLayoutListener(WallpaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		int width = activity.titleTextView.getWidth();
		if (width != 0) {
			activity.titleTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

			activity.titleTextView.setEnabled(false);
			activity.titleTextView.setTag(false);

			com.nineoldandroids.view.ViewHelper.setTranslationX(activity.titleTextView, width);
		}
	}
}

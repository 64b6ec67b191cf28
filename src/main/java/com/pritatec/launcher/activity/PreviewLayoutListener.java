/*
 * Waits for the wallpaper preview overlay to be laid out with a real height, then stores in
 * offsetY how much taller it is than the launcher workspace was when the overlay was built. For
 * example, a 1920 px overlay and a 1776 px workspace give 144.
 */
package com.pritatec.launcher.activity;

import android.view.ViewTreeObserver;

class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final WallpaperPreviewActivity.PreviewOverlayView previewView;
	final WallpaperPreviewActivity activity;
	final int initialHeight;

	PreviewLayoutListener(WallpaperPreviewActivity.PreviewOverlayView view, WallpaperPreviewActivity activity, int initialHeight) {
		this.previewView = view;
		this.activity = activity;
		this.initialHeight = initialHeight;
	}

	@Override
	public void onGlobalLayout() {
		int height = previewView.getHeight();
		// A zero height means no layout yet, so the listener stays registered until a real height
		// arrives and runs only once after that.
		if (height != 0) {
			previewView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

			previewView.offsetY = height - initialHeight;
		}
	}
}

package com.pritatec.launcher.lockscreen_carousel.service.view;

import android.view.View;

/**
 * Moves the clock and slider along with the settling scroller; once a swipe has gone through,
 * the lock screen is opened.
 */
class HorizontalSettleTask implements Runnable {

	private final LockScreenView view;

	HorizontalSettleTask(LockScreenView view) {
		this.view = view;
	}

	@Override
	public void run() {
		LockScreenView v = view;
		if (v.scroller.computeScrollOffset()) {
			float offset = v.scroller.getCurrX();
			float factor = offset / v.sliderRange;
			if (v.blurDrawable != null) {
				v.blurDrawable.setAlpha((int) (Math.abs(factor) * 255));
			}
			v.timeView.setTranslationX(-(v.sliderRange + v.timeView.getWidth() * 0.5f) * factor);
			v.sliderText.setTranslationX((v.sliderRange + v.sliderText.getWidth() * 0.5f) * factor);
			v.swipeOffset = offset;
			v.postOnAnimation(this);
		} else {
			v.setLayerType(View.LAYER_TYPE_NONE, null);
			if (v.isSwiped) {
				v.carouselService.hideOverlay();
			}
		}
	}
}

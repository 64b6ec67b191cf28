package com.pritatec.launcher.screen.lockscreen;

import android.view.View;

/**
 * Moves the head and slider along with the settling scroller; once done, a completed slide asks
 * the service to unlock.
 */
class HorizontalSettleRunnable implements Runnable {

	private final LockScreenView1 view;

	HorizontalSettleRunnable(LockScreenView1 view) {
		this.view = view;
	}

	@Override
	public void run() {
		LockScreenView1 v = view;
		if (v.scroller.computeScrollOffset()) {
			float offset = v.scroller.getCurrX();
			float p = offset / v.sliderRange;
			if (v.blurDrawable != null) {
				v.blurDrawable.setAlpha((int) (255F * Math.abs(p)));
			}
			v.headView.setTranslationX(-(v.sliderRange + v.headView.getWidth() * 0.5f) * p);
			v.slider.setTranslationX(p * (v.sliderRange + v.slider.getWidth() * 0.5f));
			v.sliderOffset = offset;
			v.postOnAnimation(this);
		} else {
			v.setLayerType(View.LAYER_TYPE_NONE, null);
			if (v.sliderScrolled) {
				v.service.unlock();
			}
		}
	}
}

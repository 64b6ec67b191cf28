package com.pritatec.launcher.screen.lockscreen;

import android.view.View;

/**
 * Moves the menu along with the settling scroller, hiding the slider while the menu is open.
 */
class VerticalSettleRunnable implements Runnable {

	private final LockScreenView1 view;

	VerticalSettleRunnable(LockScreenView1 view) {
		this.view = view;
	}

	@Override
	public void run() {
		LockScreenView1 v = view;
		if (v.scroller.computeScrollOffset()) {
			v.menu.setTranslationY(v.scroller.getCurrY());
			v.postOnAnimation(this);
		} else {
			v.menu.setTranslationY(v.scroller.getFinalY());
			v.setSliderVisibility(v.scroller.getFinalY() < v.thresholdPx ? View.GONE : View.VISIBLE);
			v.setLayerType(View.LAYER_TYPE_NONE, null);
		}
	}
}

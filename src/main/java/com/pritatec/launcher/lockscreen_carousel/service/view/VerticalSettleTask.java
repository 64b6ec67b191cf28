package com.pritatec.launcher.lockscreen_carousel.service.view;

import android.view.View;

/**
 * Moves the button grid along with the settling scroller; the slider and side widgets hide while
 * the grid is open.
 */
class VerticalSettleTask implements Runnable {

	private final LockScreenView view;

	VerticalSettleTask(LockScreenView view) {
		this.view = view;
	}

	@Override
	public void run() {
		LockScreenView v = view;
		if (v.scroller.computeScrollOffset()) {
			v.bottomContainer.setTranslationY(v.scroller.getCurrY());
			v.postOnAnimation(this);
		} else {
			v.bottomContainer.setTranslationY(v.scroller.getFinalY());
			v.setBottomWidget(v.scroller.getFinalY() < v.revealThreshold ? View.GONE : View.VISIBLE);
			v.setLayerType(View.LAYER_TYPE_NONE, null);
		}
	}
}

/*
 * Applies each animated pulse value as the clock's horizontal and vertical scale, so the clock
 * grows and shrinks evenly.
 */
package com.pritatec.launcher.lockscreen_carousel.service.view;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Scales the clock with the pulse animation.
 */
class PulseListener implements ValueAnimator.AnimatorUpdateListener {

	private final LockScreenView view;

	PulseListener(LockScreenView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The cast requires a float animator.
		float scale = (Float) animation.getAnimatedValue();
		view.timeView.setScaleX(scale);
		view.timeView.setScaleY(scale);
	}
}

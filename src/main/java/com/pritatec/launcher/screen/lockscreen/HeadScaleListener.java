package com.pritatec.launcher.screen.lockscreen;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Scales the clock head with the pulse animation.
 */
class HeadScaleListener implements ValueAnimator.AnimatorUpdateListener {

	private final LockScreenView1 view;

	HeadScaleListener(LockScreenView1 view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float scale = (Float) animation.getAnimatedValue();
		view.headView.setScaleX(scale);
		view.headView.setScaleY(scale);
	}
}

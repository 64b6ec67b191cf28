/*
 * Forwards each animation frame to the launcher as a transition step for both views, with the
 * alpha inverted: an animated value of 0.25 becomes 0.75.
 */
package com.pritatec.launcher;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

class InverseAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final Launcher launcher;
	final View view;
	final View secondView;

	InverseAlphaUpdateListener(Launcher launcher , View view , View secondView) {
		this.launcher = launcher;
		this.view = view;
		this.secondView = secondView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The cast requires the animator to produce Float values.
		float alpha = 1.0f - ((Float) animation.getAnimatedValue()).floatValue();
		launcher.dispatchTransitionStep(view, alpha);
		launcher.dispatchTransitionStep(secondView, alpha);

	}
}

package com.pritatec.launcher;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

class WorkspaceAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final Launcher launcher;
	final View view;
	final View secondView;

	WorkspaceAlphaUpdateListener(Launcher launcher , View view , View secondView) {
		this.launcher = launcher;
		this.view = view;
		this.secondView = secondView;
	}

	public void onAnimationUpdate(ValueAnimator animation) {
		// Both views get the same alpha; getAnimatedValue() must return a Float, or the cast throws.
		float alpha = ((Float) animation.getAnimatedValue()).floatValue();
		launcher.dispatchTransitionStep(view, alpha);
		launcher.dispatchTransitionStep(secondView, alpha);
	}
}

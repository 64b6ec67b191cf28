package com.pritatec.launcher;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ViewVisibilityAnimListener extends AnimatorListenerAdapter {
	final Launcher launcher;

	ViewVisibilityAnimListener(Launcher launcher) {
		this.launcher = launcher;
	}

	/**
	 * The mask is shown in onAnimationStart and hidden in onAnimationEnd; only onAnimationStart calls super.
	 */
	public void onAnimationStart(Animator animator) {
		super.onAnimationStart(animator);
		launcher.maskView.setVisibility(View.VISIBLE);
	}

	public void onAnimationEnd(Animator animator) {
		launcher.maskView.setVisibility(View.GONE);

	}
}

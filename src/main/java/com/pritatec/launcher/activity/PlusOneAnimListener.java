package com.pritatec.launcher.activity;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** Puts the wish list's "+1" back to its start values once it has played. */
class PlusOneAnimListener extends AnimatorListenerAdapter {
	private final ThemeDetailsActivity activity;

	PlusOneAnimListener(ThemeDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.resetPlusOneView();
	}
}

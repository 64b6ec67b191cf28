package com.pritatec.launcher.activity;

import android.app.Activity;
import android.view.animation.Animation;

/**
 * Ends a prompt (update, default launcher) once its content has slid out.
 */
class HideAnimationListener implements Animation.AnimationListener {
	final Activity activity;

	HideAnimationListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

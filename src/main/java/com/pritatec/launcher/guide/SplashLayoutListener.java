/*
 * Runs once, after SplashView first lays out with a non-zero height. It places the open button at
 * 80% of the height, so 800px gives a 640px top margin, then posts SplashDelayTask one second
 * later.
 */
package com.pritatec.launcher.guide;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class SplashLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final SplashView view;

	SplashLayoutListener(SplashView splashView) {
		view = splashView;
	}

	@Override
	public void onGlobalLayout() {
		if (view.getHeight() != 0) {
			view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.openButton.getLayoutParams();
			lp.topMargin = (int) (view.getHeight() * 0.8f);
			view.openButton.requestLayout();
			// delay start the animation
			view.postDelayed(new SplashDelayTask(this), 1000L);
		}
	}

}

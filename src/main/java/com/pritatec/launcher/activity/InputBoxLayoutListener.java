/*
 * On the first global layout it sees, refreshes the browser input box's search history once and
 * then unregisters itself from pageView's tree observer, so later layouts don't refresh it again.
 */
package com.pritatec.launcher.activity;

import android.view.ViewTreeObserver;

class InputBoxLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final BroswerInputBoxActivity activity;

	InputBoxLayoutListener(BroswerInputBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.refreshHistory();
		activity.pageView.getViewTreeObserver().removeGlobalOnLayoutListener(
				this);
	}
}

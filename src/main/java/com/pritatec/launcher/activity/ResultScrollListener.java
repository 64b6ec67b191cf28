/*
 * Reacts to scrolling of the browser result web view. It slides the bottom bar away or back
 * depending on the distance from a scroll anchor, moves that anchor as scrolling goes on, and ends
 * any edit in the input box.
 */
package com.pritatec.launcher.activity;

import android.view.View;

import com.pritatec.launcher.ui.webview.WebViewScrollListener;

class ResultScrollListener implements WebViewScrollListener {

	final BroswerResultActivity activity;

	ResultScrollListener(BroswerResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {

		// lastScrollY is a scroll anchor. More than 100 px down from it hides the bar; more than
		// 100 px up, or the top, shows it again.
		if (activity.webView.getScrollY() - activity.lastScrollY > 100 && activity.bottomBar.getVisibility() == View.VISIBLE) {

			activity.bottomBar.startAnimation(activity.hideAnimation);
			activity.bottomBar.setVisibility(View.GONE);
		}

		if ((activity.lastScrollY - activity.webView.getScrollY() > 100 || activity.webView.getScrollY() == 0) && activity.bottomBar.getVisibility() == View.GONE) {
			activity.bottomBar.startAnimation(activity.showAnimation);
			activity.bottomBar.setVisibility(View.VISIBLE);
		}

		// The anchor moves only when scrollY lands in the last tenth of a 100 px band. For
		// example, 291 to 299 updates it but 250 does not, so both thresholds are measured from a
		// coarsely sampled point.
		if (activity.webView.getScrollY() % 100 > 90) {
			activity.lastScrollY = activity.webView.getScrollY();
		}

		// Scrolling while the box is being edited drops the edit: the keyboard closes and the
		// typed text is replaced by the page title.
		if (activity.inputBox.hasFocus()) {
			activity.hideKeyboard(activity, activity.inputBox);
			activity.inputBox.setText(activity.webView.getTitle());
			activity.inputBox.setSelectAllOnFocus(false);
			activity.inputBox.setCursorVisible(false);
			activity.inputBox.clearFocus();
		}
	}
}

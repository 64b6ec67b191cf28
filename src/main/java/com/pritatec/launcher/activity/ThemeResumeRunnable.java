package com.pritatec.launcher.activity;

import android.view.ViewGroup;

import com.pritatec.launcher.R;
import com.pritatec.launcher.theme.ThemeUtils;

/**
 * Runs when the theme store resumes: on the first resume it builds the tab bar and opens the tab
 * that the intent's TAB_INDEX names (the first tab without one), unless a page is already shown.
 */
class ThemeResumeRunnable implements Runnable {
	private final ThemeActivity activity;

	ThemeResumeRunnable(ThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.topBar == null) {
			activity.topBar = new ThemeUtils((ViewGroup) activity.findViewById(R.id.theme_tabs), activity);
			if (activity.getIntent().getBooleanExtra("isGoToStar", false)) {
				activity.topBar.selectTab(R.id.theme_tab_star);
			} else {
				activity.topBar.selectIndex(activity.getIntent().getIntExtra("TAB_INDEX", 0));
			}
		}
	}
}

/*
 * Whenever the reported system UI visibility is anything other than exactly the hide-navigation
 * flag, sets that flag again on the activity's decor view, so the navigation bar keeps getting
 * hidden after the system shows it.
 */
package com.pritatec.launcher.activity;

import android.view.View;

class FullscreenUiListener implements View.OnSystemUiVisibilityChangeListener {

	final BaseActivity activity;

	FullscreenUiListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		if (visibility != View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
			// 隐藏SystemUI的核心方法
			activity.getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}
}

/*
 * Marks the cling ready once a global layout gives it a non-zero height, then unregisters itself
 * so this happens only once.
 */
package com.pritatec.launcher.guide;

import android.view.ViewTreeObserver;

class ClingReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final FloatSettingClingLayout layout;

	ClingReadyListener(FloatSettingClingLayout floatSettingClingLayout) {
		layout = floatSettingClingLayout;
	}

	@Override
	public void onGlobalLayout() {
		if (layout.getHeight() != 0) {
			layout.ready = true;
			layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}

/*
 * Clears the cling's highlight and redraws it, so the next dispatchDraw measures the next guide
 * view.
 */
package com.pritatec.launcher.guide;

class ClearHighlightTask implements Runnable {
	final FloatSettingClingLayout layout;

	ClearHighlightTask(FloatSettingClingLayout floatSettingClingLayout) {
		layout = floatSettingClingLayout;
	}

	@Override
	public void run() {
		layout.highlightRect = null;
		layout.invalidate();
	}
}

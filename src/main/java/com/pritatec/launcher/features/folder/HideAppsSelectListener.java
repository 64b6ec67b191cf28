package com.pritatec.launcher.features.folder;

/**
 * Hears the app picker of the hidden-apps folder open and close.
 */
interface HideAppsSelectListener {
	void onPanelOpened();

	void onPanelClosed();
}

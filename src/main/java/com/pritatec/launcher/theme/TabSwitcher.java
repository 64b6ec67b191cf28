package com.pritatec.launcher.theme;

/** Shows one of the theme store's tab pages by its fragment id. */
public interface TabSwitcher {
	/** @return true when the tab changed */
	boolean switchTab(int tabId);
}

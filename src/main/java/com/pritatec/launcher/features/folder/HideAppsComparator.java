package com.pritatec.launcher.features.folder;

import com.pritatec.launcher.apps.HideAppsItemInfo;

import java.util.Comparator;

/**
 * Orders hidden-apps icons by their stored cell in reading order, rows of the given width.
 */
class HideAppsComparator implements Comparator<HideAppsItemInfo> {
	final FolderHideApps folder;
	final int width;

	HideAppsComparator(FolderHideApps folder, int width) {
		this.folder = folder;
		this.width = width;
	}

	@Override
	public int compare(HideAppsItemInfo a, HideAppsItemInfo b) {
		int rankA = a.cellY * width + a.cellX;
		int rankB = b.cellY * width + b.cellX;
		return rankA < rankB ? -1 : (rankA == rankB ? 0 : 1);
	}
}

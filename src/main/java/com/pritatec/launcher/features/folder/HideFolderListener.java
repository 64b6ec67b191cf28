/*
 * Callbacks for changes to a hidden-apps folder. HideFolderInfo's methods call neither
 * onIconsChanged nor onTitleChanged.
 */
package com.pritatec.launcher.features.folder;

import com.pritatec.launcher.apps.ItemInfo;

import java.util.ArrayList;

/**
 * Hears the changes of the hidden-apps folder's contents.
 */
interface HideFolderListener {
	void onAdd(ItemInfo item);

	void onRemove(ItemInfo item);

	void onItemsAdded(ArrayList<ItemInfo> items);

	void onItemsRemoved(ArrayList<ItemInfo> items);

	void onItemsChanged();

	void onIconsChanged();

	void onTitleChanged(CharSequence title);
}

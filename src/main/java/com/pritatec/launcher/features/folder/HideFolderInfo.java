/*
 * Keeps the hidden-app items in one list and tells its registered listeners about each change. A
 * single add or remove also sends onItemsChanged afterwards; the batch methods send only their own
 * batch callback.
 */
package com.pritatec.launcher.features.folder;

import com.pritatec.launcher.apps.ItemInfo;

import java.util.ArrayList;

/**
 * The contents of the hidden-apps folder; its id is the container its apps are stored under.
 */
public class HideFolderInfo extends ItemInfo {
	public final ArrayList<ItemInfo> contents = new ArrayList<ItemInfo>();
	private final ArrayList<HideFolderListener> listeners = new ArrayList<HideFolderListener>();

	public HideFolderInfo(long id) {
		this.id = id;
		itemType = 2;
	}

	void addListener(HideFolderListener listener) {
		listeners.add(listener);
	}

	public void add(ItemInfo item) {
		contents.add(item);
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onAdd(item);
		}
		itemsChanged();
	}

	public void remove(ItemInfo item) {
		contents.remove(item);
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onRemove(item);
		}
		itemsChanged();
	}

	/** Apps picked to be hidden. */
	public void addItems(ArrayList<ItemInfo> items) {
		contents.addAll(items);
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onItemsAdded(items);
		}
	}

	/** Apps picked to be shown again. */
	public void removeItems(ArrayList<ItemInfo> items) {
		// removeAll drops every entry equal to one in items, duplicates included.
		contents.removeAll(items);
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onItemsRemoved(items);
		}
	}

	public void itemsChanged() {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onItemsChanged();
		}
	}

	@Override
	public void unbind() {
		super.unbind();
		// Once the listeners are cleared, later changes to the contents notify no one.
		listeners.clear();
	}
}

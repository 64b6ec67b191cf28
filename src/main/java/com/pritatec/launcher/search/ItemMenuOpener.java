/*
 * Opens the per-row item menu when a row's menu button is tapped. It records which app and
 * position the popup belongs to, so the adapter can close it if the list changes.
 */
package com.pritatec.launcher.search;

import android.view.View;

import com.pritatec.launcher.R;
import com.pritatec.launcher.apps.AppInfo;

class ItemMenuOpener implements View.OnClickListener{

	final SearchResultAdapter adapter;
	ItemMenuOpener(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		// The position tag is set on the menu button by the adapter's bindView.
		int position = (Integer) v.getTag(R.id.item_position);
		adapter.searchLayout.menuItemId = adapter.getAppHash(position);
		adapter.searchLayout.menuPosition = position;
		adapter.searchLayout.showItemMenu(adapter.launcher, adapter.items.get(position), position);
		// The x offset aligns the popup's right edge with the button's right edge, and the
		// negative y offset lifts it to the button's top.
		adapter.searchLayout.menuPopup.showAsDropDown(v, v.getWidth() - adapter.searchLayout.menuPopup.getWidth(), -v.getHeight());
	}
}

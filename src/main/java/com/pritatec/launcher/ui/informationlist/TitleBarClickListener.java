/*
 * Handles clicks on the title bar of a titled InformationListView. The left button removes the
 * page from its parent, while any other view, such as the title, scrolls to the top and refreshes.
 */
package com.pritatec.launcher.ui.informationlist;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.pritatec.launcher.R;

class TitleBarClickListener implements View.OnClickListener {
	TitleBarClickListener(InformationListView owner) {
		this.owner = owner;
	}

	final InformationListView owner;

	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.common_title_left) {
			ViewParent parent = owner.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(owner);
			}
		} else {
			owner.scrollToTop();
		}
	}
}

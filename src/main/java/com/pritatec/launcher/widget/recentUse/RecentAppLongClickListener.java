/*
 * A long press on a recent-app icon stops the view's flashlight controller and puts the whole list
 * into edit mode. Returning true consumes the press, so no click follows it.
 */
package com.pritatec.launcher.widget.recentUse;

import android.view.View;
import android.view.View.OnLongClickListener;

class RecentAppLongClickListener implements OnLongClickListener
{
	final RecentUseView view;
	
	RecentAppLongClickListener(RecentUseView view)
	{
		this.view = view;
	}

	@Override
	public boolean onLongClick(View v) {
		view.controller.deactivate();
		view.enterEditMode();
		return true;
	}

}

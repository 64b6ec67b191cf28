/*
 * Handles a tap on a recent-app icon. An open switcher is closed instead of launching anything,
 * and taps in edit mode do nothing. Otherwise the app stored in the icon's tag is launched and the
 * click is logged.
 */
package com.pritatec.launcher.widget.recentUse;

import android.view.View;
import android.view.View.OnClickListener;

import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.ui.switcher.RecentTaskItem;

class RecentAppClickListener implements OnClickListener 
{
	final RecentUseView view;
	
	RecentAppClickListener(RecentUseView view)
	{
		this.view = view;
	}

	@Override
	public void onClick(View v) 
	{
		// The view's context must be a Launcher activity, or this cast fails.
		Launcher launcher = (Launcher) view.getContext();
		if (launcher != null && launcher.getSwitcher() != null && launcher.getSwitcher().isOpen())
		{
			launcher.closeSwitcher(true);
		} else if (!view.editing)
		{
			// setEditMode puts the slot's RecentTaskItem in this tag.
			RecentTaskItem info = (RecentTaskItem) v.getTag();
			view.launchApp( info.intent );
			EventTracker.logEventRes(view.getContext(), R.string.V102_Recently_click);
		}
	}
}

/*
 * Callback for an entry removed from the recent-app list; RecentUseView implements it.
 */
package com.pritatec.launcher.widget.recentUse;

import com.pritatec.launcher.ui.switcher.RecentTaskItem;

public interface AppRemoveListener 
{
	void onAppRemoved(RecentTaskItem appInfo, boolean clearAllTasks);
}

/*
 * Maps the sort popup's selected index to a launcher action and logs a matching analytics event.
 * Indexes 1 to 3 re-sort all apps clockwise, anti-clockwise or A to Z, 4 opens the add-app panel,
 * and 5 opens the classify panel.
 */
package com.pritatec.launcher;

import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.model.LauncherModel;
import com.pritatec.launcher.ui.sort.AppSortPopup;

class SortModeSelectListener implements AppSortPopup.OnSortSelectListener {
	final Launcher launcher;

	SortModeSelectListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onSortSelected(int index) {
		// Any other index, such as 0, falls through with no action and no event.
		switch (index) {
			case 1:
				launcher.appsCustomizeContent.sortApps(launcher.getAllApps(), LauncherModel.SORT_CLOCKWISE);
				EventTracker.logEventRes(launcher, R.string.V100_allapppage_Clockwise_click);
				break;
			case 2:
				launcher.appsCustomizeContent.sortApps(launcher.getAllApps(), LauncherModel.SORT_ANTI_CLOCKWISE);
				EventTracker.logEventRes(launcher,R.string.V100_allapppage_Anti_clockwise_click);
				break;
			case 3:
				launcher.appsCustomizeContent.sortApps(launcher.getAllApps(), LauncherModel.SORT_A_Z);
				EventTracker.logEventRes(launcher,R.string.V100_allapppage_a_z_click);
				break;
			case 4:
				launcher.showAddAppPanel();
				EventTracker.logEventRes(launcher, R.string.V100_allapppage_addapp_click);
				break;
			case 5:
				launcher.showClassifyPanel(true);
				EventTracker.logEventRes(launcher, R.string.V100_allapppage_Intelligentclassification_click);
				break;
		}
	}
}

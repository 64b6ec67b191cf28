/*
 * Handles a tap on a recent-app entry whose view tag is a RecentTaskItem, and ignores taps while
 * showingRecent is set. If the item's package is no longer installed, it shows a toast and removes
 * the item through onAppRemoved. Otherwise it collapses the panel, launches the task and logs the
 * click.
 */
package com.pritatec.launcher.ui.switcher;

import android.view.View;

import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.ToastUtil;

class RecentItemClickListener implements View.OnClickListener {
    final SwitcherFloatView owner;

    RecentItemClickListener(SwitcherFloatView owner) { this.owner = owner; }

    @Override
    public void onClick(View view) {
        if (owner.showingRecent) return;
        RecentTaskItem item = (RecentTaskItem) view.getTag();
        if (!AppUtils.isPackageInstalled(owner.getContext(),
                item.intent.getComponent().getPackageName())) {
            ToastUtil.showToastRes(owner.getContext(), R.string.recentUse_app_not_exist).show();
            owner.onAppRemoved(item, false);
        } else {
            owner.collapse();
            SwitcherFloatView.launchRecentTask(owner.app, item);
            EventTracker.logEventRes(owner.getContext(), R.string.V100_Assistant_appused_click);
        }
    }
}

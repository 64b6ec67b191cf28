/*
 * Keeps the owner's recent-app list in step with broadcasts. For recentUseAction it parses the
 * intent extra as a URI, skips this app's own package, drops earlier entries for the same package,
 * loads the icon and puts the new item first, then saves and redraws. For closeClickAction it
 * collapses the panel if it is shown.
 */
package com.pritatec.launcher.ui.switcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import java.util.Iterator;

class RecentTaskReceiver extends BroadcastReceiver {
    final SwitcherFloatView owner;

    RecentTaskReceiver(SwitcherFloatView owner) { this.owner = owner; }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SwitcherFloatView.recentUseAction.equals(intent.getAction())) {
            try {
                if (intent.hasExtra("intent")) {
                    Intent parsedIntent = Intent.parseUri(
                            intent.getStringExtra("intent"), 0);
                    RecentTaskItem task = new RecentTaskItem();
                    task.intent = parsedIntent;
                    String pn = task.intent.getComponent().getPackageName();
                    if (!pn.equals(owner.getContext().getPackageName())) {
                        // Iterator.remove lets every older entry for the package be dropped during
                        // the walk, so after the insert the package appears once.
                        Iterator<RecentTaskItem> it = owner.recentApps.iterator();
                        while (it.hasNext()) {
                            if (pn.equals(it.next().intent
                                    .getComponent().getPackageName())) {
                                it.remove();
                            }
                        }
                        ApplicationInfo info = owner.getContext().getPackageManager()
                                .getPackageInfo(pn, 0).applicationInfo;
                        task.icon = info.loadIcon(owner.getContext().getPackageManager());
                        // Index 0 holds the most recent app, and the list is saved before
                        // updateRecentViews redraws it.
                        owner.recentApps.add(0, task);
                        owner.saveRecentApps(owner.recentApps);
                        owner.updateRecentViews(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (SwitcherFloatView.closeClickAction.equals(intent.getAction())) {
            if (owner.viewShown) owner.collapse();
        }
    }
}

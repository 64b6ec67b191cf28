/*
 * Calls recycle on every item in the workspace list and then on every item in the widget list,
 * both handed in at construction. The lists are raw ArrayLists cast to ItemInfo during iteration,
 * so any element that is not an ItemInfo throws ClassCastException.
 */
package com.pritatec.launcher.model;

import com.pritatec.launcher.apps.ItemInfo;

import java.util.ArrayList;

class RecycleAllListsTask implements Runnable {
    final LauncherModel model;
    final ArrayList appWidgets;
    final ArrayList workspaceItems;
    
    RecycleAllListsTask(LauncherModel model, ArrayList workspaceItems, ArrayList appWidgets) {
        this.model = model;
        this.workspaceItems = workspaceItems;
        this.appWidgets = appWidgets;
    }
    
    @Override
    public void run() {
        for (ItemInfo itemInfo : (ArrayList<ItemInfo>) workspaceItems) {
            itemInfo.recycle();
        }
        for (ItemInfo itemInfo : (ArrayList<ItemInfo>) appWidgets) {
            itemInfo.recycle();
        }
    }
}

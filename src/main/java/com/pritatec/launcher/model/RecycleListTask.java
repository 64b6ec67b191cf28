/*
 * Calls recycle on every item of one raw list. Each element must be an ItemInfo, or the cast in
 * the loop throws ClassCastException.
 */
package com.pritatec.launcher.model;

import com.pritatec.launcher.apps.ItemInfo;

import java.util.ArrayList;

class RecycleListTask implements Runnable {
    final LauncherModel model;
    final ArrayList items;
    
    RecycleListTask(LauncherModel model, ArrayList items) {
        this.model = model;
        this.items = items;
    }
    
    @Override
    public void run() {
        for (ItemInfo itemInfo : (ArrayList<ItemInfo>) items) {
            itemInfo.recycle();
        }
    }
}

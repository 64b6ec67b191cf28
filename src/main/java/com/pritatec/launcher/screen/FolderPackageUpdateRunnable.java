package com.pritatec.launcher.screen;

import com.pritatec.launcher.apps.ShortcutInfo;
import com.pritatec.launcher.features.folder.FolderInfo;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Takes the shortcuts of the removed packages out of one typed folder of the classification panel.
 */
class FolderPackageUpdateRunnable implements Runnable {
    final TypesCustomizeLayout layout;
    final FolderInfo folder;
    final HashSet<String> packageNames;
    final int index;

    FolderPackageUpdateRunnable(TypesCustomizeLayout layout, FolderInfo folder, HashSet<String> packageNames, int index) {
        this.layout = layout;
        this.folder = folder;
        this.packageNames = packageNames;
        this.index = index;
    }

    @Override
    public void run() {
        for (ShortcutInfo item : new ArrayList<ShortcutInfo>(folder.items)) {
            if (item.intent != null && item.intent.getComponent() != null
                    && packageNames.contains(item.intent.getComponent().getPackageName())) {
                folder.removeItem(item);
            }
        }
    }
}

package com.pritatec.launcher.screen;

import java.util.HashSet;

/**
 * After the typed folders lost the removed packages' shortcuts, lays the classification panel's
 * icons out again: a folder left empty has no icon any more.
 */
class PackageUpdateRunnable implements Runnable {
    final TypesCustomizeLayout layout;
    final HashSet<String> packageNames;

    PackageUpdateRunnable(TypesCustomizeLayout layout, HashSet<String> packageNames) {
        this.layout = layout;
        this.packageNames = packageNames;
    }

    @Override
    public void run() {
        layout.populating = false;
        layout.getFolderIcons().clear();
        layout.loadFolders();
    }
}

package com.pritatec.launcher;

import com.pritatec.launcher.apps.HideAppsItemInfo;
import com.pritatec.launcher.features.folder.FolderHideIndicator;

import java.util.ArrayList;

/**
 * Hands the hidden-apps folder the hidden apps as they are after a hide or unhide.
 */
class HiddenAppsRunnable implements Runnable {
    final FolderHideIndicator indicator;
    final ArrayList<HideAppsItemInfo> apps;

    HiddenAppsRunnable(FolderHideIndicator indicator, ArrayList<HideAppsItemInfo> apps) {
        this.indicator = indicator;
        this.apps = apps;
    }

    @Override
    public void run() {
        if (indicator != null) {
            indicator.setApps(apps);
        }
    }
}

package com.pritatec.launcher.model;

import com.pritatec.launcher.apps.AppEntry;

import java.util.Comparator;

/**
 * Orders folder app entries by priority, highest first, then by title.
 */
class AppEntryComparator implements Comparator<AppEntry> {

    @Override
    public int compare(AppEntry a, AppEntry b) {
        if (a.priority != b.priority) {
            return a.priority > b.priority ? -1 : 1;
        }
        return LauncherModel.collator.compare(a.title.toString(), b.title.toString());
    }
}

/*
 * Orders AppInfo by getName, ignoring case, with no tie-breaker, so names that differ only in case
 * compare equal. Unlike LabelComparator, it uses plain character comparison instead of a collator.
 */
package com.pritatec.launcher.model;

import com.pritatec.launcher.apps.AppInfo;

import java.util.Comparator;

final class NameComparator implements Comparator<AppInfo> {
    NameComparator() {
    }

    public int compare(AppInfo info1, AppInfo info2) {
        return compareNames(info1, info2);
    }

    public final int compareNames(AppInfo info1, AppInfo info2) {
        return info1.getName().compareToIgnoreCase(info2.getName());
    }
}

/*
 * Sorts apps by title using LauncherModel's shared collator. Ties are broken by component name, so
 * two apps with the same title still get a fixed order.
 */
package com.pritatec.launcher.model;

import com.pritatec.launcher.apps.AppInfo;

import java.util.Comparator;

final class LabelComparator implements Comparator<AppInfo> {
    LabelComparator() {
    }
    
    @Override
    public int compare(AppInfo info1, AppInfo info2) {
        return compareLabels(info1, info2);
    }

    public final int compareLabels(AppInfo info1, AppInfo info2) {
        // toString is called on both titles, so a null title throws NullPointerException.
        int result = LauncherModel.collator.compare(info1.title.toString(), info2.title.toString());
        if (result == 0) {
            return info1.componentName.compareTo(info2.componentName);
        } else {
            return result;
        }
    }
}

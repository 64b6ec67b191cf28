/*
 * Orders AppInfo by rank, smallest first. Equal ranks compare as 0, so a stable sort keeps their
 * earlier order.
 */
package com.pritatec.launcher.model;

import com.pritatec.launcher.apps.AppInfo;

import java.util.Comparator;

final class AscendingRankComparator implements Comparator<AppInfo> {
    AscendingRankComparator() {
    }

    @Override
    public int compare(AppInfo info1, AppInfo info2) {
        return compareRank(info1, info2);
    }

    public final int compareRank(AppInfo info1, AppInfo info2) {
        // Uses comparisons rather than a difference, so the sign stays correct even for ranks that
        // are far apart.
        if (info1.rank < info2.rank) {
            return -1;
        } else {
            return info1.rank > info2.rank ? 1 : 0;
        }
    }
}

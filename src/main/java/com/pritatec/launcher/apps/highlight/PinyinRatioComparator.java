/*
 * Orders apps by how much of the trimmed title their last highlight range covers, putting the
 * largest share first.
 */
package com.pritatec.launcher.apps.highlight;

import com.pritatec.launcher.apps.AppInfo;

import java.util.Comparator;

final class PinyinRatioComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareRatio((AppInfo)o1,(AppInfo)o2);
    }

    public int compareRatio(AppInfo o1, AppInfo o2)
    {
        MatchResult r1 = o2.highlight.getLastRange();
        MatchResult r2 = o1.highlight.getLastRange();
        // Operands are swapped: count1 belongs to o2. With ranges 0..1 on titles of length 2 and
        // 4, the ratios are 1.0 and 0.5, so the 2-character title sorts first.
        float count1 = (float)(r1.getEnd()-r1.getStart()+1)/(float) (o2.title.toString().trim().length());
        float count2 = (float)(r2.getEnd()-r2.getStart()+1)/(float) (o1.title.toString().trim().length());
        if(count1>count2)
        {
            return 1;
        }
        if(count1==count2)
        {
            return 0;
        }else{
            return -1;
        }
    }
}

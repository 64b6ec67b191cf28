package com.pritatec.launcher.model;

import android.appwidget.AppWidgetProviderInfo;

import java.util.Comparator;

/**
 * Sorts widget providers by label using LauncherModel's shared collator. Labels the collator
 * treats as equal compare as 0, with no tie-breaker.
 */
final class WidgetLabelComparator implements Comparator<AppWidgetProviderInfo> {
    WidgetLabelComparator() {
    }

    @Override
    public int compare(AppWidgetProviderInfo info1, AppWidgetProviderInfo info2) {
        return compareLabels(info1, info2);
    }

    /**
     * toString is called on both labels, so a null label throws NullPointerException.
     */
    public final int compareLabels(AppWidgetProviderInfo info1, AppWidgetProviderInfo info2) {
        return LauncherModel.collator.compare(info1.label.toString(), info2.label.toString());
    }
}

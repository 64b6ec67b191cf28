/*
 * Holds the arguments of one launcher.addAppWidget call so the call can be posted and run later;
 * all values are fixed when the runnable is built.
 */
package com.pritatec.launcher;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;

class RestoreWidgetInfoRunnable implements Runnable {
    final AppWidgetHostView view;
    final AppWidgetProviderInfo info;
    final int widgetId;
    final long itemId;
    final int cellX;
    final Launcher launcher;

    RestoreWidgetInfoRunnable(Launcher launcher, int widgetId, long itemId, int cellX, AppWidgetHostView view, AppWidgetProviderInfo info) {
        this.launcher = launcher;
        this.widgetId = widgetId;
        this.itemId = itemId;
        this.cellX = cellX;
        this.view = view;
        this.info = info;
    }

    @Override
    public void run() {
        launcher.addAppWidget(widgetId, itemId, cellX, view, info);
    }
}

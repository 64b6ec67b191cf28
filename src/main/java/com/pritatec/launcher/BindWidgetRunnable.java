/*
 * Allocates a new app widget id from the launcher's host, stores it in the apps view's widgetId
 * and asks to bind the item's provider to it. widgetState becomes 1 only when binding is allowed;
 * otherwise it keeps its earlier value while widgetId still holds the new id.
 */
package com.pritatec.launcher;

import android.appwidget.AppWidgetManager;

import com.pritatec.launcher.apps.AppWidgetItem;

class BindWidgetRunnable implements Runnable {
    final AppWidgetItem info;
    final AppsCustomizePagedView view;

    BindWidgetRunnable(AppsCustomizePagedView appsCustomizePagedView, AppWidgetItem appWidgetItem) {
        this.view = appsCustomizePagedView;
        this.info = appWidgetItem;
    }

    @Override
    public void run() {
        this.view.widgetId = this.view.launcher2.getAppWidgetHost().allocateAppWidgetId();
        if (CellHighlightUtil.bindAppWidgetIdIfAllowed(AppWidgetManager.getInstance(this.view.launcher2), this.view.widgetId, this.info.componentName)) {
            this.view.widgetState = 1;
        }
    }
}

package com.pritatec.launcher.apps;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;

/**
 * A system app widget picked from the widget list before it is placed (itemType 4): its provider
 * and, once bound ahead of the drop, its host view.
 */
public class AppWidgetItem extends AppShortcut {
    public AppWidgetProviderInfo providerInfo;
    public AppWidgetHostView boundWidget;

    public AppWidgetItem(AppWidgetItem info) {
        super(info);
        providerInfo = info.providerInfo;
        boundWidget = info.boundWidget;
    }
}

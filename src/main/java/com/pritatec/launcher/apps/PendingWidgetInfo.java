package com.pritatec.launcher.apps;

import android.content.ComponentName;

/**
 * One of the launcher's own widgets (weather, search, tools, ...) picked from the add panel, by
 * its widget type; itemType 5.
 */
public class PendingWidgetInfo extends AppShortcut {
    public int widgetType;

    public PendingWidgetInfo(int widgetType, ComponentName componentName) {
        this.itemType = 5;
        this.widgetType = widgetType;
        this.componentName = componentName;
    }
}

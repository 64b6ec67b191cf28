package com.pritatec.launcher.widget;

import android.content.ComponentName;
import android.content.ContentValues;

import com.pritatec.launcher.apps.ItemInfo;

/**
 * A widget placed on the home screen: a system app widget (itemType 4) with its widget id, or one
 * of the launcher's own widgets (itemType 5) by its widget type; with the provider component.
 */
public class LauncherAppWidgetInfo extends ItemInfo {
    public int appWidgetId = -1;
    public int widgetType = -1;
    public ComponentName providerName;

    public LauncherAppWidgetInfo(int appWidgetId, ComponentName providerName) {
        this.itemType = 4;
        this.appWidgetId = appWidgetId;
        this.providerName = providerName;
    }

    @Override
    public void writeToValues(ContentValues values) {
        super.writeToValues(values);
        values.put("appWidgetId", itemType == 5 ? widgetType : appWidgetId);
        values.put("appWidgetProvider", providerName != null ? providerName.flattenToString() : null);
    }

    @Override
    public String toString() {
        return "AppWidget(id=" + appWidgetId + " type=" + widgetType + " provider=" + providerName + ")";
    }
}

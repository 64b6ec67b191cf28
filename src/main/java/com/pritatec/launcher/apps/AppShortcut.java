package com.pritatec.launcher.apps;

import android.content.ComponentName;

/**
 * An item picked from the add-to-home panel before it is placed: a shortcut (type 1) or a widget
 * (types 4 and 5), with the component that provides it and its largest span.
 */
public class AppShortcut extends ItemInfo {
    public ComponentName componentName;
    public int maxSpanX = 1;
    public int maxSpanY = 1;

    public AppShortcut() {
    }

    public AppShortcut(AppShortcut info) {
        super(info);
        componentName = info.componentName;
        maxSpanX = info.maxSpanX;
        maxSpanY = info.maxSpanY;
    }
}

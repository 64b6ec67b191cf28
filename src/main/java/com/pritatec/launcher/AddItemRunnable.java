/*
 * Deferred task that asks the launcher's drag layer to add a resize frame for the given item,
 * widget and cell layout. The four references are captured at construction and used unchanged when
 * it runs.
 */
package com.pritatec.launcher;

import com.pritatec.launcher.apps.ItemInfo;
import com.pritatec.launcher.widget.WidgetInfo;

class AddItemRunnable implements Runnable {
    final CellLayout layout;
    final WidgetInfo widget;
    final ItemInfo item;
    final Workspace workspace;

    AddItemRunnable(Workspace workspace2, ItemInfo itemInfo, WidgetInfo widgetInfo, CellLayout cellLayout) {
        this.workspace = workspace2;
        this.item = itemInfo;
        this.widget = widgetInfo;
        this.layout = cellLayout;
    }

    @Override
    public void run() {
        this.workspace.launcher.getDragLayer().addResizeFrame(this.item, this.widget, this.layout);
    }
}

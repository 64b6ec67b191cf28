/*
 * Deferred task that finishes dropping an app shortcut entry on a workspace screen. It picks the
 * launcher call by the entry's item type and passes the workspace's targetCell as read at run
 * time, not as it was when the task was built.
 */
package com.pritatec.launcher;

import com.pritatec.launcher.apps.AppShortcut;
import com.pritatec.launcher.apps.ItemInfo;

class AddItemToScreenRunnable implements Runnable {
    final AppShortcut info;
    final ItemInfo item;
    final int screen;
    final long time;
    final Workspace workspace;

    AddItemToScreenRunnable(Workspace workspace, AppShortcut appShortcut, ItemInfo itemInfo, long time, int screen) {
        this.workspace = workspace;
        this.info = appShortcut;
        this.item = itemInfo;
        this.time = time;
        this.screen = screen;
    }

    @Override
    public void run() {
        // Type 1 takes the shortcut path, types 4 and 5 take the widget path, and any other type
        // throws; the widget path sends the span of the separate item as a two-element x, y array.
        switch (this.info.itemType) {
            case 1:
                this.workspace.launcher.addShortcutFromDrop(this.info.componentName, this.time, this.screen, this.workspace.targetCell, null);
                return;
            case 4:
            case 5:
                int[] iArr = new int[2];
                iArr[0] = this.item.spanX;
                iArr[1] = this.item.spanY;
                this.workspace.launcher.addWidgetFromDrop(this.info, this.time, this.screen, this.workspace.targetCell, iArr, null);
                return;
            default:
                throw new IllegalStateException("Unknown item type: " + this.info.itemType);
        }
    }
}

/*
 * Deletes one item's row through the URI the caller supplies, then unregisters the item from
 * LauncherModel's static collections.
 */
package com.pritatec.launcher.model;

import android.content.ContentResolver;
import android.net.Uri;

import com.pritatec.launcher.apps.ItemInfo;
import com.pritatec.launcher.widget.LauncherAppWidgetInfo;

final class DeleteItemTask implements Runnable {
    final ItemInfo item;
    final ContentResolver resolver;
    final Uri uri;
    
    DeleteItemTask(ContentResolver resolver, Uri uri, ItemInfo item) {
        this.resolver = resolver;
        this.uri = uri;
        this.item = item;
    }
    
    @Override
    public void run() {
        resolver.delete(uri, null, null);
        // Mirrors the add tasks' switch: types 0 and 1 live in workspaceItems, type 2 also in
        // folders, type 3 in otherFolders, and types 4 and 5 in appWidgets.
        switch (item.itemType) {
        case 0:
        case 1:
            LauncherModel.workspaceItems.remove(item);
            break;
        case 2:
            LauncherModel.folders.remove(item.id);
            LauncherModel.workspaceItems.remove(item);
            break;
        case 3:
            LauncherModel.otherFolders.remove(item.id);
            break;
        case 4:
        case 5:
            LauncherModel.appWidgets.remove((LauncherAppWidgetInfo) item);
            break;
        }

        // Every type, including those the switch does not name, leaves itemsById and itemSet. This
        // happens whether or not the delete found a row.
        LauncherModel.itemsById.remove(item.id);
        LauncherModel.itemSet.remove(item);
    }
}

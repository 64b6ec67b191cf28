/*
 * Writes updated values for one item through the caller's URI. When at least one row changed, it
 * reconciles LauncherModel's in-memory copy, including whether the item belongs in workspaceItems.
 */
package com.pritatec.launcher.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.pritatec.launcher.Workspace;
import com.pritatec.launcher.apps.ItemInfo;

final class UpdateItemTask implements Runnable {
    final ItemInfo item;
    final ContentValues values;
    final ContentResolver resolver;
    final Uri uri;
    final String caller;
    final long itemId;

    UpdateItemTask(ContentResolver resolver, Uri uri, ContentValues values, long id, ItemInfo info, String caller) {
        this.resolver = resolver;
        this.uri = uri;
        this.values = values;
        this.itemId = id;
        this.item = info;
        this.caller = caller;
    }

    @Override
    public void run() {
        // A row count of zero leaves all in-memory state untouched.
        if (resolver.update(uri, values, null, null) != 0) {
            // An id missing from itemsById adopts the passed item, so the identity check below
            // then passes.
            ItemInfo modelItem = LauncherModel.itemsById.get(itemId);
            if (modelItem == null) {
                LauncherModel.itemsById.put(itemId, item);
                modelItem = item;
            }

            // The passed item must be the very instance the model holds. A different object with
            // the same id throws, and caller is named in the message.
            if (item != modelItem) {
                String msg = "item: " + (item != null ? item.toString() : "null")
                        + "modelItem: "
                        + (modelItem != null ? modelItem.toString() : "null")
                        + "Error: ItemInfo passed to " + caller + " doesn't match original";

                throw new RuntimeException(msg);
            } else {
                // The desktop and the dock keep the item in workspaceItems, added only once; any
                // other container removes it.
                if (modelItem.container != Workspace.CONTAINER_DESKTOP
                        && modelItem.container != Workspace.CONTAINER_HOTSEAT) {
                    LauncherModel.workspaceItems.remove(modelItem);
                } else {
                    if (!LauncherModel.workspaceItems.contains(modelItem)) {
                        LauncherModel.workspaceItems.add(modelItem);
                    }
                }
            }
        }
    }
}

/*
 * Persists a folder and its children in one bulk insert, then registers the folder in
 * LauncherModel's shared static collections. The loop fills only indexes 1 onward, so slot 0 is
 * left as the caller passed it, and the array needs at least one more slot than folder.items has.
 * isFavorite chooses between the notifying and the non-notifying content URI.
 */
package com.pritatec.launcher.model;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.pritatec.launcher.apps.ItemInfo;
import com.pritatec.launcher.apps.ShortcutInfo;
import com.pritatec.launcher.features.folder.FolderInfo;
import com.pritatec.launcher.iphone.model.FavoritesContract;
import com.pritatec.launcher.util.StatsReporter;
import com.pritatec.launcher.widget.LauncherAppWidgetInfo;

final class AddFolderTask implements Runnable {
    final FolderInfo folder;
    final ItemInfo item;
    final ContentValues[] values;
    final ContentResolver resolver;
    final boolean isFavorite;

    AddFolderTask(FolderInfo folder, ItemInfo item, ContentValues[] values, ContentResolver resolver, boolean isFavorite) {
        this.folder = folder;
        this.item = item;
        this.values = values;
        this.resolver = resolver;
        this.isFavorite = isFavorite;
    }

    @Override
    public void run() {
        // Each child is pointed at the folder's id before it is serialized, so its row names the
        // folder as its container. Child i lands in values[i + 1]; for example, three children
        // fill slots 1 to 3.
        for (int i = 0; i < folder.items.size(); i++) {
            ContentValues val = new ContentValues();
            ShortcutInfo info = folder.items.get(i);
            info.container = item.id;
            info.writeToValues(val);
            // _id is set explicitly so each row keeps the child's existing id.
            val.put("_id", info.id);
            values[i + 1] = val;
        }

        // The returned row count is used only for the debug log below.
        int dataUpdated = resolver.bulkInsert(isFavorite ? FavoritesContract.Favorites.CONTENT_URI : FavoritesContract.Favorites.CONTENT_URI_NO_NOTIFY, values);

        // The duplicate check runs after the rows are written, so a duplicate id throws with those
        // rows already in the provider and the in-memory maps unchanged.
        if (LauncherModel.itemsById.containsKey(item.id)) {
            throw new RuntimeException("Error: ItemInfo id (" + item.id + ") passed to addItemToDatabase "
                    + "already exists." + item.toString());
        }

        StatsReporter.logDebug("Launcher.Model","add folder successs!!! the data size =  " + dataUpdated);
        LauncherModel.itemsById.put(item.id, item);
        LauncherModel.itemSet.add(item);
        // Type 2 falls through, so it is recorded in both folders and workspaceItems. Type 3 goes
        // only to otherFolders, and types 4 and 5 are cast to LauncherAppWidgetInfo. Any other
        // type is kept only in itemsById and itemSet.
        switch (item.itemType) {
        case 2:
            LauncherModel.folders.put(item.id, (FolderInfo) item);
            // fall through
        case 0:
        case 1:
            LauncherModel.workspaceItems.add(item);
            break;
        case 3:
            LauncherModel.otherFolders.put(item.id, (FolderInfo) item);
            break;
        case 4:
        case 5:
            LauncherModel.appWidgets.add((LauncherAppWidgetInfo) item);
            break;
        }
    }
}

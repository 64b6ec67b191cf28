/*
 * Single-row counterpart of AddFolderTask: the caller builds both the ContentValues and the
 * ItemInfo, and run does the provider insert before touching LauncherModel's static maps and
 * lists. Its registration steps match AddFolderTask's line for line, so a change to the type
 * switch belongs in both.
 */
package com.pritatec.launcher.model;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.pritatec.launcher.apps.ItemInfo;
import com.pritatec.launcher.features.folder.FolderInfo;
import com.pritatec.launcher.iphone.model.FavoritesContract;
import com.pritatec.launcher.widget.LauncherAppWidgetInfo;

/**
 * Inserts one row, then registers the item in itemsById, in the set the next bind shows and in
 * the collection for its type.
 * isFavorite selects the notifying URI.
 */
final class AddItemTask implements Runnable {
    final ItemInfo item;
    final ContentValues values;
    final ContentResolver resolver;
    final boolean isFavorite;

    AddItemTask(ContentResolver resolver, boolean isFavorite, ContentValues values, ItemInfo info) {
        this.resolver = resolver;
        this.isFavorite = isFavorite;
        this.values = values;
        this.item = info;
    }

    @Override
    public void run() {
        // The Uri returned by insert is ignored; item.id must already be set, because it becomes
        // the itemsById key below.
        resolver.insert(isFavorite ? FavoritesContract.Favorites.CONTENT_URI : FavoritesContract.Favorites.CONTENT_URI_NO_NOTIFY, values);

        // A duplicate id throws after the row has been inserted and before any in-memory
        // collection changes.
        if (LauncherModel.itemsById.containsKey(item.id)) {
            throw new RuntimeException("Error: ItemInfo id (" + item.id + ") passed to addItemToDatabase "
                    + "already exists." + item.toString());
        }

        LauncherModel.itemsById.put(item.id, item);
        LauncherModel.itemSet.add(item);
        // Type 2 lands in folders and, by falling through, in workspaceItems. Type 3 goes to
        // otherFolders, and types 4 and 5 to appWidgets. Other types stay only in itemsById and
        // itemSet.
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

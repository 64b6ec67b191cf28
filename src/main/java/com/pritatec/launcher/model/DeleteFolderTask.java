/*
 * Removes a folder's row and every row whose container is the folder's id, then drops the folder
 * and its listed children from LauncherModel's static indexes.
 */
package com.pritatec.launcher.model;

import android.content.ContentResolver;

import com.pritatec.launcher.apps.ItemInfo;
import com.pritatec.launcher.features.folder.FolderInfo;
import com.pritatec.launcher.iphone.model.FavoritesContract;

final class DeleteFolderTask implements Runnable {
    final FolderInfo folder;
    final ContentResolver resolver;

    DeleteFolderTask(ContentResolver resolver, FolderInfo folder) {
        this.resolver = resolver;
        this.folder = folder;
    }

    @Override
    public void run() {
        // The folder row goes through its item URI, with false passed as the second argument. Its
        // children are then deleted by a container selection on the non-notifying URI.
        resolver.delete(FavoritesContract.Favorites.getItemUri(folder.id, false), null, null);
        // A type 2 folder sits in both folders and workspaceItems, and a type 3 folder only in
        // otherFolders. Any other type goes straight to the itemsById and itemSet removal.
        switch (folder.itemType) {
        case 2:
            LauncherModel.folders.remove(folder.id);
            LauncherModel.workspaceItems.remove(folder);
            break;
        case 3:
            LauncherModel.otherFolders.remove(folder.id);
            break;
        }
        LauncherModel.itemsById.remove(folder.id);
        LauncherModel.itemSet.remove(folder);

        resolver.delete(FavoritesContract.Favorites.CONTENT_URI_NO_NOTIFY,
                "container=" + folder.id, null);
        // Children are unregistered by walking the folder's own items list, not the set of rows
        // the container query deleted.
        for (ItemInfo info : folder.items) {
            LauncherModel.itemsById.remove(info.id);
            LauncherModel.itemSet.remove(info);
        }
    }
}

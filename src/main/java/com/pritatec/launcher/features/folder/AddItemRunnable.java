/*
 * Adds one shortcut to a folder icon when run, then runs the optional completion callback.
 */
package com.pritatec.launcher.features.folder;

import com.pritatec.launcher.apps.ShortcutInfo;

class AddItemRunnable implements Runnable {
    final FolderIcon folderIcon;
    final ShortcutInfo item;
    final Runnable onComplete;
    AddItemRunnable(FolderIcon folderIcon,ShortcutInfo info,Runnable onComplete){
    	this.folderIcon = folderIcon;
    	item = info;
    	this.onComplete = onComplete;
    }

    @Override
    public void run() {
        folderIcon.addItem(item);
        // A null callback means nothing follows the add.
        if (onComplete != null) {
            onComplete.run();
        }
    }
}

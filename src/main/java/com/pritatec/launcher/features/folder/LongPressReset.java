package com.pritatec.launcher.features.folder;

/**
 * An app is being dragged out of the market folder: the folder closes so the pages take the drop.
 */
class LongPressReset implements Runnable {
    final FolderMarket folder;

    LongPressReset(FolderMarket folder) {
        this.folder = folder;
    }

    @Override
    public void run() {
        folder.close(true);
    }
}

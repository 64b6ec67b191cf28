package com.pritatec.launcher.features.folder;

import java.io.File;

/**
 * Asks the server for the market list when the folder's cache file is missing or older than a
 * day; a list that the server sends goes into the cache (RemoteCallback).
 */
class LoadThread extends Thread {
    static final long CACHE_TIME = 24 * 60 * 60 * 1000L;
    final FolderMarket folder;

    LoadThread(FolderMarket folder) {
        this.folder = folder;
    }

    @Override
    public void run() {
        File cache = new File(folder.marketPath);
        if (!cache.exists() || System.currentTimeMillis() - cache.lastModified() > CACHE_TIME) {
            folder.requestMarket();
        }
    }
}

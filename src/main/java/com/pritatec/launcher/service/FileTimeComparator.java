package com.pritatec.launcher.service;

import java.io.File;
import java.util.Comparator;

/**
 * Orders cached files oldest first, so trimming the cache removes the oldest files first.
 */
class FileTimeComparator implements Comparator<File> {

    private final LauncherClearService service;

    FileTimeComparator(LauncherClearService service) {
        this.service = service;
    }

    @Override
    public int compare(File a, File b) {
        long diff = a.lastModified() - b.lastModified();
        return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
    }
}

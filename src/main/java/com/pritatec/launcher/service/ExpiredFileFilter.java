package com.pritatec.launcher.service;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the downloaded temporary files and folders that were last changed more than a week
 * before the clean started.
 */
class ExpiredFileFilter implements FileFilter {

    private static final long MAX_AGE = 7L * 24 * 60 * 60 * 1000;

    private final LauncherClearService service;
    private final long now;

    ExpiredFileFilter(LauncherClearService service, long now) {
        this.service = service;
        this.now = now;
    }

    @Override
    public boolean accept(File file) {
        return now - file.lastModified() > MAX_AGE;
    }
}

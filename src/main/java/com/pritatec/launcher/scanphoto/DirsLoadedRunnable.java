package com.pritatec.launcher.scanphoto;

import java.util.ArrayList;

/** Gives the scanned folders to the picker's host on the main thread. */
class DirsLoadedRunnable implements Runnable {
    final PhotoScanner scanner;
    final ArrayList<PhotoDir> dirs;

    DirsLoadedRunnable(PhotoScanner scanner, ArrayList<PhotoDir> dirs) {
        this.scanner = scanner;
        this.dirs = dirs;
    }

    @Override
    public void run() {
        scanner.callback.onDirsLoaded(dirs);
    }
}

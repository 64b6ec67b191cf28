package com.pritatec.launcher.scanphoto;

/** Runs the picture scan on the worker thread and hands the folders back to the scanner. */
class PhotoScanTask implements Runnable {
    final PhotoScanner scanner;

    PhotoScanTask(PhotoScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        scanner.deliver(scanner.scan());
    }
}

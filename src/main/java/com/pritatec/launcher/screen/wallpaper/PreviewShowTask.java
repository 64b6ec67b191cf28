package com.pritatec.launcher.screen.wallpaper;

/**
 * Calls onLoaded or onFailed on the preview listener depending on show, passing true.
 */
class PreviewShowTask implements Runnable {
    final WallpaperPreviewView preview;
    final boolean show;

    PreviewShowTask(WallpaperPreviewView wallpaperPreviewView, boolean cando) {
        preview = wallpaperPreviewView;
        show = cando;
    }

    @Override
    public void run() {
        if (show) {
            preview.listener.onLoaded(true);
        } else {
            preview.listener.onFailed(true);
        }
    }
}

package com.pritatec.launcher.screen.wallpaper.view;

import com.pritatec.launcher.screen.wallpaper.WallpaperModel;

import java.io.File;
import java.util.List;

/** Deletes the files of the wallpapers removed from the local page, then reloads the wallpaper list. */
class DeleteWallpaperTask implements Runnable {
    final LocalWallpaperPage page;
    final List<String> paths;

    DeleteWallpaperTask(LocalWallpaperPage page, List<String> paths) {
        this.page = page;
        this.paths = paths;
    }

    @Override
    public void run() {
        for (String path : paths) {
            // built-in wallpapers are resources, not files
            if (path != null && !path.startsWith("default_wallpaper")) {
                new File(path).delete();
            }
        }
        WallpaperModel.getInstance().reload();
    }
}

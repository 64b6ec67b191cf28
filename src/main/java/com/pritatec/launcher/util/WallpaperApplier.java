/*
 * Background job that sets an already saved wallpaper file as the system wallpaper, then reloads
 * the wallpaper model and clears the shared downloading flag.
 */
package com.pritatec.launcher.util;

import android.app.WallpaperManager;

import com.pritatec.launcher.screen.wallpaper.WallpaperModel;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class WallpaperApplier implements Runnable {

    final WallpaperResponseHandler parent;
    final String path;
    

    WallpaperApplier(WallpaperResponseHandler parent, String path) {
        this.parent = parent;
        this.path = path;
    }

    @Override
    public void run() {
        try {
            InputStream is = null;
            // The file is passed through FileUtils.replaceWithTemp before it is opened for
            // reading.
            FileUtils.replaceWithTemp(path);
            is = new FileInputStream(path);
            WallpaperManager wm = WallpaperManager
                    .getInstance(parent.context);
            try {
                wm.setStream(is);
            } finally {
                is.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reload and flag reset also run after an IOException, so a later change request can
        // start.
        WallpaperModel.getInstance()
                .reload();
        WallpaperDownloader.downloading = false;
    }
}

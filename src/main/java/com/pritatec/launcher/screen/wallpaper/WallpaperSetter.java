package com.pritatec.launcher.screen.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Source priority is bitmap, then resource id (-1 means none), then file path. With none set, run
 * does nothing. An IOException, including a missing file, is only logged.
 */
public class WallpaperSetter implements Runnable {
    private Context context;
    private String path;
    private int resId = -1;
    private Bitmap bitmap;

    public WallpaperSetter(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    public WallpaperSetter(Context context, String path) {
        this.context = context;
        this.path = path;
    }
    @Override
    public void run() {
        WallpaperManager wallpaperMgr = WallpaperManager.getInstance(context);
        try {
            if (bitmap != null) {
                wallpaperMgr.setBitmap(bitmap);
            } else if (resId != -1) {
                wallpaperMgr.setResource(resId);
            } else if (path != null) {
                wallpaperMgr.setStream(new FileInputStream(path));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

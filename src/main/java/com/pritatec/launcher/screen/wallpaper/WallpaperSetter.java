package com.pritatec.launcher.screen.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Source priority is bitmap, then resource id (-1 means none), then file path. With none set, run
 * does nothing. It sets the home screen and the lock screen wallpaper, or those setWhich names. An
 * IOException, including a missing file, is only logged.
 */
public class WallpaperSetter implements Runnable {
    private Context context;
    private String path;
    private int resId = -1;
    private Bitmap bitmap;
    private int which = WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK;

    public WallpaperSetter(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    public WallpaperSetter(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    /** WallpaperManager.FLAG_SYSTEM, FLAG_LOCK or both. */
    public void setWhich(int which) {
        this.which = which;
    }
    @Override
    public void run() {
        WallpaperManager wallpaperMgr = WallpaperManager.getInstance(context);
        try {
            if (bitmap != null) {
                wallpaperMgr.setBitmap(bitmap, null, true, which);
            } else if (resId != -1) {
                wallpaperMgr.setResource(resId, which);
            } else if (path != null) {
                try (FileInputStream in = new FileInputStream(path)) {
                    wallpaperMgr.setStream(in, null, true, which);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Sets the bundled default wallpaper and then clears the IS_FIRST_INSTALL preference synchronously
 * with commit.
 */
package com.pritatec.launcher;

import android.app.WallpaperManager;

class SetDefaultWallpaperRunnable implements Runnable {
    final Launcher launcher;

    SetDefaultWallpaperRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(launcher);
            wallpaperManager.setResource(R.drawable.default_wallpaper1);
            launcher.preferences.edit().putBoolean("IS_FIRST_INSTALL", false).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package com.pritatec.launcher.screen.wallpaper.config;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.preference.AppPref;

/**
 * How the wallpaper follows the home screen: whether it scrolls with the pages (the stored
 * "has_scroll_wallpaper" setting, on by default) or stays centred.
 */
public final class WallpaperSettings {
    public static boolean hasScrollWallpaper = LauncherApplication.getInstance() == null
            || AppPref.getInstance().getBoolean("has_scroll_wallpaper", true);

    private WallpaperSettings() {
    }
}

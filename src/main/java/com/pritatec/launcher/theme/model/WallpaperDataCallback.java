package com.pritatec.launcher.theme.model;

import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;

/** Receives the wallpaper lists a WallpaperModel loads. */
public interface WallpaperDataCallback {
    void onWallpaperListResult(WallpaperListResult result);
}

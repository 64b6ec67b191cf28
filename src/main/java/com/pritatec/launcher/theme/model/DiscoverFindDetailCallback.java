package com.pritatec.launcher.theme.model;

import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;

/** Receives the pages of a discover topic's (a keyword's) wallpapers. */
public interface DiscoverFindDetailCallback {
    void onWallpaperListLoaded(WallpaperListResult result);
}

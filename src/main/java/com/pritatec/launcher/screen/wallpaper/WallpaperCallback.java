package com.pritatec.launcher.screen.wallpaper;

import com.pritatec.launcher.screen.wallpaper.model.WallpaperCategory;

/** The host of the hot wallpaper tabs: loads a page of a category sorted one way. */
public interface WallpaperCallback {
    void loadCategory(WallpaperCategory category, Integer sort, int pageIndex, int pageSize);
}

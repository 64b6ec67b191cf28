package com.pritatec.launcher.homepage.host;

import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;

/**
 * A screen that stacks wallpaper and search-result detail pages over its list and closes the top
 * one on request.
 */
public interface HomepageHostA {
    void closeTopPage();

    void openWallpaperDetailById(WallpaperInfo info);

    void openFindDetail(String keyword);
}

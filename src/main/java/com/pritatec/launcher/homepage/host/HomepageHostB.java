package com.pritatec.launcher.homepage.host;

import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;

/**
 * A profile screen that stacks wallpaper and search-result detail pages over the user's
 * wallpapers and takes the top one off on request.
 */
public interface HomepageHostB {
    void popDetailPage();

    void openWallpaperDetail(WallpaperInfo wallpaper);

    void openFindDetail(String keyword);
}

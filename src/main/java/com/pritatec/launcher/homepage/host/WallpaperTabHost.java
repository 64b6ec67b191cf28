package com.pritatec.launcher.homepage.host;

import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;

/** The wallpaper tab of a homepage: opens a wallpaper tapped in a topic page over it and goes back. */
public interface WallpaperTabHost {
    void onWallpaperClick(WallpaperInfo wallpaperInfo);

    void onBack();
}

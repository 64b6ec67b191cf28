package com.pritatec.launcher.homepage.host;

import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;

/** The featured tab of a homepage: opens a wallpaper tapped in a topic page over it. */
public interface FeaturedTabHost {
    void onWallpaperClick(WallpaperInfo wallpaperInfo);
}

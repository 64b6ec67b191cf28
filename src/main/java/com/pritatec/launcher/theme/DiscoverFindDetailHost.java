package com.pritatec.launcher.theme;

import android.content.res.Resources;
import android.view.View;

import com.pritatec.launcher.screen.wallpaper.model.WallpaperCategory;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;

/** The host of a discover topic's tabs: finds their views and loads the topic's wallpapers. */
public interface DiscoverFindDetailHost {
    <T extends View> T findViewById(int id);

    Resources getResources();

    void loadWallpaperList(String filter, WallpaperCategory category, Integer time, int offset, int number);

    void setTotalCount(int count);

    void showEmptyView();

    void hideEmptyView();

    /** A wallpaper tapped in one of the topic's tabs. */
    void onWallpaperClick(WallpaperInfo wallpaperInfo);

    void onBack();
}
